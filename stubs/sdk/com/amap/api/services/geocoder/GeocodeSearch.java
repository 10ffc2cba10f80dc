// Stand-in for the AMap search SDK: reverse geocoding answered, on the main looper, with the nearest place
// of the places table.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Place;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

public final class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from the nearest Place instead of AMap's service, ignores the query's radius and
     * coordinate type, and always reports success, where AMap can report error codes.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(() -> {
            LatLonPoint point = query.getPoint();
            Place place = Place.nearest(point.getLatitude(), point.getLongitude());
            RegeocodeAddress address = new RegeocodeAddress();
            address.setProvince(place.province);
            address.setCity(place.city);
            address.setDistrict(place.district);
            address.setAdCode(place.adCode);
            address.setCityCode(place.cityCode);
            address.setTownship(place.township);
            address.setFormatAddress(place.address());
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
