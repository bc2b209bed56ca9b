/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * the terminal found by name; its id is 0 when there is none.
 */
package com.amap.api.track.query.model;

public class QueryTerminalResponse extends TrackResponse {
    private final long tid;

    public QueryTerminalResponse(String errorMsg, long tid) {
        super(errorMsg);
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }

    public boolean isTerminalExist() {
        return tid > 0;
    }
}
