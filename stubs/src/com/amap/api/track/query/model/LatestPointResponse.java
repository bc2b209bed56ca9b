/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * the latest position of a terminal.
 */
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.LatestPoint;

public class LatestPointResponse extends TrackResponse {
    private final LatestPoint latestPoint;

    public LatestPointResponse(String errorMsg, LatestPoint latestPoint) {
        super(errorMsg);
        this.latestPoint = latestPoint;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
