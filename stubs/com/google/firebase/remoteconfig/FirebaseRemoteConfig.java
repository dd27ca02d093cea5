// Stand-in for Firebase Remote Config (not available to this build): values come from the
// defaults XML only; a fetch has no server to ask, so it fetches the defaults themselves.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds default, fetched and active values per namespace. The defaults resource is read with the
 * application's resources.
 */
public final class FirebaseRemoteConfig {

    /** The namespace that getString reads. */
    public static final String DEFAULT_NAMESPACE = "configns:firebase";

    private static FirebaseRemoteConfig instance;

    private final Map<String, Map<String, String>> defaults = new HashMap<>();
    private final Map<String, Map<String, String>> fetched = new HashMap<>();
    private final Map<String, Map<String, String>> active = new HashMap<>();
    private long lastFetchMillis;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads the key / value entries of a defaultsMap XML resource into the namespace's defaults. */
    public synchronized void setDefaults(int resourceId, String namespace) {
        Map<String, String> values = new HashMap<>();
        XmlResourceParser parser = applicationContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad remote config defaults resource " + resourceId, e);
        } finally {
            parser.close();
        }
        defaults.put(namespace, values);
    }

    /**
     * Fetches unless the last fetch is younger than cacheExpirationSeconds. With no server, the
     * fetched values are the defaults. The returned task is already complete.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        if (lastFetchMillis == 0 || now - lastFetchMillis >= cacheExpirationSeconds * 1000L) {
            fetched.clear();
            for (Map.Entry<String, Map<String, String>> e : defaults.entrySet()) {
                fetched.put(e.getKey(), new HashMap<>(e.getValue()));
            }
            lastFetchMillis = now;
        }
        return Tasks.forResult(null);
    }

    /** Makes the fetched values active; false when there was nothing fetched to activate. */
    public synchronized boolean activateFetched() {
        if (fetched.isEmpty()) {
            return false;
        }
        active.putAll(fetched);
        fetched.clear();
        return true;
    }

    /**
     * The active value of a key in the default namespace, else its default, else "".
     */
    public synchronized String getString(String key) {
        Map<String, String> values = active.get(DEFAULT_NAMESPACE);
        if (values != null && values.containsKey(key)) {
            return values.get(key);
        }
        values = defaults.get(DEFAULT_NAMESPACE);
        if (values != null && values.containsKey(key)) {
            return values.get(key);
        }
        return "";
    }

    /** The process's Application (Firebase finds it through its own init provider). */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }
}
