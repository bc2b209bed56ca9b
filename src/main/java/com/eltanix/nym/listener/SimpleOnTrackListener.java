/*
 * Gives each OnTrackListener callback an empty body, so callers override only the responses they
 * need; any callback left alone drops its response.
 */
package com.eltanix.nym.listener;

import com.amap.api.track.OnTrackListener;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;

/**
 * 轨迹服务回调的空实现，调用方只覆写需要的回调
 */
public class SimpleOnTrackListener implements OnTrackListener {

    @Override
    public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
    }

    @Override
    public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
    }

    @Override
    public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
    }
}
