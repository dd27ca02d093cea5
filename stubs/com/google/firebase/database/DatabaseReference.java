// Stand-in for the Firebase Realtime Database DatabaseReference (not available to this build):
// writes go into the in-memory tree of FirebaseDatabase and complete at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * A path in the in-memory tree. Child and push references are cheap; only setValue touches data.
 */
public class DatabaseReference {

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child under a new key: the time in base 64 followed by random characters, so keys sort by creation. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 8; i < 20; i++) {
            key[i] = PUSH_CHARS.charAt(RANDOM.nextInt(64));
        }
        return child(new String(key));
    }

    /**
     * Stores the value at this path (null removes it), with server timestamps resolved to the
     * write time. The returned task is already complete.
     */
    public Task<Void> setValue(Object value) {
        Object resolved = resolve(value, System.currentTimeMillis());
        synchronized (database) {
            String[] parts = path.isEmpty() ? new String[0] : path.split("/");
            if (parts.length == 0) {
                database.root.clear();
                if (resolved instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) resolved).entrySet()) {
                        database.root.put(String.valueOf(e.getKey()), e.getValue());
                    }
                }
                return Tasks.forResult(null);
            }
            Map<String, Object> node = database.root;
            for (int i = 0; i < parts.length - 1; i++) {
                Object next = node.get(parts[i]);
                if (!(next instanceof Map)) {
                    if (resolved == null) {
                        return Tasks.forResult(null);
                    }
                    next = new LinkedHashMap<String, Object>();
                    node.put(parts[i], next);
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> child = (Map<String, Object>) next;
                node = child;
            }
            if (resolved == null) {
                node.remove(parts[parts.length - 1]);
            } else {
                node.put(parts[parts.length - 1], resolved);
            }
        }
        return Tasks.forResult(null);
    }

    /** Copies maps and lists, turning ServerValue.TIMESTAMP into the given time. */
    private static Object resolve(Object value, long now) {
        if (value == null) {
            return null;
        }
        if (ServerValue.TIMESTAMP.equals(value)) {
            return now;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = resolve(e.getValue(), now);
                if (v != null) {
                    copy.put(String.valueOf(e.getKey()), v);
                }
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object v : (List<?>) value) {
                copy.add(resolve(v, now));
            }
            return copy;
        }
        return value;
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
