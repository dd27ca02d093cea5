// Stand-in for Play services base: com.google.android.gms.common.api.internal.TaskApiCall.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One call made on an API client; it completes the task source it is given.
 */
public abstract class TaskApiCall<A extends Api.AnyClient, ResultT> {
    protected TaskApiCall() {
    }

    protected abstract void doExecute(A client, TaskCompletionSource<ResultT> taskSource) throws RemoteException;

    /**
     * Runs the call on the client; GoogleApiManager is the only caller.
     */
    final void run(A client, TaskCompletionSource<ResultT> taskSource) throws RemoteException {
        doExecute(client, taskSource);
    }
}
