/*
 * Connected client handle that OperationCallbackAdapter casts to in order to reach the
 * AuthService.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public interface AuthClient extends Api.Client {
    AuthService getService();
}
