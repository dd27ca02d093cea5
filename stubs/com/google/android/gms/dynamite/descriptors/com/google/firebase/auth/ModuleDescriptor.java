// Stand-in for the Firebase Auth module descriptor that DynamiteModule.getLocalVersion looks up: it
// declares the auth module as bundled with the app (the local service in stubs/com/google/firebase/auth/internal).
package com.google.android.gms.dynamite.descriptors.com.google.firebase.auth;

/**
 * Id and version of the local Firebase Auth module.
 */
public class ModuleDescriptor {
    public static final String MODULE_ID = "com.google.firebase.auth";
    public static final int MODULE_VERSION = 1;
}
