// Stand-in for Play services base: com.google.android.gms.common.api.internal.StatusExceptionMapper.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

/**
 * Turns the status of a failed call into the exception its task fails with.
 */
public interface StatusExceptionMapper {
    Exception getException(Status status);
}
