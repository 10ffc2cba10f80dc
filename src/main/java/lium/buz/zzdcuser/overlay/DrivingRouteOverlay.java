/*
 * Draws one DrivePath on an AMap as a single polyline joined from the points of all its steps,
 * optionally with a marker at each step's first point. setNodeIconVisibility only matters before
 * addToMap, because the flag is read only while drawing. addToMap and removeFromMap share the
 * polylines and stationMarkers lists: what one adds, the other removes and then clears, so the
 * overlay can be drawn again afterwards.
 */
package lium.buz.zzdcuser.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：把 DrivePath 各路段的折线画到地图上，可选在每个路段起点放节点 marker。
 */
public class DrivingRouteOverlay {

    private final AMap mAMap;
    private final DrivePath drivePath;
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> stationMarkers = new ArrayList<>();
    /**
     * Read only inside addToMap, so changing it later leaves markers already drawn as they are.
     */
    private boolean nodeIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        mAMap = amap;
        drivePath = path;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * Traffic colouring is not drawn, so the line keeps one colour either way.
     */
    public void setIsColorfulline(boolean iscolorfulline) {
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        // Steps are joined in the order getSteps returns them, so the single line follows that
        // order from first step to last.
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLng> stepPoints = new ArrayList<>();
            for (LatLonPoint p : step.getPolyline()) {
                stepPoints.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
            // A step with no points gets no marker, which also keeps get(0) off an empty list.
            if (nodeIconVisible && !stepPoints.isEmpty()) {
                stationMarkers.add(mAMap.addMarker(new MarkerOptions().position(stepPoints.get(0))));
            }
            points.addAll(stepPoints);
        }
        // Each call adds one more polyline, so calling addToMap twice draws the route twice;
        // removeFromMap removes both, since every polyline is kept in the list.
        polylines.add(mAMap.addPolyline(new PolylineOptions().addAll(points)
                .color(Color.parseColor("#89B92A")).width(18f)));
    }

    public void removeFromMap() {
        for (Polyline line : polylines) {
            line.remove();
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // Clearing after removal lets a later addToMap start from empty lists instead of removing
        // old shapes a second time.
        polylines.clear();
        stationMarkers.clear();
    }
}
