/*
 * Holds a string-keyed value map and a volatile initialized flag.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class Store {
    public final Map<String, Object> values = new HashMap<>();
    public volatile boolean initialized = false;

    public void clear() {
    }
}
