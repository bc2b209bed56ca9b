/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * asks the positions of a terminal between two times (ms), one page (from 1) of pageSize positions,
 * oldest first. Correction, recoup, gap, order and trackId are accepted as given; this stand-in
 * answers the positions as uploaded.
 */
package com.amap.api.track.query.model;

public class HistoryTrackRequest {
    private final long serviceId;
    private final long terminalId;
    private final long startTime;
    private final long endTime;
    private final int page;
    private final int pageSize;

    public HistoryTrackRequest(long serviceId, long terminalId, long startTime, long endTime, int correction,
                               int recoup, int gap, int order, int page, int pageSize, String trackId) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.page = page;
        this.pageSize = pageSize;
    }

    public long getServiceId() {
        return serviceId;
    }

    public long getTerminalId() {
        return terminalId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
