/*
 * Receives a Status together with a phone credential. AuthCallbackStub calls it for code 12
 * replies when the operation has one set.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

interface StatusCredentialCallback {
    void onStatusWithCredential(Status status, PhoneAuthCredential credential);
}
