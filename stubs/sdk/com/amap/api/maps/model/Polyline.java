// Stand-in for the AMap 3D map SDK: a line kept by the map stand-in (nothing is drawn).
package com.amap.api.maps.model;

public class Polyline {
    private final PolylineOptions options;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public void remove() {
        removed = true;
    }
}
