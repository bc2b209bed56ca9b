/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * the positions of a terminal in a time range.
 */
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.HistoryTrack;

public class HistoryTrackResponse extends TrackResponse {
    private final HistoryTrack historyTrack;

    public HistoryTrackResponse(String errorMsg, HistoryTrack historyTrack) {
        super(errorMsg);
        this.historyTrack = historyTrack;
    }

    public HistoryTrack getHistoryTrack() {
        return historyTrack;
    }
}
