// Stand-in for the AMap 3D map SDK: a map without a renderer. It keeps the camera, markers, settings and
// listeners, and calls the listeners as the map would (loaded, camera changes, marker clicks).
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Runnable animation;
    private CancelableCallback animationCallback;

    AMap(MapView view) {
        this.view = view;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public final void moveCamera(CameraUpdate update) {
        cancelAnimation();
        final CameraPosition to = update.apply(camera, view.getWidth(), view.getHeight());
        camera = to;
        handler.post(() -> cameraChanged(to));
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public final void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        cancelAnimation();
        final CameraPosition to = update.apply(camera, view.getWidth(), view.getHeight());
        animationCallback = callback;
        animation = () -> {
            CancelableCallback finished = animationCallback;
            animation = null;
            animationCallback = null;
            camera = to;
            cameraChanged(to);
            if (finished != null) finished.onFinish();
        };
        handler.postDelayed(animation, duration);
    }

    private void cancelAnimation() {
        if (animation == null) return;
        CancelableCallback cancelled = animationCallback;
        handler.removeCallbacks(animation);
        animation = null;
        animationCallback = null;
        if (cancelled != null) cancelled.onCancel();
    }

    private void cameraChanged(CameraPosition position) {
        if (onCameraChangeListener == null) return;
        // Each change is reported as one onCameraChange followed at once by onCameraChangeFinish;
        // the real map calls onCameraChange repeatedly while the camera moves and
        // onCameraChangeFinish when it stops.
        onCameraChangeListener.onCameraChange(position);
        onCameraChangeListener.onCameraChangeFinish(position);
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.removeIf(Marker::isRemoved);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options);
    }

    /** The markers on the map (not removed, visible). */
    public final List<Marker> getMapScreenMarkers() {
        // Every visible, unremoved marker counts here, wherever it lies; AMap gives only the
        // markers within the current screen area.
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) if (!marker.isRemoved() && marker.isVisible()) shown.add(marker);
        return shown;
    }

    /** Stand-in only: a tap on a marker; without a listener that takes it, the marker shows its info window. */
    public final void clickMarker(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    /** Stand-in only: the info window view the adapter gives for a marker (null: the default window). */
    public final View getInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    void loaded() {
        handler.post(() -> {
            if (onMapLoadedListener != null) onMapLoadedListener.onMapLoaded();
        });
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        animation = null;
        animationCallback = null;
    }
}
