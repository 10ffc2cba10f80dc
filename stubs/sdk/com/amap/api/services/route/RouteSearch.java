// Stand-in for the AMap search SDK: route planning answered, on the main looper, with the straight line
// between the two ends and its length.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Place;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }

        public LatLonPoint getTo() { return to; }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * Mode, via points, avoided areas and avoided road are dropped here, whereas AMap plans
         * the route with them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers with one path of one step: the straight segment from start to end, sized by
     * Place.distance, always with success, whereas AMap plans along roads.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(() -> {
            LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
            DriveStep step = new DriveStep();
            step.setPolyline(Arrays.asList(from, to));
            DrivePath path = new DrivePath();
            path.setSteps(Collections.singletonList(step));
            path.setDistance(Place.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude()));
            DriveRouteResult result = new DriveRouteResult();
            result.setStartPos(from);
            result.setTargetPos(to);
            result.setPaths(Collections.singletonList(path));
            if (listener != null) listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
