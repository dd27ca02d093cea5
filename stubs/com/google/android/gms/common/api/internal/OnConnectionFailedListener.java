// Stand-in for Play services base: com.google.android.gms.common.api.internal.OnConnectionFailedListener.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Told when a client could not connect to its service.
 */
public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
}
