/*
 * Shows where a driver's car is and, once the user's own location is known, draws a driving route
 * between the two. The driver is fetched using the driver_uuid extra. Each response places or
 * moves the car marker and sets the route start, and each location fix sets the route end.
 * Whichever of the two arrives second starts an asynchronous route search. The first path of that
 * search replaces the previous route overlay and puts the distance into the car marker's info
 * window. The refresh control fetches the driver again once the car marker exists.
 */
package lium.buz.zzdcuser.activity.chat

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.JsonCallbackNoBindContext
import com.lmlibrary.utils.ToastUtils
import com.lmlibrary.view.CircleImageView
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.BaseMapActivity
import lium.buz.zzdcuser.bean.DriverDetailResultBean
import lium.buz.zzdcuser.overlay.DrivingRouteOverlay
import lium.buz.zzdcuser.utils.AMapUtil

class ShowCarPostionActivity : BaseMapActivity(), RouteSearch.OnRouteSearchListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_show_car_postion
    }

    var rotateAnimation: RotateAnimation? = null
    /**
     * Car position, set by moveCarPostion. A route is searched only once both this and mEndPoint
     * are set.
     */
    private var mStartPoint: LatLng? = null//起点
    /**
     * User position, set by onLocatioFinish.
     */
    private var mEndPoint: LatLng? = null//终点
    var mRouteSearch: RouteSearch? = null//搜索工具
    var carMarker: Marker? = null//车的marker
    /**
     * Kept so that the next route result can remove it, which leaves at most one route on the map.
     */
    var routeOverlay: DrivingRouteOverlay? = null//当前路线

    var driver_uuid: String = ""
    override fun initView(savedInstanceState: Bundle?) {
        mapView = findViewById<MapView>(R.id.baseMapView)
        super.initView(savedInstanceState)
        mRouteSearch = RouteSearch(this)
        mRouteSearch!!.setRouteSearchListener(this)
        // If aMap is still null after the base initView, the custom info window from getInfoWindow
        // is not installed.
        if (aMap != null) {
            aMap!!.setInfoWindowAdapter(this)
        }

        setTitleWithBack("司机位置")

        addOnClickListeners(R.id.ll_refresh)

        // Without the extra, the screen stays open with an empty uuid and no request is made.
        if (!intent.hasExtra("driver_uuid")) {
            ToastUtils.showToast("未找到该司机")
            return
        }

        driver_uuid = intent.getStringExtra("driver_uuid")

        getDeiverInfo()



    }




    /**
     * Name, plate and avatar are filled only from the first successful response; later refreshes
     * only move the car.
     */
    var firstLoad=true
    private fun getDeiverInfo() {

        var params = HashMap<String, String>()
        params.put("uuid", driver_uuid)
        postData("user_api/site/get_driver_info", params, object : JsonCallbackNoBindContext<ResponseBean<DriverDetailResultBean>>() {

            override fun onSuccess(response: Response<ResponseBean<DriverDetailResultBean>>) {


                // Missing data or an empty lat shows a toast and closes the screen. Otherwise lat
                // and lng must parse as doubles in moveCarPostion.
                if (response.body().data == null) {
                    ToastUtils.showToast("获取司机信息失败")
                    finish()
                    return
                }
                if (response.body().data.lat.isNullOrEmpty()) {
                    ToastUtils.showToast("获取司机位置失败")
                    finish()
                    return
                }

                if(firstLoad){
                    findViewById<TextView>(R.id.tvName).text = response.body().data.name
                    findViewById<TextView>(R.id.tvNumber).text = response.body().data.car_number
                    displayImage(response.body().data.headimg, R.drawable.ic_default_head, findViewById<CircleImageView>(R.id.chat_item_header))

                }

                moveCarPostion(response.body().data.lat, response.body().data.lng)

                firstLoad=false



            }


        })
    }

    fun moveCarPostion(lat: String, lng: String) {

        var latlng = LatLng(lat.toDouble(), lng.toDouble())
        var markerOptions: MarkerOptions = MarkerOptions()
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car))
        markerOptions.position(latlng)


        // Only the first call adds the marker and opens its info window; later calls move it.
        if (carMarker == null) {
            carMarker = aMap!!.addMarker(markerOptions)
            carMarker?.showInfoWindow()
        } else {
            carMarker?.position = latlng
        }
        // First looks at the car at zoom 16. The camera call below then either fits both points or
        // overrides this with zoom 10 on the car.
        var newCamera = carMarker?.position!!
        cameraLookAtPosion(newCamera, 16f)

        // 初始化起点坐标
        mStartPoint = LatLng(lat.toDouble(), lng.toDouble())
        // If the user's fix has not arrived yet, onLocatioFinish draws the route later.
        if (mEndPoint != null) {
            drawDriveRoute(mStartPoint!!, mEndPoint!!)
        } else {
            cameraFastLookAtPosion(mStartPoint!!, 10f)
        }
    }

    /**
     *  开始搜索路径规划
     */
    fun drawDriveRoute(start: LatLng, end: LatLng) {
        val bound = LatLngBounds.builder()
        bound.include(start)
        bound.include(end)
        // Fits both points in view with 100 px of padding on every side, before the asynchronous
        // search starts.
        aMap!!.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bound.build(), 100, 100, 100, 100))
        var fromAndTo = RouteSearch.FromAndTo(LatLonPoint(start.latitude, start.longitude),
                LatLonPoint(end.latitude, end.longitude))
        // Default single-route driving mode, with no waypoints, no avoid areas and no avoided
        // road.
        var routeQuery = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "")
        mRouteSearch?.calculateDriveRouteAsyn(routeQuery)

    }

    override fun onMapLoadFinish() {
        super.onMapLoadFinish()
        //地图加载完毕自动定位
        firstLocation = false
        // Location starts only after the map loads, so mEndPoint is null until then.
        startLocation()
    }


    override fun onLocatioFinish(location: AMapLocation) {
        super.onLocatioFinish(location)

        mEndPoint = LatLng(location.latitude, location.longitude)

        // Mirrors the check in moveCarPostion. The route is drawn when whichever of the car and
        // user positions arrives last, and drawn again on each later update of either.
        if (mStartPoint != null) {
            drawDriveRoute(mStartPoint!!, mEndPoint!!)
        } else {
            cameraFastLookAtPosion(mEndPoint!!, 10f)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.ll_refresh -> {
                // Refresh is ignored until the first driver response has placed the car marker.
                if (carMarker == null) return
                getDeiverInfo()
            }
        }
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {

        // A failure or an empty path list leaves the previous route and snippet in place.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.paths != null) {
            if (result.paths.size > 0) {
                val drivePath = result.paths[0] ?: return
                // Only the first path is used. Its distance is truncated to an integer (1234.7
                // becomes 1234) and becomes HTML text that getInfoWindow renders.
                val dis = AMapUtil.getFriendlyLengthWithColor_GREEN(drivePath.distance.toInt())
                carMarker?.setSnippet("距您约" + dis)
                carMarker?.showInfoWindow()

                val drivingRouteOverlay = DrivingRouteOverlay(
                        this, aMap, drivePath,
                        result.startPos,
                        result.targetPos, null)
                drivingRouteOverlay.setNodeIconVisibility(false)//设置节点marker是否显示
                drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况
                // The old overlay is removed before the new one is added and stored, so each
                // result replaces the last.
                routeOverlay?.removeFromMap()
                drivingRouteOverlay.addToMap()
                routeOverlay = drivingRouteOverlay

            }
        }
    }

    override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
        TODO("Not yet implemented")
    }

    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
        TODO("Not yet implemented")
    }

    override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
        TODO("Not yet implemented")
    }

    var infoWindow: View? = null
    override fun getInfoContents(p0: Marker?): View? {
        return null
    }

    override fun getInfoWindow(marker: Marker?): View? {
        // One view is inflated and reused for every info window. Each call rewrites its text from
        // the marker's snippet, which stays empty until a route result sets one.
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(this).inflate(R.layout.info_window_white,
                    null)
        }
        var dis = marker?.snippet
        (infoWindow?.findViewById<View>(R.id.tvContent) as TextView).text = Html.fromHtml(dis ?: "")
        return infoWindow
    }

    override fun onInfoWindowClick(p0: Marker?) {
        TODO("Not yet implemented")
    }

}
