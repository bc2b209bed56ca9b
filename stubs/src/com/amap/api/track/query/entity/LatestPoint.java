/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * the latest position of a terminal.
 */
package com.amap.api.track.query.entity;

public class LatestPoint {
    private final Point point;

    public LatestPoint(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }
}
