/*
 * Shows a map with a marker at the point given by the string extras "lat" and "lng", and moves the
 * camera there at zoom 16.
 */
package lium.buz.zzdcuser.activity.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.BaseMapActivity;

/**
 * 查看聊天中发来的位置：在地图上标出 extra "lat"、"lng" 的点。
 */
public class PosActivity extends BaseMapActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pos;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The map view is handed to the base class before its initView runs; getMap is used only
        // after that.
        setMapView(findViewById(R.id.posMapView));
        super.initView(savedInstanceState);
        setTitleWithBack("位置");
        // Both extras must be present and numeric. parseDouble throws on a null string or on text
        // that is not a number.
        LatLng point = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
                Double.parseDouble(getIntent().getStringExtra("lng")));
        getMap().addMarker(new MarkerOptions().position(point));
        cameraFastLookAtPosion(point, 16f);
    }
}
