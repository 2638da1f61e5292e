/*
 * Message wrapping a single string, vinfojson_str, set at construction and readable or replaceable
 * afterwards through its accessors.
 */
package com.valrivex.a6ysapp.event;

public class BigScreenAutoPlayEvent {
    private String vinfojson_str;

    public BigScreenAutoPlayEvent(String vinfojson_str) {
        this.vinfojson_str=vinfojson_str;
    }

    public String getVinfojson_str() {
        return vinfojson_str;
    }

    public void setVinfojson_str(String vinfojson_str) {
        this.vinfojson_str = vinfojson_str;
    }
}
