// Stand-in for Play services base: com.google.android.gms.common.api.internal.ConnectionCallbacks.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

/**
 * Told when a client has connected to its service, or lost it.
 */
public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
