/*
 * Receives a latest-point query outcome: the full response on success, otherwise an integer code.
 */
package com.eltanix.nym.listener;

import com.amap.api.track.query.model.LatestPointResponse;

public interface RealAddressListener {
    void success(LatestPointResponse latestPointResponse);
    void fail(int code);
}
