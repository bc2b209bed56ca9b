/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * the common part of the answers, a success or an error message.
 */
package com.amap.api.track.query.model;

public abstract class TrackResponse {
    private final String errorMsg;

    /** errorMsg: null for a success. */
    protected TrackResponse(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorMsg == null;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
