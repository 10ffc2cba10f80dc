// Stand-in for the AMap 3D map SDK: a camera move (to a position, a target/zoom, or a bounds fit).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int left, right, top, bottom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds,
                 int left, int right, int top, int bottom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    CameraPosition apply(CameraPosition from, int width, int height) {
        CameraPosition to = position;
        if (to == null && bounds != null) {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            double y = (Projection.y(sw.latitude) + Projection.y(ne.latitude)) / 2;
            LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))),
                    (sw.longitude + ne.longitude) / 2);
            double w = width - left - right, h = height - top - bottom;
            double spanX = Projection.x(ne.longitude) - Projection.x(sw.longitude);
            double spanY = Projection.y(sw.latitude) - Projection.y(ne.latitude);
            float z = w <= 0 || h <= 0 ? from.zoom
                    : (float) (Math.log(Math.min(w / 256 / spanX, h / 256 / spanY)) / Math.log(2));
            to = new CameraPosition(center, z, from.tilt, from.bearing);
        } else if (to == null) {
            to = new CameraPosition(target != null ? target : from.target, Float.isNaN(zoom) ? from.zoom : zoom,
                    from.tilt, from.bearing);
        }
        return new CameraPosition(to.target, Math.max(3f, Math.min(20f, to.zoom)), to.tilt, to.bearing);
    }
}
