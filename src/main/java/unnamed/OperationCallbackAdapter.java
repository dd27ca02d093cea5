/*
 * Bridges one AuthOperation to a GoogleApi call: doExecute captures the task source and binds the
 * service before starting the operation, and onResult later completes that task with the result or
 * with an exception built from the failure Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

final class OperationCallbackAdapter<ResultT, CallbackT> extends ApiCall implements AuthResultCallback<ResultT> {
    private final String operationName;
    private AuthOperation<ResultT, CallbackT> operation;
    /**
     * Null until doExecute runs; onResult depends on it.
     */
    private TaskCompletionSource<ResultT> taskSource;

    @Override
    final String getOperationName() {
        return this.operationName;
    }

    @Override
    public final void onResult(ResultT result, Status status) {
        // A result that arrives before doExecute trips this check instead of being dropped.
        AppUtils.checkNotNull(this.taskSource, "doExecute must be called before onComplete");
        if (status != null) {
            // A phone credential stored by PhoneLinkOperation travels with the exception as a
            // clone, and the field is cleared so a later failure does not reuse it.
            if (this.operation.pendingCredential != null) {
                this.taskSource.setException(AuthResults.toExceptionWithCredential(status, (PhoneAuthCredential) this.operation.pendingCredential.clone()));
                this.operation.pendingCredential = null;
                return;
            }
            this.taskSource.setException(AuthResults.toException(status));
            return;
        }
        this.taskSource.setResult(result);
    }

    @Override
    protected final void doExecute(Api.Client apiClient, TaskCompletionSource taskCompletionSource) {
        AuthClient authClient = (AuthClient) apiClient;
        // Set before execute so the task source exists whenever the reply arrives.
        this.taskSource = taskCompletionSource;
        this.operation.service = authClient.getService();
        this.operation.execute();
    }

    public OperationCallbackAdapter(AuthOperation<ResultT, CallbackT> authOperation, String operationName) {
        super((byte) 0);
        this.operation = authOperation;
        // Registering this adapter as the operation's resultCallback is how the operation's
        // outcome reaches onResult.
        this.operation.resultCallback = this;
        this.operationName = operationName;
    }
}
