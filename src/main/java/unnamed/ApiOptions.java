/*
 * Base for client options: cloning goes through copy, and forceRefresh lets each GoogleApi built
 * from a copy carry its own setting.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public abstract class ApiOptions implements Api.ApiOptions, Cloneable {
    public boolean forceRefresh;

    public abstract ApiOptions copy();

    @Override
    public Object clone() {
        return copy();
    }

    public ApiOptions() {
    }
}
