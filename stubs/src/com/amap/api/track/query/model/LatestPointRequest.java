/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * asks the latest position of a terminal.
 */
package com.amap.api.track.query.model;

public class LatestPointRequest {
    private final long serviceId;
    private final long terminalId;

    public LatestPointRequest(long serviceId, long terminalId) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
    }

    public long getServiceId() {
        return serviceId;
    }

    public long getTerminalId() {
        return terminalId;
    }
}
