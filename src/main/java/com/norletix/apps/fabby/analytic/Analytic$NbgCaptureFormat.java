package com.norletix.apps.fabby.analytic;

public enum Analytic$NbgCaptureFormat {
    PHOTO,
    VIDEO,
    UNDEFINED;

    /**
     * The name must match a constant exactly, case included. Unknown names throw
     * IllegalArgumentException.
     */
    public static Analytic$NbgCaptureFormat fromName(String name) {
        return valueOf(Analytic$NbgCaptureFormat.class, name);
    }
}
