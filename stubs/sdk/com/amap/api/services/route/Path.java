// Stand-in for the AMap search SDK: a route's length in metres.
package com.amap.api.services.route;

public class Path {
    private float distance;

    public float getDistance() { return distance; }

    public void setDistance(float distance) { this.distance = distance; }
}
