/*
 * Abstract base activity that hosts an AMap MapView, runs a continuous location client and copies
 * each successful fix into static fields on App. initView forwards onCreate to mapView, then
 * initMap builds the location client, takes aMap from mapView, and applies the camera, location
 * style and UI settings. Each good fix writes coordinates to App, starts an asynchronous reverse
 * geocode that later fills App's region fields, calls the onLocatioFinish hook and stops the
 * client unless alwaysLocation is set. Subclasses must assign mapView before initView runs,
 * because initMap dereferences aMap with !!, and they customize through getLocationIcon,
 * getMapCenter, onMapLoadFinish and onLocatioFinish.
 */
package lium.buz.zzdcuser.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.utils.OkLogger

import android.util.Log

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.R

/**
 * 地图的基类
 */

abstract class BaseMapActivity : BaseActivity(), AMapLocationListener, LocationSource {

    /**
     * Lifecycle forwarding uses safe calls, so those calls do nothing while this is null.
     */
    var mapView: MapView? = null
    /**
     * Taken from mapView once in initMap; the camera helpers use !!, so calling them before
     * initMap throws.
     */
    var aMap: AMap? = null
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    /**
     * Overwritten by each camera helper; it holds whichever update was built last.
     */
    lateinit var mCameraUpdate: CameraUpdate
    private lateinit var mUiSettings: UiSettings
    private var myLocationStyle: MyLocationStyle? = null
    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)
    var firstLocation = true

    /**
     * When false, the first successful fix stops the client, giving one-shot behaviour; when true,
     * updates keep arriving every 3000 ms.
     */
    var alwaysLocation = false

    /**
     * mapView.onCreate must run before initMap, which reads mapView.map; on API 23 and above the
     * permission request is issued first, and both branches then build the map.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mapView?.onCreate(savedInstanceState)
        setTitle("咱县打车")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0去动态权限申请

            initMap()
        } else {
            requestLocationPermissions()
            initMap()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView?.onSaveInstanceState(outState)

    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        // Creates a new location client each time this runs and attaches this activity as its
        // listener.
        initLocation()
        if (aMap == null) {
            aMap = mapView?.map
            mUiSettings = aMap!!.uiSettings
        }
        // The default getMapCenter returns null, which leaves the camera where it is; a subclass
        // center moves it there at zoom 10 with no animation.
        val point = getMapCenter()
        if (point != null) {
            aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 10f))
        }

        // Only built here, not applied; the camera helpers replace it.
        mCameraUpdate = CameraUpdateFactory.zoomTo(10f)
        setupLocationStyle()
        mUiSettings.isMyLocationButtonEnabled = false
        mUiSettings.isZoomControlsEnabled = false
        mUiSettings.isRotateGesturesEnabled = false
        mUiSettings.isTiltGesturesEnabled = false
        aMap!!.isMyLocationEnabled=true
        // Runs the onMapLoadFinish hook once the map reports that loading is done.
        aMap!!.setOnMapLoadedListener { onMapLoadFinish() }//地图加载完毕

    }

    /**
     * 镜头定位到指定点，定位到zoom级别
     */
    fun cameraLookAtPosion(postion: LatLng, zoomloat: Float) {
        // Two-step move: first zoom out one level from the current zoom over 500 ms, then, in
        // onFinish, fly to the target over 1000 ms. For example, at zoom 15 with zoomloat 17 the
        // camera goes to 14, then to the target at 17. If the first animation is cancelled,
        // onCancel does nothing and the target is never reached.
        mCameraUpdate = CameraUpdateFactory.zoomTo(aMap!!.cameraPosition.zoom - 1)
        aMap!!.animateCamera(mCameraUpdate, 500, object : AMap.CancelableCallback {
            override fun onFinish() {
                mCameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(postion, zoomloat, 0f, 0f));
                aMap!!.animateCamera(mCameraUpdate, 1000, null)
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * 镜头快速定位到特定点
     */
    fun cameraFastLookAtPosion(postion: LatLng, zoomloat: Float) {
        // Jumps straight to the target with bearing and tilt both 0, with no animation.
        mCameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(postion, zoomloat, 0f, 0f));
        aMap!!.moveCamera(mCameraUpdate)
    }

    /**
     * 定位样式
     */
    private fun setupLocationStyle() {
        // Builds the my-location marker from getLocationIcon plus the accuracy circle colours,
        // using a 3000 ms interval that matches getDefaultOption.
        myLocationStyle = MyLocationStyle()
        myLocationStyle!!.myLocationIcon(BitmapDescriptorFactory.fromResource(getLocationIcon()))
        myLocationStyle!!.strokeColor(STROKE_COLOR);
        myLocationStyle!!.radiusFillColor(FILL_COLOR);
        myLocationStyle!!.myLocationType(5);
        // 定位间隔3秒
        myLocationStyle!!.interval(3000)
        aMap!!.setMyLocationStyle(myLocationStyle)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // v must not be null here. Stopping before starting makes the client restart even when it
        // is already running; with alwaysLocation false this yields one fresh fix.
        if (v!!.id == R.id.iv_location) {
            //主动定位刷新一次
            stopLocation()
            startLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        // Releases the location client after the map; startLocation and stopLocation are no-ops
        // afterwards only if the field is null, not after destroy.
        locationClient?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    private fun initLocation() {
        locationClient = AMapLocationClient(applicationContext)
        //设置定位参数
        locationOption = getDefaultOption()
        locationClient!!.setLocationOption(locationOption)

        // 设置定位监听
        locationClient!!.setLocationListener(this)
    }

    fun startLocation() {
        // Reapplies the stored option before starting; it does nothing if initLocation has not yet
        // created the client.
        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()
    }

    /**
     * 定位结果的回调
     */
    override fun onLocationChanged(location: AMapLocation?) {
        // A null location only shows a toast; an error code of 0 is success and anything else
        // falls to the logging branch.
        if (location != null) {
            val sb = StringBuffer()
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                sb.append("定位成功" + "\n")
                sb.append("定位类型: " + location.getLocationType() + "\n")
                sb.append("经    度    : " + location.getLongitude() + "\n")
                sb.append("纬    度    : " + location.getLatitude() + "\n")
                sb.append("精    度    : " + location.getAccuracy() + "米" + "\n")
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n")
                sb.append("角    度    : " + location.getBearing() + "\n")
                OkLogger.e(sb.toString())

                // These App fields are set at once; place_address first gets the client's address
                // and is later overwritten by the reverse-geocode formatAddress when that callback
                // arrives.
                App.myLocation = location
                App.myLatitude = location.latitude
                App.myLongitude = location.longitude
                App.place_address = location.address
                System.out.println("定位成功BaseMapActivity:" + App.myLatitude + "   " + App.myLongitude + "   " + System.currentTimeMillis())
                val search = GeocodeSearch(this)
                val latLonPoint = LatLonPoint(location.latitude, location.longitude)
                // Reverse-geocodes within a 200 m radius in the AMap coordinate system.
                val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
                search.getFromLocationAsyn(query)

                search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                        // Only a non-null result updates the region fields, so they otherwise keep
                        // the values from an earlier fix.
                        if (result != null) {
                            Log.e("逆编码地址2：", result.regeocodeAddress.formatAddress)
                            App.provinceName = result.regeocodeAddress.province
                            App.cityCode = result.regeocodeAddress.cityCode
                            App.cityName = result.regeocodeAddress.city
                            App.areaCode = result.regeocodeAddress.adCode
                            App.areaName = result.regeocodeAddress.district
                            App.place_address = result.regeocodeAddress.formatAddress
                        }
                    }

                    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
                        TODO("Not yet implemented")
                    }

                })
                // Called before the reverse geocode returns, so the hook sees current coordinates
                // while App's province, city and area fields may still hold the previous fix's
                // values.
                onLocatioFinish(location)
                if (!alwaysLocation) {
                    stopLocation()
                }
            } else {
                //定位失败
                sb.append("定位失败" + "\n")
                // The failure branch only logs; App fields are untouched and stopLocation is not
                // called, so a continuous client keeps retrying at its interval.
                sb.append("错误码:" + location.getErrorCode() + "\n")
                sb.append("错误信息:" + location.getErrorInfo() + "\n")
                sb.append("错误描述:" + location.getLocationDetail() + "\n")
                OkLogger.e(sb.toString())
            }


        } else {
            ToastUtils.showToast("定位失败，请检查手机网络状况.")
        }
    }

    fun stopLocation() {
        locationClient?.stopLocation()
    }

    private fun getDefaultOption(): AMapLocationClientOption {
        // Continuous high-accuracy mode with a 3000 ms interval, a 30000 ms network timeout, and
        // address data requested with each fix.
        val mOption = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//可选，设置定位模式为高精度
        mOption.isGpsFirst = false//可选，设置是否gps优先
        mOption.httpTimeOut = 30000//可选，设置网络请求超时时间
        mOption.interval = 3000//可选，设置定位间隔
        mOption.isNeedAddress = true//可选，设置是否返回逆地理地址信息
        mOption.isOnceLocation = false//可选，设置是否单次定位
        mOption.isOnceLocationLatest = false//可选，设置是否等待wifi刷新
        // Set through a static call on the option class, not on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)//可选， 设置网络请求的协议
        mOption.isSensorEnable = false//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        return mOption
    }

    open fun getLocationIcon(): Int {
        return R.drawable.navi_map_gps_locked
    }

    /**
     * Subclasses return a point to make initMap start the camera there at zoom 10.
     */
    open fun getMapCenter(): LatLng? {
        return null
    }

    open fun onMapLoadFinish() {

    }

    /**
     * Hook called on every successful fix, after App's coordinates are updated.
     */
    open fun onLocatioFinish(location: AMapLocation) {

    }

    /**
     * Returns null until initMap has taken the map from mapView.
     */
    fun getMap(): AMap? {
        return aMap
    }

    /**
     * This Bundle-only overload also forwards state to mapView, in addition to the
     * PersistableBundle overload above.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mapView != null) {
            mapView!!.onSaveInstanceState(outState)
        }
    }

    override fun deactivate() {
        TODO("Not yet implemented")
    }

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        TODO("Not yet implemented")
    }

}
