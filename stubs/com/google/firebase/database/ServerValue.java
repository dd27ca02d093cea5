// Stand-in for the Firebase Realtime Database ServerValue (not available to this build).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * Placeholders that the database replaces when a value is written.
 */
public final class ServerValue {

    /** Replaced by the write time in milliseconds when written through DatabaseReference.setValue. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
