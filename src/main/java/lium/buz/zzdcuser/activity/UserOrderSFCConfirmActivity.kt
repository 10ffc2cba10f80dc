/*
 * Confirms a ride order that was recorded as a voice message. The voice file path, duration, start
 * coordinates and address arrive as intent extras, and the recording is uploaded as soon as the
 * screen opens. The map marker is held 200 px above the map centre, and each finished camera move
 * reverse-geocodes that point into start_address. Pickers fill the departure time and passenger
 * count, and submitOrder posts all of it. On success the screen switches to a waiting layout that
 * can cancel the order. audioUrl (set by the upload) and order_id (set by submission) are the
 * state carried between the network calls, and geocoderSearch exists only once onMapLoadFinish has
 * run.
 */
package lium.buz.zzdcuser.activity

import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.lmlibrary.UserUtils
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.callbck.StringCallbackDialog
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_order_sfc_confirm.*

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.OrderSubmitResultBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.utils.IAlertDialog
import lium.buz.zzdcuser.utils.ToolsTheProject

class UserOrderSFCConfirmActivity : BaseMapActivity(),
        AMapLocationListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {


    /**
     * Only reverse geocoding is ever requested here, so forward results are not handled.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
    }

    /**
     * When the camera stops, the point under the marker (200 px above centre) is reverse-geocoded
     * within radius 100, and the answer arrives in onRegeocodeSearched. The endMaker check limits
     * this to after onMapLoadFinish, which also creates geocoderSearch.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        if (endMaker != null && cameraPosition != null) {
            val target = offsetCenterPostion(cameraPosition.target!!)
            getFromLocationAsynMy(LatLonPoint(target.latitude, target.longitude), 100f)
        }
    }

    /**
     * Keeps the marker pinned to the offset centre while the map is dragged. cameraPosition is
     * force-unwrapped here, so a null position throws.
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {
        if (endMaker != null) {
            endMaker!!.position = offsetCenterPostion(cameraPosition!!.target)
        }
    }

    /**
     * A failed code or a null result leaves the previous start_address text in place.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null) {
                start_address.text = result.regeocodeAddress.formatAddress
            }
        }
    }

    /**
     * Created in onMapLoadFinish. Whether it is non-null decides if the camera callbacks act and
     * if submitOrder sends place_lat, place_lng and place_address.
     */
    var endMaker: Marker? = null
    /**
     * Force-unwrapped in getFromLocationAsynMy, so any call before onMapLoadFinish throws.
     */
    private var geocoderSearch: GeocodeSearch? = null
    fun getFromLocationAsynMy(postion: LatLonPoint, radius: Float) {
        val regeocodeQuery = RegeocodeQuery(postion, radius,
                GeocodeSearch.AMAP)
        geocoderSearch!!.getFromLocationAsyn(regeocodeQuery)
    }

    /**
     * Read from the intent and sent as the "type" field.
     */
    var orderType = 0
    private var voicePlayAnimation: AnimationDrawable? = null
    var voiceFilePath: String = ""
    var voiceDuration: String = ""
    var startLat: String = ""
    var startLon: String = ""
    var startAddress: String = ""
    /**
     * Written only by the upload callback in updateImage. submitOrder sends whatever value it
     * holds when the user confirms.
     */
    var audioUrl: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        mapView = findViewById<View>(R.id.mainMapView) as MapView
        super.initView(savedInstanceState)
        // All setup below, including listeners, pickers and the upload, runs only when the intent
        // carries voiceFilePath.
        if (intent.hasExtra("voiceFilePath")) {
            orderType = intent.getIntExtra("orderType",0)
            voiceFilePath = intent.getStringExtra("voiceFilePath")
            voiceDuration = intent.getStringExtra("voiceDuration")
            startLat = intent.getStringExtra("startLat")
            startLon = intent.getStringExtra("startLon")
            startAddress = intent.getStringExtra("startAddress")
            setTitleWithBack("确认订单")
            addOnClickListeners(R.id.title_back, R.id.tv_submit_order)
            // The recording is uploaded right away so that audioUrl can be filled before the order
            // is submitted.
            updateImage(File(voiceFilePath))
            tv_voice_duration.text = voiceDuration + "“"
            start_address.text = startAddress
            addOnClickListeners(R.id.title_back, R.id.ll_play_voice, R.id.creatsfc_start1, R.id.consumer_num)

            //初始化出发时间/人数选择
            initDataChooseItemList()
            initConsumerNumChoosePicker()
            initTime1Picker()
        }
    }
    /**
     * Back stops voice playback that has not finished. While the waiting layout is visible, back
     * opens the cancel dialog and returns false instead of leaving the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!playend) {
                voicePlayAnimation?.stop()
                mediaPlayer.reset()
            }
            if (ll_wait_order.isShown){
                cancelOrderAlert()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Two-level picker data: timeList[i] holds the time slots for dayList[i]. Both are filled by
     * initDataChooseItemList, which initView calls before initTime1Picker.
     */
    val dayList = ArrayList<String>()
    val timeList = ArrayList<ArrayList<String>>()
    var startTimeChoosePicker: OptionsPickerView<String>? = null
    var consumerNumChoosePicker: OptionsPickerView<String>? = null
    private val consumerNumChooseList = arrayListOf(
            "1", "2", "3", "4"
    )

    /**
     * A committed choice is parsed to an int and shown as, for example, "3人". submitOrder strips
     * the "人" again. setSelectOptions(1, 0, 0) makes the picker open on "2".
     */
    fun initConsumerNumChoosePicker() {
        consumerNumChoosePicker = OptionsPickerBuilder(this, OnOptionsSelectListener { i, i2, i3, view ->
            var personNum = consumerNumChooseList[i]
            var count = Integer.parseInt(personNum)
                (findViewById<View>(R.id.choose_personnum) as TextView).text = count.toString() + "人"
        })
                .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 -> })
                .setLayoutRes(R.layout.order_chooseconsumer_pop, CustomListener { v ->
                    v.findViewById<View>(R.id.tv_finish).setOnClickListener {
                        // In the picker library, returnData fires the OnOptionsSelectListener
                        // above, so "finish" commits the choice. iv_cancel only dismisses.
                        consumerNumChoosePicker?.returnData()
                        consumerNumChoosePicker?.dismiss()
                    }
                    v.findViewById<View>(R.id.iv_cancel).setOnClickListener {
                        consumerNumChoosePicker?.dismiss()
                    }
                })
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
                .setDividerColor(ContextCompat.getColor(this, R.color.colorPrimary)).isDialog(true)
                .isRestoreItem(true)
                .build()
        consumerNumChoosePicker!!.setPicker(consumerNumChooseList, null, null)
        consumerNumChoosePicker!!.setSelectOptions(1, 0, 0)
    }

    /**
     * The selected text is "day slot", the same shape as the default set in
     * initDataChooseItemList. submitOrder sends it verbatim as schedule_time.
     */
    private fun initTime1Picker() {
        startTimeChoosePicker = OptionsPickerBuilder(this, OnOptionsSelectListener { i, i2, i3, v ->
            val tx = dayList[i] + " " + timeList[i][i2]
            (findViewById<View>(R.id.creatsfc_starttime1) as TextView).text = tx
        })
                .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 -> })
                .setLayoutRes(R.layout.order_choosetime_pop, CustomListener { v ->
                    v.findViewById<View>(R.id.tv_finish).setOnClickListener {
                        startTimeChoosePicker?.returnData()
                        startTimeChoosePicker?.dismiss()
                    }
                    v.findViewById<View>(R.id.iv_cancel).setOnClickListener {
                        startTimeChoosePicker?.dismiss()
                    }
                })
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_3f3f3f))
                .setDividerColor(ContextCompat.getColor(this, R.color.color_f0f0f0)).isDialog(true)
                .isRestoreItem(true)
                .build()
        startTimeChoosePicker!!.setPicker(dayList, timeList, null)
        startTimeChoosePicker!!.setSelectOptions(0, 0, 0)
    }

    /**
     * Formats with the pattern "MM月dd HH:mm" and logs the raw millis.
     */
    private fun getTime(date: Date): String {
        //可根據需要自行截取數據顯示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("MM月dd HH:mm")
        return format.format(date)
    }

    /**
     * Asks ToolsTheProject for getRangeFutureDay(3), then for each day index i stores
     * getRangeTime(i) as that day's slots. The default label reads dayList[0] and timeList[0][0],
     * so an empty list would throw there.
     */
    private fun initDataChooseItemList() {
        val toolsTheProject = ToolsTheProject()
        dayList.addAll(toolsTheProject.getRangeFutureDay(3))
        for (it in 0..dayList.size-1) {
            timeList.add(toolsTheProject.getRangeTime(it))
        }
        (findViewById<View>(R.id.creatsfc_starttime1) as TextView).text = dayList[0] + " " + timeList[0][0]
    }

    /**
     * One player is reused for every playback and is reset before each new data source.
     */
    private val mediaPlayer = MediaPlayer()
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.title_back -> {
                finish()
            }
            R.id.ll_play_voice -> {
                initVoice(voiceFilePath)
            }
            R.id.creatsfc_start1 -> {
                startTimeChoosePicker?.show()
            }
            R.id.consumer_num -> {
                consumerNumChoosePicker?.show()
            }
            R.id.tv_submit_order -> {//提交订单
                submitOrderAlert()
            }
        }
    }

    var initEnd = false
    override fun onMapLoadFinish() {
        super.onMapLoadFinish()
        if (endMaker != null) endMaker!!.remove()
        endMaker = aMap!!.addMarker(MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_start))
                .position(LatLng(startLat.toDouble(), startLon.toDouble())))
        mCameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(
                LatLng(startLat.toDouble(), startLon.toDouble()), 18f, 0f, 0f))
        aMap!!.moveCamera(mCameraUpdate)
        aMap!!.setOnCameraChangeListener(this)
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)
    }

    /**
     * Reverse-geocodes the point 200 px above the location fix, then centres the camera on the fix
     * at zoom 18. It relies on geocoderSearch already existing.
     */
    override fun onLocatioFinish(location: AMapLocation) {
        super.onLocatioFinish(location)
        val target = offsetCenterPostion(LatLng(location.latitude, location.longitude))
        getFromLocationAsynMy(LatLonPoint(target.latitude, target.longitude), 100f)
        cameraLookAtPosion(LatLng(location.latitude, location.longitude), 18f)
    }

    /**
     * Converts to screen pixels, moves 200 px up (screen y grows downward) and converts back. For
     * example, a centre at pixel (540, 960) yields the LatLng at (540, 760).
     */
    fun offsetCenterPostion(centerPostion: LatLng): LatLng {
        val centerPoint = aMap!!.projection.toScreenLocation(centerPostion)
        return aMap!!.projection.fromScreenLocation(Point(centerPoint.x, centerPoint.y - 200))
    }

    /**
     * A missing file shows a toast and closes the whole screen.
     */
    fun initVoice(absolutePath: String) {
        var mp3File = File(absolutePath)
        if (!mp3File.exists()) {
            ToastUtils.showToast("语音录音文件不存在，请重试")
            finish()
            return
        }
        im_voice.setImageResource(R.drawable.voice_play_transform)
        voicePlayAnimation = (im_voice.drawable) as AnimationDrawable?
        voicePlayAnimation?.stop()

        // Reset first so that setDataSource is legal even if the player was used before.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(absolutePath)
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.prepare()
        // getDuration is in milliseconds, and integer division truncates, so 5400 ms shows as
        // "5“".
        tv_voice_duration.text = (mediaPlayer.getDuration() / 1000).toString() + "“"
        mediaPlayer.setOnPreparedListener {
            voicePlayAnimation?.start()
            mediaPlayer.start()
            time((mediaPlayer.getDuration() / 1000).toLong())
        }
        // Playback end restores the static icon and sets playend, so the back key stops skipping
        // the stop/reset step.
        mediaPlayer.setOnCompletionListener {
            voicePlayAnimation?.stop()
            mediaPlayer.reset()
            im_voice.setImageResource(R.drawable.ico_voice3)
            playend = true
        }
    }

    var playend = false

    /**
     * Runs a countdown label. interval emits 0, 1, 2 … once a second, map turns these into
     * seconds, seconds−1 … 0, and take(seconds+1) ends after 0. With seconds = 3 the label shows
     * 3, 2, 1, 0 and doOnComplete then restores "3“". observeOn moves the TextView writes onto the
     * main thread.
     */
    fun time(seconds: Long) {
        addDisposable(Observable.interval(1, TimeUnit.SECONDS)
                .map { seconds - it }.take(seconds + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { tv_voice_duration.text = seconds.toString() + "“" }
                .subscribe {
                    tv_voice_duration.text = it.toString() + "“"
                }
        )
    }

    private fun submitOrderAlert() {
        val dialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
        dialog.setMessageSpanned("确定预约")
        dialog.setPositiveMsg("确定")
        // submitOrder runs only from the positive button.
        dialog.setPositiveOnClickListener { dialog, which -> submitOrder() }
        dialog.show()
    }

    /**
     * Posts the given file as the multipart field "file" with no other params. On success the
     * returned data string becomes audioUrl.
     */
    private fun updateImage(file: File) {
        val params = HashMap<String, String>()
        val files = ArrayList<File?>()
        files.add(file)
        postDataWithFile("/app/user/uploadFile", params, "file", files, object : DialogCallback<ResponseBean<String>>(this) {
            override fun onSuccess(response: Response<ResponseBean<String>>) {
                audioUrl = response.body().data
            }
        })
    }

    /**
     * Set when submission succeeds and sent by cancelOrder.
     */
    var order_id = ""
    /**
     * Region comes from App, and the contact name and phone from the stored user info. count
     * strips the suffix, so "2人" becomes "2". The place coordinates are the marker's current
     * position, which tracks the offset map centre. audio_length is the duration string from the
     * intent, not the value measured by MediaPlayer.
     */
    private fun submitOrder() {
        val userInfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)
        val params = HashMap<String, String>()
        params.put("province", App.provinceName)
        params.put("city", App.cityName)
        params.put("area", App.areaName)
        params.put("type", orderType.toString())
        params.put("place_name", userInfo.name)
        params.put("place_phone", userInfo.phone)
        params.put("target_address", end_address.text.toString())
        params.put("schedule_time", creatsfc_starttime1.text.toString())
        params.put("count", choose_personnum.text.toString().replace("人", ""))
        if (endMaker != null) {
            params.put("place_lat", endMaker!!.position.latitude.toString())
            params.put("place_lng", endMaker!!.position.longitude.toString())
            params.put("place_address", start_address.text.toString())
        }
        params.put("audio", audioUrl)
        params.put("audio_length", voiceDuration.toString())

        postData("/app/order/insert_order", params, object : StringCallbackDialog(this) {
            override fun onSuccess(response: Response<String>?) {
                val mGson = Gson()//构建Gson对象
                // The body is parsed twice: first as SimpleResponse to read code and msg, then,
                // only when code is 100, as OrderSubmitResultBean to get order_id.
                val code = mGson.fromJson(response!!.body(), SimpleResponse::class.java)
                if (code.code == 100) {
                    val mGson = Gson()//构建Gson对象
                    val msg = mGson.fromJson(response.body(), OrderSubmitResultBean::class.java)
                    order_id = msg.data.order_id
                    orderCommitSussce()
                } else {
                    ToastUtils.showToast(code.msg)
                }
            }
        })
    }

    /**
     * Swaps to the waiting layout. Stopping before starting makes the animation restart from its
     * first frame. Setting the chronometer base to the current elapsedRealtime makes it count up
     * from zero.
     */
    fun orderCommitSussce() {
        ll_confirm_order.visibility = View.GONE
        ll_wait_order.visibility = View.VISIBLE
        iv_wait.setImageResource(R.drawable.wait_order_transform)
        var voiceAnimation = (iv_wait.drawable) as AnimationDrawable?
        voiceAnimation?.stop()
        voiceAnimation?.start()
        findViewById<LinearLayout>(R.id.left_bar).setOnClickListener {
            cancelOrderAlert()
        }
        tv_cancel_order.setOnClickListener {
            cancelOrderAlert()
        }
        order_time.base = SystemClock.elapsedRealtime()
        order_time.start()
    }

    /**
     * Only the positive button leads to cancelOrder.
     */
    private fun cancelOrderAlert() {
        val dialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
        dialog.setMessageSpanned("确定取消订单？")
        dialog.setNegativeMsg("忽略")
        dialog.setPositiveMsg("确定")
        dialog.setPositiveOnClickListener { _, _ ->
            cancelOrder()
        }
        dialog.show()
    }

    /**
     * The server message is always shown, but the screen closes only when code is 100.
     */
    private fun cancelOrder() {
        val params = HashMap<String, String>()
        params.put("order_id", order_id)

        postData("/app/order/cancelOrder", params, object : StringCallbackDialog(this) {
            override fun onSuccess(response: Response<String>?) {
                val mGson = Gson()//构建Gson对象
                val code = mGson.fromJson(response!!.body(), SimpleResponse::class.java)
                ToastUtils.showLongToast(code.msg)
                if (code.code == 100) {
                    finish()
                }
            }
        })
    }


    override fun getLayoutId(): Int = R.layout.activity_order_sfc_confirm
}
