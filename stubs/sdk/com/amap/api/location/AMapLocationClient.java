// Stand-in for the AMap location SDK (a device): reports, at the option's interval, the position given by
// the system property zzdc.location ("lat,lng"), with the address of the nearest place of the places table.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Place;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fix = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    /**
     * The context is ignored in this stub; the real client uses it to reach the device's location
     * service.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!option.isOnceLocation()) handler.postDelayed(fix, option.getInterval());
        if (listener != null) listener.onLocationChanged(locate());
    }

    private AMapLocation locate() {
        String[] p = System.getProperty("zzdc.location", "34.7189,113.9762").split(",");
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(p[0].trim()));
        location.setLongitude(Double.parseDouble(p[1].trim()));
        location.setTime(System.currentTimeMillis());
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        if (option.isNeedAddress()) {
            Place place = Place.nearest(location.getLatitude(), location.getLongitude());
            location.setProvince(place.province);
            location.setCity(place.city);
            location.setDistrict(place.district);
            location.setAdCode(place.adCode);
            location.setCityCode(place.cityCode);
            location.setAddress(place.address());
        }
        return location;
    }
}
