/*
 * Callback that receives a typed result together with the Status that came with it.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

interface AuthResultCallback<ResultT> {
    void onResult(ResultT result, Status status);
}
