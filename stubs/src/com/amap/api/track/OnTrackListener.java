/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * hears the answers of AMapTrackClient's queries, on the main thread.
 */
package com.amap.api.track;

import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;

public interface OnTrackListener {

    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onLatestPointCallback(LatestPointResponse response);

    void onHistoryTrackCallback(HistoryTrackResponse response);
}
