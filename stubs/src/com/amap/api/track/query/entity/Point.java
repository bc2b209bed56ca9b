/*
 * Stand-in for the AMap track service SDK (com.amap.api.track), which no registry serves here:
 * one position of a terminal.
 */
package com.amap.api.track.query.entity;

public class Point {
    private double lat;
    private double lng;
    private long time;
    private String props;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The custom fields uploaded with the position, or null. */
    public String getProps() {
        return props;
    }

    public void setProps(String props) {
        this.props = props;
    }
}
