package com.norletix.apps.fabby.analytic;

public enum Analytic$NbgCaptureSource {
    CAMERA,
    GALLERY,
    UNDEFINED;

    /**
     * The name must match a constant exactly, case included. Unknown names throw
     * IllegalArgumentException.
     */
    public static Analytic$NbgCaptureSource fromName(String name) {
        return valueOf(Analytic$NbgCaptureSource.class, name);
    }
}
