// Stand-in for the AMap 3D map SDK: the map view, a plain FrameLayout without a renderer. Its AMap keeps the
// map state; the map counts as loaded once onCreate has run and the view is laid out.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;
    private boolean created;
    private boolean loaded;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        created = true;
        if (isLaidOut()) load();
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    public final void onDestroy() {
        if (map != null) map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (created) load();
    }

    private void load() {
        if (!loaded) {
            loaded = true;
            getMap().loaded();
        }
    }
}
