/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * the positions of a terminal in a time range: how many there are and one page of them.
 */
package com.amap.api.track.query.entity;

import java.util.List;

public class HistoryTrack {
    private final int count;
    private final List<Point> points;

    public HistoryTrack(int count, List<Point> points) {
        this.count = count;
        this.points = points;
    }

    public int getCount() {
        return count;
    }

    public List<Point> getPoints() {
        return points;
    }
}
