/*
 * Delivers a verification failure to a listener. The stored Status is turned into an exception by
 * AuthResults.fromStatus and passed to onFailed.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

final class AutoRetrievalFailureListener implements Notifier {
    private final Status status;

    AutoRetrievalFailureListener(Status status) {
        this.status = status;
    }

    @Override
    public final void dispatch(VerificationCallbacks callbacks) {
        Exception exception = AuthResults.fromStatus(this.status);
        callbacks.onFailed(exception);
    }
}
