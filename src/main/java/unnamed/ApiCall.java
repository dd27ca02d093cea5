package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

/**
 * An auth call run on the API client; its operation name is what ApiPolicy routes on.
 */
abstract class ApiCall extends TaskApiCall<Api.Client, Object> {
    ApiCall(byte marker) {
    }

    abstract String getOperationName();
}
