package com.norletix.apps.fabby.analytic;

public enum Analytic$NbgCameraPosition {
    FRONT,
    BACK,
    UNDEFINED;

    /**
     * The name must match a constant exactly, case included. Unknown names throw
     * IllegalArgumentException.
     */
    public static Analytic$NbgCameraPosition fromName(String name) {
        return valueOf(Analytic$NbgCameraPosition.class, name);
    }
}
