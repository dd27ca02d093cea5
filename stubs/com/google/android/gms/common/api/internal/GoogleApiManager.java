// Stand-in for Play services base: com.google.android.gms.common.api.internal.GoogleApiManager.
// It runs each call at once on the caller's thread instead of queueing it for a connection.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runs API calls on their client and hands back the task each call completes.
 */
public final class GoogleApiManager {
    private GoogleApiManager() {
    }

    /**
     * A call whose remote side fails fails its task with the mapper's exception for an internal
     * error.
     */
    public static <A extends Api.AnyClient, TResult> Task<TResult> execute(A client, TaskApiCall<A, TResult> call, StatusExceptionMapper mapper) {
        TaskCompletionSource<TResult> taskSource = new TaskCompletionSource<>();
        try {
            call.run(client, taskSource);
        } catch (RemoteException | RuntimeException e) {
            taskSource.trySetException(mapper.getException(new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e))));
        }
        return taskSource.getTask();
    }
}
