/*
 * Wraps a RetrofitError for bus subscribers; the location flags stay false unless the
 * three-argument constructor sets them.
 */
package com.renbelio.sfh.rest.event;

import retrofit.RetrofitError;

public class ApiErrorEvent {

    public RetrofitError mError;
    public boolean bChangingLocation;
    public boolean bInitLocation;

    public ApiErrorEvent(RetrofitError error) {
        mError = error;
    }

    public ApiErrorEvent(RetrofitError error, boolean bChange, boolean bInit) {
        mError = error;
        bChangingLocation = bChange;
        bInitLocation = bInit;
    }

    /**
     * Returns an empty string instead of null when the error has no message, so callers can use
     * the result directly as text.
     */
    public String getErrorMessage() {
        return mError.getMessage() != null ? mError.getMessage() : "";
    }

    public RetrofitError getError() {
        return mError;
    }

    public RetrofitError.Kind getErrorKind() {
        return mError.getKind();
    }
}
