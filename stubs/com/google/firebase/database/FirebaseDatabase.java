// Stand-in for the Firebase Realtime Database client (not available to this build): an in-memory
// tree that lives as long as the process; nothing is sent over the network.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry point of the in-memory database: one instance per process, holding the root of the tree.
 */
public final class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Root node of the tree; children are nested maps keyed by path segment. */
    final Map<String, Object> root = new LinkedHashMap<>();
    private boolean persistenceEnabled;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Kept as a flag: the in-memory tree has no disk cache to turn on. */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        this.persistenceEnabled = enabled;
    }

    /** Reference to the root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
