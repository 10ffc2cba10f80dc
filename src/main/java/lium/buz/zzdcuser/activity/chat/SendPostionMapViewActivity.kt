/*
 * Lets the user pick a location by panning a map, then hands that location back to the calling
 * screen. Once the map loads, the device is located, the fix is saved into App's shared fields and
 * the camera centres on it. Each time the camera stops moving, the centre point is
 * reverse-geocoded within 200 m, and the returned address is written into the point_address text.
 * The confirm text returns the camera centre and the address currently shown.
 */
package lium.buz.zzdcuser.activity.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.lmlibrary.utils.ToastUtils

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.BaseMapActivity

class SendPostionMapViewActivity : BaseMapActivity(), AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {


    /**
     * onCameraChange moves this marker only when it is non-null. Nothing shown here assigns it, so
     * camera changes skip it while it stays null.
     */
    var centerMaker: Marker? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_sendpostion_map
    }


    private var geocoderSearch: GeocodeSearch? = null
    override fun initView(savedInstanceState: Bundle?) {
        // Assigned before super.initView so that the base class call sees this screen's map view.
        mapView = findViewById<MapView>(R.id.choose_point_mapview)

        super.initView(savedInstanceState)
        setTitleWithBack("定位")


        findViewById<LinearLayout>(R.id.right_bar).setVisibility(View.VISIBLE)
        var tvRight = findViewById<TextView>(R.id.right_text)
        tvRight.setVisibility(View.VISIBLE)
        tvRight.text = Html.fromHtml("<font color='#89B92A'>确定</font>")
        addOnClickListeners(R.id.right_text,R.id.main_location_button)

    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.right_text->{
                submitToBack()
            }
            R.id.main_location_button->{
                // Stops and then starts again, so each tap begins a fresh request whose result
                // comes back through onLocatioFinish.
                stopLocation()
                startLocation()
            }


        }
    }


    /**
     * Returns the point at the camera centre and its address. Latitude and longitude are sent as
     * strings.
     */
    private fun submitToBack() {
        val data = Intent()
        // aMap must be non-null here, so confirming needs the map to have loaded. The address is
        // the text on screen. It may still describe an earlier centre if the last lookup is
        // pending or has failed, because a failure leaves the text unchanged.
        data.putExtra("lat", aMap!!.cameraPosition.target.latitude.toString())
        data.putExtra("lon", aMap!!.cameraPosition.target.longitude.toString())
        data.putExtra("address", findViewById<TextView>(R.id.point_address).text.toString())
        this.setResult(Activity.RESULT_OK, data)
        finish()
    }





    override fun getMapCenter(): LatLng? {
        return LatLng(App.myLatitude, App.myLongitude)
    }

    override fun onMapLoadFinish() {
        super.onMapLoadFinish()

        // The geocoder is created before the camera listener is registered. onCameraChangeFinish
        // calls getFromLocationAsynMy, which dereferences geocoderSearch with !!.
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)
        aMap!!.setOnCameraChangeListener(this)

        startLocation()

    }

    override fun onLocatioFinish(location: AMapLocation) {
        super.onLocatioFinish(location)
        // Stores the fix in App's shared fields, which getMapCenter also reads for the initial map
        // centre.
        App.myLocation = location

        App.myLatitude = (location.latitude)
        App.myLongitude = (location.longitude)

        App.place_address=location.address

        // The first fix moves the camera straight to zoom 18, and later fixes use
        // cameraLookAtPosion. Either move ends in onCameraChangeFinish, which triggers the address
        // lookup.
        if (firstLocation) {
            firstLocation = false
            cameraFastLookAtPosion(LatLng(location.latitude, location.longitude), 18f)


        } else {
            cameraLookAtPosion(LatLng(location.latitude, location.longitude), 18f)

        }
    }


    fun getFromLocationAsynMy(postion: LatLonPoint, radius: Float) {
        val latLonPoint = postion
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        val query = RegeocodeQuery(latLonPoint, radius, GeocodeSearch.AMAP)
        geocoderSearch!!.getFromLocationAsyn(query)// 设置异步逆地理编码请求

    }


    override fun onCameraChange(p0: CameraPosition?) {
        if (centerMaker == null) return
        centerMaker!!.setPosition(p0?.target)

    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        // Example: a camera stop at 39.9, 116.4 queries the address within 200 m of that point.
        // The answer arrives asynchronously in onRegeocodeSearched.
        getFromLocationAsynMy(LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude), 200f)

    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {}
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
        // A success with a null result changes nothing. Any other code only shows a toast and
        // keeps the previous address text.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null) {
                findViewById<TextView>(R.id.point_address).text = regeocodeResult.regeocodeAddress.formatAddress
            }
        } else {
            ToastUtils.showToast("对不起，没有搜索到相关数据！")
        }
    }

}
