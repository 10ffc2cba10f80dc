/*
 * Starts location updates when the service is created and copies each good fix into App's static
 * location fields, which other code reads. A null fix, or one with a non-zero error code, leaves
 * the previous values in place. onBind returns null, so clients cannot bind to it and it runs as a
 * started service. onDestroy stops the client and frees it.
 */
package lium.buz.zzdcuser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import lium.buz.zzdcuser.App;

/**
 * Keeps the app's position (App's location fields) up to date from the location client while the
 * app runs.
 */
public class GetLocationService extends Service implements AMapLocationListener {
    private AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 is the location client's success value; any other fix is dropped, so App
        // keeps its last good position.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        App.myLocation = location;
        App.myLatitude = location.getLatitude();
        App.myLongitude = location.getLongitude();
        App.place_address = location.getAddress();
        App.provinceName = location.getProvince();
        App.cityName = location.getCity();
        App.cityCode = location.getCityCode();
        App.areaName = location.getDistrict();
        App.areaCode = location.getAdCode();
    }

    @Override
    public void onDestroy() {
        // Updates are stopped first, then the client is released.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }
}
