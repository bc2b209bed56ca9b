/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here: asks
 * the track service (the stand-in server; its host is the nym.server setting when set) for a
 * terminal by name, a terminal's latest position and its positions in a time range, answering on the
 * main thread; while a track is started it uploads this device's positions from Android's
 * LocationManager under a terminal name.
 */
package com.amap.api.track;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.track.query.entity.HistoryTrack;
import com.amap.api.track.query.entity.LatestPoint;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.HistoryTrackRequest;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AMapTrackClient {
    private static final String SERVICE_HOST = "https://tsapi.amap.example";
    private static final long UPLOAD_INTERVAL_MS = 5000;

    /** What a call to the service answered: its body, or the error message. */
    private interface Answer {
        void on(String body, String error);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationListener uploader;

    public AMapTrackClient(Context context) {
        this.context = context;
    }

    public void queryTerminal(QueryTerminalRequest request, final OnTrackListener listener) {
        call("track/terminal", request.getServiceId(), "name=" + encode(request.getTerminal()), new Answer() {
            @Override
            public void on(String body, String error) {
                JSONObject terminal = error == null ? JSON.parseObject(body) : null;
                listener.onQueryTerminalCallback(new QueryTerminalResponse(error,
                        terminal == null ? 0 : terminal.getLongValue("tid")));
            }
        });
    }

    public void queryLatestPoint(LatestPointRequest request, final OnTrackListener listener) {
        call("track/latest-point", request.getServiceId(), "tid=" + request.getTerminalId(), new Answer() {
            @Override
            public void on(String body, String error) {
                listener.onLatestPointCallback(new LatestPointResponse(error,
                        error == null ? new LatestPoint(JSON.parseObject(body, Point.class)) : null));
            }
        });
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        String query = "tid=" + request.getTerminalId() + "&startTime=" + request.getStartTime()
                + "&endTime=" + request.getEndTime() + "&page=" + request.getPage() + "&pageSize=" + request.getPageSize();
        call("track/history", request.getServiceId(), query, new Answer() {
            @Override
            public void on(String body, String error) {
                HistoryTrack track = null;
                if (error == null) {
                    JSONObject answer = JSON.parseObject(body);
                    track = new HistoryTrack(answer.getIntValue("count"), answer.getJSONArray("points").toJavaList(Point.class));
                }
                listener.onHistoryTrackCallback(new HistoryTrackResponse(error, track));
            }
        });
    }

    /**
     * Uploads each position Android reports (every provider that is on, but the passive one) under the terminal name,
     * until stopTrack(). Without the location permission nothing is uploaded.
     */
    public void startTrack(final long serviceId, final String terminal) {
        stopTrack();
        uploader = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                String query = "name=" + encode(terminal) + "&lat=" + location.getLatitude()
                        + "&lng=" + location.getLongitude() + "&time=" + location.getTime();
                call("track/upload", serviceId, query, new Answer() {
                    @Override
                    public void on(String body, String error) {
                    }
                });
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                // the passive provider repeats the others' positions
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, UPLOAD_INTERVAL_MS, 0, uploader, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            uploader = null;
        }
    }

    public void stopTrack() {
        if (uploader != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(uploader);
            uploader = null;
        }
    }

    /** Asks the service on a background thread; the answer comes on the main thread. */
    private void call(final String path, final long serviceId, final String query, final Answer answer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                if (serviceId <= 0) {
                    error = "服务ID无效";
                } else {
                    try {
                        String server = System.getProperty("nym.server");
                        String base = server == null || server.isEmpty() ? SERVICE_HOST : server;
                        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + path
                                + "?sid=" + serviceId + "&" + query).openConnection();
                        int status = connection.getResponseCode();
                        String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                        if (status == 200) {
                            body = text;
                        } else {
                            error = text;
                        }
                    } catch (IOException e) {
                        error = String.valueOf(e.getMessage());
                    }
                }
                final String b = body;
                final String e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.on(b, e);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
