// Stand-in for Play services base: com.google.android.gms.common.api.internal.ApiExceptionMapper.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Maps a failed status to an ApiException carrying it.
 */
public class ApiExceptionMapper implements StatusExceptionMapper {
    @Override
    public Exception getException(Status status) {
        return new ApiException(status);
    }
}
