// Stand-in for Firebase: com.google.firebase.FirebaseApp (the Firebase SDK is not on the class path).
// The default app is made by FirebaseInitProvider at start-up, its API key read from the string
// resource "google_api_key" as the SDK does.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * The app's Firebase project settings: its context and API key.
 */
public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Object LOCK = new Object();
    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final String name;
    private final String apiKey;

    private FirebaseApp(Context applicationContext, String name, String apiKey) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.apiKey = apiKey;
    }

    /**
     * Makes the default app from the resources of the context's package; returns null when the
     * package declares no API key.
     */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            if (defaultApp != null) {
                return defaultApp;
            }
            Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            Resources resources = applicationContext.getResources();
            int id = resources.getIdentifier("google_api_key", "string", applicationContext.getPackageName());
            String apiKey = id == 0 ? null : resources.getString(id);
            if (TextUtils.isEmpty(apiKey)) {
                return null;
            }
            defaultApp = new FirebaseApp(applicationContext, DEFAULT_APP_NAME, apiKey);
            return defaultApp;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    public Context getApplicationContext() {
        return this.applicationContext;
    }

    public String getName() {
        return this.name;
    }

    public String getApiKey() {
        return this.apiKey;
    }
}
