/*
 * Runs the main map screen where a passenger hails a car. It centers the map on the user's
 * location, redraws nearby driver markers from a poll, and creates orders either from a recorded
 * voice clip or from a tap on a taxi marker. Startup runs initView, then the region check, then
 * the policy-consent dialog in showService, and only then viewInit, which does the base map setup,
 * registers listeners and starts polling. Each onResume refreshes orderStatus, and canCreateOrder
 * reads it before any order is sent. A chain of one-time overlays runs in a fixed order: guide
 * steps, the bonus dialog, tip bubbles and finally the in-progress order reminder. That chain is
 * gated by the shared flags guideFinished, bonusFinished, isNeedShowTips and tipsDialog.
 */
package lium.buz.zzdcuser.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import chat.event.SingleTalkNewMessageEvent
import chat.view.RecordVoiceImage

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.lmlibrary.UserUtils
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.callbck.JsonCallbackNoBindContext
import com.lmlibrary.callbck.StringCallbackDialog
import com.lmlibrary.manager.AppActivityManager
import com.lmlibrary.utils.AppUtils
import com.lmlibrary.utils.GsonUtils
import com.lmlibrary.utils.SpUtils
import com.lmlibrary.utils.ToastUtils
import com.luck.picture.lib.tools.ScreenUtils
import com.lzy.okgo.model.Response
import com.mob.MobSDK

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.File
import java.io.IOException
import java.io.StringReader
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.Interface.IActionWithParam
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.authentication.ChooseRegionActivity
import lium.buz.zzdcuser.activity.chat.CallActivity
import lium.buz.zzdcuser.activity.chat.ChatActivity
import lium.buz.zzdcuser.activity.chat.MyOrderListActivity
import lium.buz.zzdcuser.activity.common.WebActivity
import lium.buz.zzdcuser.activity.message.MessageListActivity
import lium.buz.zzdcuser.activity.security.SecurityCenterActivity
import lium.buz.zzdcuser.activity.social.XianQuanActivity
import lium.buz.zzdcuser.adapter.OrderingAdapter
import lium.buz.zzdcuser.bean.AroundCarListResultBean
import lium.buz.zzdcuser.bean.BaseBean
import lium.buz.zzdcuser.bean.CallParameterBean
import lium.buz.zzdcuser.bean.CarpoolSettingsBean
import lium.buz.zzdcuser.bean.OrderDetailResultBean
import lium.buz.zzdcuser.bean.OrderProcessDataBean
import lium.buz.zzdcuser.bean.OrderProcessingBean
import lium.buz.zzdcuser.bean.OrderSubmitBean
import lium.buz.zzdcuser.bean.OrderSubmitResultBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.content.voicecall.VoiceCallParameter
import lium.buz.zzdcuser.dialog.TipsDialog
import lium.buz.zzdcuser.event.CallSendMessageEvent
import lium.buz.zzdcuser.service.GetLocationService
import lium.buz.zzdcuser.utils.GuideRecordUtil
import lium.buz.zzdcuser.utils.IAlertDialog
import lium.buz.zzdcuser.utils.LogUtil
import lium.buz.zzdcuser.utils.MessageUtil
import lium.buz.zzdcuser.utils.NetworkManager
import lium.buz.zzdcuser.utils.SpannableDialog
import lium.buz.zzdcuser.view.GuideView

/**
 * Serves as its own listener for reverse geocoding, marker taps, camera moves and the voice-record
 * button. onMapLoadFinish and viewInit register it, and the callbacks further down are reached
 * only through those registrations.
 */
class MainActivity : BaseMapActivity(), GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, RecordVoiceImage.IRecordVoice {
    //选中的地址
    val REQUEST_ADDRESS = 101
    /**
     * Non-null only while a tip bubble is on screen. showTips and showDarwerTips refuse to open
     * another while it is set, and showTip_06's dismiss listener sets it back to null.
     */
    internal var tipsDialog: TipsDialog? = null
    //语音找司机0  顺风车1  出租车2
    private var pressBtnType = 2
    /**
     * Invisible marker tagged "centerMaker" and kept at the shifted map center. The camera
     * callbacks do nothing until onLocatioFinish has created it.
     */
    private var centerMaker: Marker? = null
    // 数据检索服务
    private var geocoderSearch: GeocodeSearch? = null
    /**
     * Tracks whether the type list is expanded. tv_type flips it, and setOrderType forces it back
     * to false.
     */
    private var isShowOption = true
    /**
     * Driver markers keyed by driver id. drawCarListInMap removes every marker in here and
     * rebuilds the map on each poll, so stale cars disappear.
     */
    private val onlineDriverMapList = HashMap<String, Marker?>()
    private var mediaPlayer: MediaPlayer? = null
    private var guide1: GuideView? = null
    private var guide2: GuideView? = null
    internal var guide3: GuideView? = null
    /**
     * Filled from ChooseRegionActivity's "price" extra. checkOpenBonus resets it to "" after
     * showing the dialog, so the bonus appears only once.
     */
    private var bonusPrice: String? = ""
    /**
     * One of the gates in showTips. It becomes true only after the bonus dialog is closed or
     * skipped.
     */
    private var bonusFinished = false

    /**
     * 新手引导完成
     */
    internal var guideFinished = false
    /**
     * Mirrors window focus, so tip bubbles open only while this window is in front.
     */
    private var isNeedShowTips = false
    /**
     * Last successful response from the processing endpoint, null until the first one arrives.
     * canCreateOrder, tv_order and showOrderingDialog all read it.
     */
    private var orderStatus: OrderProcessingBean? = null
    /**
     * Flattened copy of the shunfeng, taxi, behalf and damages lists. It is rebuilt on each
     * processing response and counted by openProcessDialog.
     */
    private var processList = ArrayList<OrderProcessDataBean>()
    /**
     * Allows the in-progress reminder to run. openProcessDialog clears it once orderStatus is
     * loaded, so after that the reminder is not offered again on this activity instance.
     */
    private var isNeedShowProc = false
    /**
     * Unread count from the social prompt endpoint. It decides the red dot on the main bar and
     * inside the llFind popup.
     */
    private var xianquan_num = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * No fixed center is supplied here; the camera is positioned from location updates in
     * onLocatioFinish.
     */
    override fun getMapCenter(): LatLng? {
        return null
    }


    /**
     * super.initView is not called here but deferred to viewInit. This keeps the map, permissions
     * and polling from starting before the policy dialog has been accepted.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Log.w("MainActivity","initView")
        // Hands the layout's map view to the base class before any map code runs.
        mapView = mainMapView

        var tvDriver = findViewById<TextView>(R.id.tv_driver)
        tvDriver.setVisibility(View.GONE)
        // Arms the one-time in-progress order reminder for this activity instance.
        isNeedShowProc = true
        App.getInstance().getVersion(this)

        // A logged-in user without a province name is first sent to region selection with "force".
        // The guide then waits for onActivityResult instead of starting now.
        if(UserUtils.isLogin()){
            App.getInstance().signIn()
            val userinfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)
            if(userinfo != null && TextUtils.isEmpty(userinfo.pname)){
                //没地址就跳转到地址选择界面
                val intent = Intent(this, ChooseRegionActivity::class.java)
                intent.putExtra("force", true)
                startActivityForResult(intent, REQUEST_ADDRESS)
            } else {
                checkOpenGuide()
            }
            // The drawer can be swiped open only when logged in; guests get it locked closed in
            // the else branch.
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED)
            NetworkManager.postLog(userinfo!!.phone, true)
        } else {
            checkOpenGuide()
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        // Runs on both login branches, so consent is checked before viewInit for guests and users
        // alike.
        showService(savedInstanceState)

    }

    /**
     * Shows the consent dialog until the "showService" key exists in SpUtils. Only "同意" stores the
     * key and calls viewInit. "暂不使用" merely dismisses, so in that session the map setup, listeners
     * and polling are never started.
     */
    private fun showService(savedInstanceState: Bundle?) {
        if (!SpUtils.getInstance().contains("showService")) {
            val appName = AppUtils.getAppName(this)
            // Both titles are inserted into the text and also passed as the clickable spans. The
            // click handler compares the tapped span with the first title; any other span opens
            // the privacy page.
            val spanList = listOf("《用户服务协议》", "《隐私声明》")
            // Four arguments fill the format in order: app name, app name, service agreement
            // title, privacy title.
            val s = String.format(
                "感谢您下载%s！\n" +
                        "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在使用我们的产品前，请您务必审慎阅读、充分理解%s%s、%s各条款，我们会按照上述政策收集、存储、保护和使用您的个人信息。\n" +
                        "基于您的明示授权，我们会在必要范围内获取您的地理位置(为您提供个性化服务体验)、设备信息(以保障账户安全)、 相机(为了使用拍照功能)等权限或信息，您有权拒绝授权。更多详情敬请参阅上述条款。\n" +
                        "如您同意，请点击“同意”开始接受我们的服务。", appName, appName, spanList[0], spanList[1]
            )
            SpannableDialog(this)
                .setTitle("服务协议和隐私政策")
                .setMessage(s, spanList)
                .setPositive("同意")
                .setNegative("暂不使用")
                .setMessageClickListener(object : SpannableDialog.OnSpanClickListener {
                    override fun onClick(span: String?) {
                        if (TextUtils.equals(span,spanList[0])){
                            startActivity(
                                Intent(this@MainActivity, WebActivity::class.java)
                                    .putExtra("title", "服务协议")
                                    .putExtra(
                                        "url",
                                        "https://service.example/index.php/user_api/login/about?table=3"
                                    )
                            )
                        }else{
                            startActivity(
                                Intent(this@MainActivity, WebActivity::class.java)
                                    .putExtra("title", "隐私政策")
                                    .putExtra(
                                        "url",
                                        "https://service.example/index.php/user_api/login/about?table=4"
                                    )
                            )
                        }
                    }

                }).setPositiveOnClickListener(DialogInterface.OnClickListener { _, _ ->
                    SpUtils.getInstance().put("showService", "1")
                    // Reports the granted consent to the Mob SDK before viewInit starts the rest
                    // of the screen.
                    MobSDK.submitPolicyGrantResult(true, null)
                    viewInit(savedInstanceState)
                })
                .setNegativeOnClickListener(DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .show()
        } else {
            viewInit(savedInstanceState)
        }
    }
    /**
     * Performs the deferred base initialization, then asks for recording permission and wires the
     * record button to this activity. It also registers the click ids, starts the location service
     * and starts driver polling.
     */
    fun viewInit(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requestVoicePermissions()
        val btn_audio = findViewById<RecordVoiceImage>(R.id.btnAudio)
        if (btn_audio != null) {
            btn_audio.SetIRecordVoiceListener(this)
        }
        // Every id listed here is delivered to onClick, which decides per id whether login is
        // required.
        addOnClickListeners(

            R.id.iv_location, R.id.left_bar, R.id.tv_menu_notice, R.id.main_huodong,
            R.id.main_kaola, R.id.tv_menu_security_center, R.id.tv_order,
            R.id.tv_type, R.id.tv_taxi, R.id.tv_shunfeng, R.id.tv_driver,R.id.llFind

        )
        startService(Intent(this, GetLocationService::class.java))
        // Starts the periodic nearby-driver refresh.
        initCarInfo()

        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // Opening the drawer hides the message overlay and tries the drawer tip chain (tip 02,
            // then tip 03).
            override fun onDrawerOpened(drawerView: View) {
                MessageUtil.getInstance().HideMessage()
                showDarwerTips()
            }

            override fun onDrawerClosed(drawerView: View) {
            }

        })
    }

    /**
     * Collapses the type list to the single option matching pressBtnType. For example,
     * pressBtnType 0 leaves only tv_driver visible, and 2 leaves only tv_taxi.
     */
    internal fun setOrderType() {
        isShowOption = false;
        var tvTaxi = findViewById<TextView>(R.id.tv_taxi)
        tvTaxi.setVisibility(if (pressBtnType == 2) View.VISIBLE else View.GONE)

        var tvShunfeng = findViewById<TextView>(R.id.tv_shunfeng)
        tvShunfeng.setVisibility(if (pressBtnType == 1) View.VISIBLE else View.GONE)

        var tvDriver = findViewById<TextView>(R.id.tv_driver)
        tvDriver.setVisibility(if (pressBtnType == 0) View.VISIBLE else View.GONE)
    }

    /**
     * 检测新手引导
     */
    private fun checkOpenGuide() {
        // While the "guide_main_activity" key is absent, the three-step overlay runs. Otherwise
        // the guide counts as done and the flow goes straight to the bonus check.
        if (!SpUtils.getInstance().contains("guide_main_activity")) {

            val guide_map = findViewById<FrameLayout>(R.id.fl_guide_map)
            guide_map.setVisibility(View.VISIBLE)


            // One image per guide step, drawn beside the highlighted target view.
            val customView1 = ImageView(this)
            customView1.setImageResource(R.drawable.img_two2)
            customView1.setScaleType(ImageView.ScaleType.CENTER_CROP)
            customView1.setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            val customView2 = ImageView(this)
            customView2.setImageResource(R.drawable.img_one)
            customView2.setScaleType(ImageView.ScaleType.CENTER_CROP)
            customView2.setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))


            val customView3 = ImageView(this)
            customView3.setImageResource(R.drawable.img_three)
            customView3.setScaleType(ImageView.ScaleType.CENTER_CROP)
            customView3.setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            // Step one highlights the type selector. Tapping it hides this step, shows step two
            // and plays the next voice clip.
            guide1 = GuideView.Builder.newInstance(this)
                .setTargetView(findViewById<LinearLayout>(R.id.ll_guide_type))
                .setCustomGuideView(customView1)
                .setDirction(GuideView.Direction.LEFT)
                .setRadius(ScreenUtils.dip2px(this, 30f))
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setOffset(0,0)
                .setBgColor(resources.getColor(R.color.shadow))
                .setOnclickListener(object : GuideView.OnClickCallback {
                    override fun onClickedGuideView() {
                        guide1?.hide()
                        guide2?.show()
                        App.getInstance().playVoice(R.raw.guide_02)
                    }
                })
                .build()

            // Step two circles the audio button and hands over to step three in the same way.
            guide2 = GuideView.Builder.newInstance(this)
                .setTargetView(findViewById<FrameLayout>(R.id.fl_guide_audio))
                .setCustomGuideView(customView2)
                .setDirction(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(resources.getColor(R.color.shadow))
                .setOnclickListener(object : GuideView.OnClickCallback {
                    override fun onClickedGuideView() {
                        guide2?.hide()
                        guide3?.show()
                        App.getInstance().playVoice(R.raw.guide_03)
                    }
                })
                .build()

            // Step three circles the car area offset left by 100. Its tap handling goes to
            // GuideViewClickCallback, which receives this activity.
            guide3 = GuideView.Builder.newInstance(this)
                .setTargetView(findViewById<RelativeLayout>(R.id.rl_guide_car))
                .setCustomGuideView(customView3)
                .setDirction(GuideView.Direction.TOP)
                .setRadius(100)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setOffset(-100, 0)
                .setBgColor(resources.getColor(R.color.shadow))
                .setOnclickListener(GuideViewClickCallback(this))
                .build()

            // Starts the chain at step one together with its first voice clip.
            guide1?.show()
            App.getInstance().playVoice(R.raw.guide_01)
        } else {
            // Guide already seen: mark it finished so showTips can pass, then continue with the
            // bonus check and collapse the type list.
            guideFinished = true
            checkOpenBonus()
            setOrderType()
        }
    }

    /**
     * 检测是否显示通用券
     */
    internal fun checkOpenBonus() {
        if (checkLoginStatus(false) && !TextUtils.isEmpty(bonusPrice)) {
            if (bonusPrice!!.toFloat() > 0) {
                this@MainActivity.let {
                    val dialog = AlertDialog.Builder(it).create()
                    // Transparent window background, so only the inflated layout's own drawing
                    // shows.
                    dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    val view = View.inflate(it, R.layout.dialog_bonus, null)
                    dialog.setView(view)
                    dialog.show()
                    view.findViewById<TextView>(R.id.tv_price).text = bonusPrice
                    view.findViewById<ImageView>(R.id.iv_close)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dismiss()
                                bonusFinished = true
                                showTips() //显示提示框
                            }

                        })
                }
                // Cleared right after showing, so a later call for the same price falls through to
                // the no-bonus path.
                bonusPrice = ""
                return
            }
        }
        bonusFinished = true
        showTips() //显示提示框
    }

    /**
     * Every return to this screen refreshes in-progress orders, the unread message dot and the
     * social dot. For a logged-in user it also logs in to the chat client again when it reports no
     * connection.
     */
    override fun onResume() {
        super.onResume()
        requestCurrentOrder()
        requestUnreadMessage()
        requestUnreadXianquan()
        LogUtil.i(App.getInstance().phone, "界面", "onResume")
        if (UserUtils.isLogin()) {
            //检查环信连接状态
            val emc = EMClient.getInstance()
            if (!emc.isConnected) {
                LogUtil.i(App.getInstance().phone, "环信", "尝试重新连接")
                val userinfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)!!
                // ResumeReconnectCallback receives the result of the login attempt below.
                val emCallBack = ResumeReconnectCallback()
                EMClient.getInstance().login(userinfo.uuid, "<em-login-password>", emCallBack);
            }
        }
    }


    /**
     * 关闭左侧滑动菜单
     */
    fun closeDrawers() {
        val dr = findViewById<DrawerLayout>(R.id.drawer_layout)
        dr.closeDrawers()
    }

    /**
     * 打开正在进行的订单对话框
     */
    private fun openProcessDialog() {
        if (!isNeedShowProc) return
        if (orderStatus != null)
        {
            isNeedShowProc = false
        }
        if (processList.size > 0) {

            val dialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
            dialog.setTitle("提示")
            dialog.setMessageGravity(Gravity.CENTER)
            val s = String.format("您有%d笔订单正在进行中", processList.size)
            dialog.setMessage(s)
            dialog.setPositiveSpanned("<font color='#89B92A'>查看</font>")
            dialog.setNagativeSpanned("忽略")
            dialog.setPositiveOnClickListener(DialogInterface.OnClickListener { dialog, which ->

                if (processList.size > 1) {
                    //订单列表
                    startActivity(
                        Intent(this@MainActivity, MyOrderListActivity::class.java)
                            .putExtra("orderType", 1)
                    )
                } else {
                    //order_order_id为空时使用order_id
                    startActivity(
                        Intent(
                            this@MainActivity,
                            ChatActivity::class.java
                        ).putExtra(
                            "order_id",
                            if (TextUtils.isEmpty(processList.get(0).order_order_id))
                                processList.get(0).order_id
                            else processList.get(0).order_order_id
                        )
                    )
                }

            })
            dialog.show()
        }
    }

    /**
     * The first when handles ids that work without login and returns. Everything after the
     * checkLoginStatus(true) guard requires a logged-in user, and a guest gets the login prompt
     * instead.
     */
    @SuppressLint("ResourceType")
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.iv_location -> {
                //定位按钮在此不做处理
                return
            }
            // Expanding shows the taxi and shunfeng options; collapsing goes through setOrderType,
            // which keeps only the current type.
            R.id.tv_type -> {
                isShowOption = !isShowOption
                if (isShowOption) {

                    var tvTaxi = findViewById<TextView>(R.id.tv_taxi)
                    tvTaxi.setVisibility(View.VISIBLE)

                    var tvShunfeng = findViewById<TextView>(R.id.tv_shunfeng)
                    tvShunfeng.setVisibility(View.VISIBLE)

                } else {
                    //隐藏点叫车
                    setOrderType()
                }
                return

            }

        }
        // Guests are shown the login dialog and stop here.
        if (!checkLoginStatus(true)) return
        when (v.id) {
            R.id.iv_location -> {
                stopLocation()
                startLocation()
            }

            R.id.left_bar -> {
                drawer_layout.openDrawer(Gravity.LEFT)
            }
            R.id.tv_menu_notice -> {
                //消息
                startActivity(Intent(this, MessageListActivity::class.java))
            }
            R.id.main_huodong -> startActivity(Intent(this, HuoDongActivity::class.java))
            R.id.main_kaola -> {
                //考拉
                startActivity(Intent(this, KaoLaActivity::class.java))
            }
            R.id.tv_menu_security_center -> {
                //安全中心
                startActivity(Intent(this, SecurityCenterActivity::class.java))
            }

            // Selects taxi as the current type, which is the only type for which onMarkerClick
            // creates orders.
            R.id.tv_taxi -> {
                //出租车
                pressBtnType = 2
                setOrderType()
            }
            // The carpool screen opens only if the server's carpool settings allow it; see
            // crpool_settings.
            R.id.tv_shunfeng -> {
                //顺风车
                setOrderType()
                crpool_settings()
            }
            R.id.tv_driver -> {
                //语音找司机
                pressBtnType = 0
                setOrderType()
            }
            // Merges shunfeng, taxi and damages from orderStatus. One entry opens its chat
            // directly, more than one opens the list dialog, and none shows a toast.
            R.id.tv_order -> {
                //订单弹窗
                val orderProcessList = ArrayList<OrderProcessDataBean>()
                if (orderStatus?.shunfeng != null) orderProcessList.addAll(orderStatus?.shunfeng!!)
                if (orderStatus?.taxi != null) orderProcessList.addAll(orderStatus?.taxi!!)
                if (orderStatus?.damages != null) orderProcessList.addAll(orderStatus?.damages!!)
                if (orderProcessList.size == 1) {
                    startActivity(
                        Intent(this, ChatActivity::class.java)
                            .putExtra(
                                "order_id",
                                if (TextUtils.isEmpty(orderProcessList.get(0).order_order_id))
                                    orderProcessList.get(0).order_id
                                else orderProcessList.get(0).order_order_id
                            )
                    )
                } else if (orderProcessList.size > 1) {
                    orderStatus?.let { showOrderingDialog(it) }
                } else {
                    ToastUtils.showToast("当前没有订单")
                }
            }

            // Opens the social popup just below llFind and flips the arrow icon while it is open.
            // For example, if llFind's top is at 200px on screen and dp11 is 33px, the window y is
            // 233. x is dp14 measured from the right edge because of the RIGHT gravity.
            R.id.llFind -> {
                val iv = findViewById<ImageView>(R.id.ivFind)
                iv.rotation = 180f
                var location = IntArray(2)
                findViewById<LinearLayout>(R.id.llFind).getLocationOnScreen(location)

                val tipsDialog = Dialog(this, R.style.dialog_social)
                val view = View.inflate(this, R.layout.dialog_social, null)
                // Removes the dimming so the map stays fully visible behind the popup.
                tipsDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                tipsDialog.setContentView(view)
                tipsDialog.show()

                tipsDialog.window!!.setGravity(Gravity.RIGHT or Gravity.TOP)
                val attrs = tipsDialog.window!!.attributes
                attrs.x = resources.getDimension(R.dimen.dp14).toInt()

                attrs.y = location[1] + resources.getDimension(R.dimen.dp11).toInt()
                attrs.dimAmount = 0f

                tipsDialog.window!!.attributes = attrs

                // Turns the arrow back once the popup closes by any means.
                tipsDialog.setOnDismissListener {
                    iv.rotation = 0f
                }

                // Shows the user's area name in the popup when the stored profile has a non-empty
                // one.
                var userinfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)
                if (userinfo != null) {
                    if (userinfo.aname.length > 0) {
                        var tvAddress = view.findViewById<TextView>(R.id.tvAddress)
                        tvAddress.text = userinfo.aname
                    }
                }
                // The red dot follows the count from the most recent requestUnreadXianquan
                // response.
                if (xianquan_num > 0) {
                    view.findViewById<ImageView>(R.id.ivRemind_xianquan_dialog)
                        .visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.ivRemind_xianquan_dialog)
                        .visibility = View.GONE
                }
                // These two entries only close the popup.
                view.findViewById<LinearLayout>(R.id.llTouTiao)
                    .setOnClickListener(DismissDialogOnClickListener(tipsDialog))
                view.findViewById<LinearLayout>(R.id.llJingDian)
                    .setOnClickListener(DismissDialogOnClickListener(tipsDialog))
                view.findViewById<LinearLayout>(R.id.llXianQuan).setOnClickListener {
                    startActivity(Intent(this@MainActivity, XianQuanActivity::class.java))
                    tipsDialog.dismiss()

                }

            }
        }
    }



    /**
     * Each focus gain re-runs showTips, for example after returning from another activity or
     * closing a dialog. Focus loss blocks new tips.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        isNeedShowTips = hasFocus
        showTips()
    }


    /**
     * Returns whether a user is logged in. With showTips true, a guest also gets a dialog whose
     * positive button opens LoginActivity; with false the check is silent.
     */
    private fun checkLoginStatus(showTips: Boolean): Boolean {
        if (!UserUtils.isLogin()) {
            if (showTips) {

                val dialog = IAlertDialog(
                    this,
                    IAlertDialog.LayoutStyle.DEFAULT,
                    Gravity.CENTER
                )
                dialog.setTitle("提示")
                dialog.setMessageGravity(Gravity.CENTER)
                dialog.setMessage("您好，检测到您当前未进行账号登录，请您先登录！")
                dialog.setPositiveSpanned("<font color='#89B92A'>去登录</font>")
                dialog.setNagativeSpanned("取消")

                dialog.setPositiveOnClickListener(DialogInterface.OnClickListener { dialog, which ->
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                })
                dialog.show()
            }

            return false
        }
        return true
    }

    /**
     * 显示提示
     */
    internal fun showTips() {
        // Every gate must hold: logged in, no tip open, window focused, bonus handled and guide
        // finished. The current-activity check keeps the bubble from appearing while another
        // screen is on top.
        if (checkLoginStatus(false) && tipsDialog == null && isNeedShowTips && bonusFinished && guideFinished) {
            if (AppActivityManager.getInstance().getCurrentActivity() == this@MainActivity) {
                showTip_06()
            }
        }
    }

    /**
     * 显示侧面菜单tips
     */
    private fun showDarwerTips() {
        // Unlike showTips, this checks only the open tip and focus, so the drawer tips can appear
        // before the guide or bonus are done.
        if (tipsDialog == null && isNeedShowTips) {
            showTip_02()
        }
    }

    private fun showTip_06() {
        // The tip is recorded as finished before it is shown, so it never repeats even if the
        // screen is left at once. After it closes, openProcessDialog runs. If the tip was already
        // seen, the reminder runs immediately, so the order reminder always comes after this tip.
        if (!GuideRecordUtil.GetFinished(GuideRecordUtil.TIPS_06)) {
            GuideRecordUtil.SetFinished(GuideRecordUtil.TIPS_06)
            tipsDialog = TipsDialog(this@MainActivity)
                .addContentView(
                    View.inflate(
                        this@MainActivity,
                        R.layout.dialog_tips_06,
                        null
                    )
                )
                .setOffsetX(-resources.getDimension(R.dimen.dp50).toInt())
                .setAnchorView(findViewById<LinearLayout>(R.id.llFind))
                .setGravity(TipsDialog.TipGravity.BOTTOM)
                .setDismissListener {
                    tipsDialog = null
                    App.getInstance().playVoice(0)
                    openProcessDialog()
                }
            App.getInstance().playVoice(R.raw.guide_social)

            tipsDialog?.show()
        } else {
            openProcessDialog()
        }
    }

    private fun showTip_02() {
        // Also one-time. The runnable is posted to the anchor view so it runs on the UI thread
        // after the pending layout, when the anchor has a position. Once tip 02 is done, the call
        // falls through to tip 03.
        if (!GuideRecordUtil.GetFinished(GuideRecordUtil.TIPS_02)) {
            GuideRecordUtil.SetFinished(GuideRecordUtil.TIPS_02)
            val anchor = findViewById<TextView>(R.id.tvMain1)
            anchor.post(ShowTip02Runnable(this@MainActivity))

        } else {
            showTip_03()
        }
    }

    internal fun showTip_03() {

        // One-time tip anchored on the order-list menu entry, posted for the same layout reason as
        // tip 02.
        if (!GuideRecordUtil.GetFinished(GuideRecordUtil.TIPS_03)) {
            GuideRecordUtil.SetFinished(GuideRecordUtil.TIPS_03)
            val anchor = findViewById<TextView>(R.id.tvMenuOrderList)
            anchor.post(ShowTip03Runnable(this@MainActivity))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // For Back, super.onKeyDown is skipped, so the activity's default back tracking never
        // starts. All other keys get the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Registers the marker and camera listeners and creates geocoderSearch before startLocation.
     * The camera callbacks act only once centerMaker exists, and that marker is created after a
     * location arrives, so geocoderSearch is already set when getFromLocationAsynMy uses it.
     */
    override fun onMapLoadFinish() {
        super.onMapLoadFinish()

        getMap()!!.setOnMarkerClickListener(this);
        getMap()!!.setOnCameraChangeListener(this)
        //数据检索服务 初始化
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)

        startLocation()
    }

    /**
     * Sets the title with the area name when known and re-creates the center marker at the shifted
     * position. The first location uses cameraFastLookAtPosion and later ones cameraLookAtPosion,
     * both at zoom 18.
     */
    override fun onLocatioFinish(location: AMapLocation) {
        super.onLocatioFinish(location)

        if (!TextUtils.isEmpty(App.areaName)) {
            title = "咱县打车" + "-" + App.areaName
        } else {
            title = "咱县打车"
        }
        addCenterButton(
            offsetCenterPostion(
                LatLng(
                    location.latitude,
                    location.longitude
                )
            )
        )
        if (firstLocation) {
            firstLocation = false
            cameraFastLookAtPosion(LatLng(location.latitude, location.longitude), 18f)
        } else {
            cameraLookAtPosion(LatLng(location.latitude, location.longitude), 18f)
        }
    }

    /**
     * A successful region choice brings back the bonus price and restarts the guide/bonus chain.
     * Any other result, including a cancelled region screen, just retries showTips.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            bonusPrice = data?.extras?.getString("price")
            checkOpenGuide()
        } else {
            showTips()
        }
    }

    /**
     * Asks the server for carpool settings. Only code 100 with data.type 1 opens CarpoolActivity;
     * every other outcome shows the server's msg.
     */
    private fun crpool_settings() {
        postData(
            "user_api/orderx/crpool_settings",
            null,
            object : DialogCallback<ResponseBean<CarpoolSettingsBean>>(this) {
                override fun onSuccess(response: Response<ResponseBean<CarpoolSettingsBean>>) {
                    if (response.body().code == 100) {
                        if (response.body().data.type == 1) {
                            startActivity(Intent(this@MainActivity, CarpoolActivity::class.java))

                        } else {
                            ToastUtils.showToast(response.body().msg)
                        }

                    } else
                        ToastUtils.showToast(response.body().msg)
                }
            })
    }

    /**
     * 检查当前行程
     * @return 返回是否可以创建订单，false无法发单 true可以发单
     */
    private fun canCreateOrder(type: Int): Boolean {
        //先取出处理中列表
        val orderProcessList = ArrayList<OrderProcessDataBean>()
        // Gathers shunfeng, taxi and damages, leaving behalf out unlike processList. The total
        // count picks between a direct chat and the list dialog below.
        if (orderStatus?.shunfeng != null) orderProcessList.addAll(orderStatus?.shunfeng!!)
        if (orderStatus?.taxi != null) orderProcessList.addAll(orderStatus?.taxi!!)
        if (orderStatus?.damages != null) orderProcessList.addAll(orderStatus?.damages!!)

        //判断是有欠款
        if (orderStatus?.damages != null) {
            // Any unpaid (damages) order blocks ordering. With exactly one order overall the user
            // gets a pay prompt that opens its chat; otherwise the list dialog opens. Either way
            // the result is false.
            if (orderStatus?.damages?.size != null && orderStatus?.damages?.size!! > 0) {
                //只有一个订单时直接提示支付
                if (orderProcessList.size == 1) {
                    val dialog =
                        IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
                    dialog.setTitle("提示")
                        .setMessage("您当前未支付的订单，是否支付？")
                        .setNegativeMsg("取消")
                        .setPositiveMsg("查看")
                        .setPositiveOnClickListener(DialogInterface.OnClickListener { _, _ ->
                            val damages = orderStatus?.damages
                            startActivity(
                                Intent(this@MainActivity, ChatActivity::class.java)
                                    .putExtra("order_id", damages!![0].order_order_id)
                            )
                        })
                        .show()
                } else {
                    orderStatus?.let { showOrderingDialog(it) }
                }
                return false //有欠款订单，得去支付
            }
        }
        // Types 1 and 2 are blocked only by taxi orders and type 3 only by shunfeng orders; any
        // other type is always allowed. For example, type 3 with one taxi order and no shunfeng
        // order returns true.
        if (type == 1 || type == 2) {
            if ((orderStatus?.taxi?.size ?: 0) <= 0) {
                return true
            }
        } else if (type == 3) {
            // Elvis binds tighter than <=, so this reads as (size ?: 0) <= 0, the same test as the
            // taxi branch; a null list counts as empty.
            if (orderStatus?.shunfeng?.size ?: 0 <= 0) {
                return true
            }
        } else {
            return true
        }

        // Reached only when the requested type already has orders. The user is pointed at the
        // existing one or the list, and no new order is allowed.
        if (orderProcessList.size == 1) {
            val dialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
            dialog.setTitle("提示")
                .setMessage("您当前有一个正在进行的订单，是否查看？")
                .setNegativeMsg("取消")
                .setPositiveMsg("查看")
                .setPositiveOnClickListener(DialogInterface.OnClickListener { _, _ ->
                    startActivity(
                        Intent(this@MainActivity, ChatActivity::class.java)
                            .putExtra("order_id", orderProcessList.get(0).order_id)
                    )
                }).show()
        } else {
            orderStatus?.let { showOrderingDialog(it) }
        }

        return false
    }

    /**
     * 显示正在进行中的订单dialog
     */
    private fun showOrderingDialog(orderStatus: OrderProcessingBean) {
        // Lists all shunfeng, taxi and damages orders. Tapping a row opens its chat and closes the
        // dialog; the close icon is handled by OrderingDialogCloseListener.
        val dialog = AlertDialog.Builder(this@MainActivity).create()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val view = View.inflate(this, R.layout.dialog_ordering, null)
        dialog.setView(view)
        dialog.show()

        //获取列表数据
        val orderList = ArrayList<OrderProcessDataBean>()
        orderStatus?.shunfeng?.let { orderList.addAll(it) }
        orderStatus?.taxi?.let { orderList.addAll(it) }
        orderStatus?.damages?.let { orderList.addAll(it) }

        // The title says "待支付" only when every listed order is a damages entry. For example, two
        // damages and nothing else gives "您有两个订单待支付", while one taxi and one damages gives
        // "您有两个订单正在进行中".
        view.findViewById<TextView>(R.id.tvTitle).text =
        if (orderStatus?.damages !=null && orderList.size == orderStatus?.damages?.size ) "您有${TooltoCh(orderList.size)}个订单待支付"
        else "您有${TooltoCh(orderList.size)}个订单正在进行中"
        val rvOrderList = view.findViewById<RecyclerView>(R.id.rvOrderList)
        rvOrderList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val orderingAdapter = OrderingAdapter(orderList)
        rvOrderList.adapter = orderingAdapter
        orderingAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(this@MainActivity, ChatActivity::class.java)
                    .putExtra(
                        "order_id",
                        if (TextUtils.isEmpty(orderList.get(position).order_order_id))
                            orderList.get(position).order_id
                        else orderList.get(position).order_order_id
                    )
            )
            dialog.dismiss()
        }

        view.findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener(OrderingDialogCloseListener(dialog))
    }

    /**
     * Maps 0 through 9 to Chinese numerals, using "两" for 2 as in counts. Any other number keeps
     * its decimal text, so 12 returns "12". The result is never null despite the nullable type.
     */
    fun TooltoCh(num: Int): String? {
        var res = num.toString()
        when (num) {
            0 -> res = "零"
            1 -> res = "一"
            2 -> res = "两"
            3 -> res = "三"
            4 -> res = "四"
            5 -> res = "五"
            6 -> res = "六"
            7 -> res = "七"
            8 -> res = "八"
            9 -> res = "九"

        }
        return res
    }

    /**
     * Guests get tv_order hidden and no request. On code 100 the method replaces orderStatus,
     * rebuilds processList from all four lists, shows tv_order only when something is in progress,
     * and then offers the one-time reminder.
     */
    private fun requestCurrentOrder() {
        if (!checkLoginStatus(false)) {
            var tv_order = findViewById<TextView>(R.id.tv_order)
            tv_order.setVisibility(View.GONE)
            return
        }
        //获取处理中的订单数据
        val map = HashMap<String, String>()
        map["province"] = App.provinceName
        postData(
            "user_api/order/processing",
            map,
            object : DialogCallback<ResponseBean<OrderProcessingBean>>(this) {
                override fun onSuccess(response: Response<ResponseBean<OrderProcessingBean>>) {
                    if (response.body().code == 100) {
                        orderStatus = response.body().data

                        processList.clear()
                        orderStatus?.shunfeng?.let { processList.addAll(it) }
                        orderStatus?.taxi?.let { processList.addAll(it) }
                        orderStatus?.behalf?.let { processList.addAll(it) }
                        orderStatus?.damages?.let { processList.addAll(it) }
                        if (processList.size > 0) {
                            var tv_order = findViewById<TextView>(R.id.tv_order)
                            tv_order.setVisibility(View.VISIBLE)
                        } else {
                            var tv_order = findViewById<TextView>(R.id.tv_order)
                            tv_order.setVisibility(View.GONE)
                        }
                        openProcessDialog()

                    } else ToastUtils.showToast(response.body().msg)
                }
            })

    }

    /**
     * On code 100 the count under "num" drives the red dots on the main bar and in the home menu
     * fragment; null data counts as 0. Guests only get tv_order hidden, matching
     * requestCurrentOrder.
     */
    private fun requestUnreadMessage() {
        if (!checkLoginStatus(false)) {
            var tv_order = findViewById<TextView>(R.id.tv_order)
            tv_order.setVisibility(View.GONE)
            return
        }
        //获取未读消息数量
        postData("user_api/orderx/unread_message", null, object :
            JsonCallbackNoBindContext<ResponseBean<HashMap<String, Int>>>() {
            override fun onSuccess(response: Response<ResponseBean<HashMap<String, Int>>>) {
                if (response.body().code == 100) {
                    Log.e("未读的数量：", response.body().data?.get("num").toString())
                    val res = if (response.body().data == null) 0 else response.body().data.get("num")!!
                    var ivRemind = findViewById<ImageView>(R.id.ivRemind)
                    ivRemind.visibility = if (res > 0) View.VISIBLE else View.GONE
                    // The menu's dot is found through the fragment's view, so the menu fragment
                    // must already be attached with its view created.
                    val ivMessageRemind = supportFragmentManager.findFragmentById(R.id.fragment_home_menu)!!.view!!.findViewById<ImageView>(R.id.ivMessageRemind)
                    ivMessageRemind.visibility = if (res > 0) View.VISIBLE else View.GONE
                }
            }
        })

    }


    /**
     * Stores the social prompt count for the llFind popup and toggles the main-bar dot from it;
     * null data counts as 0.
     */
    private fun requestUnreadXianquan() {
        if (!checkLoginStatus(false)) {
            val tv_order = findViewById<TextView>(R.id.tv_order)
            tv_order.visibility = View.GONE
            return
        }
        //获取闲圈提醒数量
        postData("user_api/iteration/prompt", null, object :
            JsonCallbackNoBindContext<ResponseBean<HashMap<String, Int>>>() {
            override fun onSuccess(response: Response<ResponseBean<HashMap<String, Int>>>) {
                if (response.body().code == 100) {
                    var res = if (response.body().data == null) 0 else response.body().data.get("num")!!
                    xianquan_num = res
                    var ivRemind = findViewById<ImageView>(R.id.ivRemind_xianquan)
                    ivRemind.visibility = if (xianquan_num > 0) View.VISIBLE else View.GONE
                }
            }
        })

    }

    /**
     * The recording is uploaded first. UpdateVoiceFileCallback receives pressBtnType and the
     * duration, captured at the time of the call.
     */
    private fun updateVoiceFile(file: File, voiceDuration: Int, pressBtnType: Int) {
        postUploadYLYFile(file, UpdateVoiceFileCallback(this, pressBtnType, voiceDuration, this))
    }

    /**
     * Sends a voice order built from the location, address and region names kept in App, the
     * stored user's name and phone, and the uploaded audio with its length. The reply is parsed
     * twice: first for the code, then for the order data. Code 100 with data opens ChatActivity
     * with the order id and number.
     */
    fun createOrder(orderType: Int, audio: String, voiceDuration: Int) {

        //创建订单
        val map = HashMap<String, String>()
        map["province"] = App.provinceName
        map["city"] = App.cityName
        map["area"] = App.areaName
        map["type"] = orderType.toString()
        map["place_lat"] = App.myLatitude.toString()
        map["place_lng"] = App.myLongitude.toString()
        map["place_address"] = App.place_address
        val userInfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)
        map["place_name"] = userInfo!!.name
        map["place_phone"] = userInfo.phone
        map["audio"] = audio
        map["audio_length"] = voiceDuration.toString()
        postData(
            "user_api/order/insert_order",
            map,
            object : StringCallbackDialog(this) {
                override fun onSuccess(response: Response<String?>?) {
                    val gson = Gson()
                    val simpleResponse = gson.fromJson(
                        response!!.body(),
                        SimpleResponse::class.java
                    )
                    if (simpleResponse.code == 100) {
                        // Records that the user has completed an order for the guide bookkeeping,
                        // before the chat opens.
                        GuideRecordUtil.CheckCompletedOrder()
                        //跳转到订单详情页面
                        var submitResult =
                            Gson().fromJson(response.body(), OrderSubmitResultBean::class.java)
                        if (submitResult?.data != null) {
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    ChatActivity::class.java
                                ).putExtra("order_id", submitResult.data.order_id).putExtra(
                                    "number",
                                    submitResult.data?.number
                                )
                            )
                        } else {
                            ToastUtils.showToast("创建订单失败，请稍后重试!")
                        }
                    } else {
                        ToastUtils.showToast(simpleResponse.msg)
                    }
                }
            }
        )
    }

    /**
     * Orders from a specific driver's marker, with no audio and the driver id added to the same
     * location fields. Code 100 opens the chat flagged "by_driver". Code 104 shows the "taxi too
     * far, use voice" notice, and any other code shows the server msg.
     */
    private fun createOrderByDriver(orderType: Int, driverId: String) {

        val userinfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)!!
        val map = HashMap<String, String>()
        map["province"] = App.provinceName
        map["city"] = App.cityName
        map["area"] = App.areaName
        map["type"] = orderType.toString()
        map["place_lat"] = App.myLatitude.toString()
        map["place_lng"] = App.myLongitude.toString()
        map["place_name"] = userinfo.name
        map["place_phone"] = userinfo.phone
        map["place_address"] = App.place_address
        map["driver_id"] = driverId
        postData(
            "user_api/order/insert_order_user",
            map,
            object : StringCallbackDialog(this) {
                override fun onSuccess(response: Response<String?>) {
                    //跳转到订单详情页面

                    var baseBean = GsonUtils.gsonIntance().gsonToBean(
                        response.body(), BaseBean::class.java
                    )
                    if (baseBean.code == 100) {
                        GuideRecordUtil.CheckCompletedOrder()
                        var submitResult = GsonUtils.fromJsonObject(
                            StringReader(response.body()),
                            OrderSubmitBean::class.java
                        )
                        startActivity(
                            Intent(
                                this@MainActivity,
                                ChatActivity::class.java
                            ).putExtra("order_id", submitResult.data.order_id)
                                .putExtra("by_driver", true)
                        )
                    } else if (baseBean.code == 104) {
                        IAlertDialog(
                            this@MainActivity,
                            IAlertDialog.LayoutStyle.DEFAULT_SINGLE,
                            Gravity.CENTER
                        )
                            .setTitle("提示")
                            .setMessage("您好，当前出租车距您过远，请使用下方麦克风进行语音叫车！")
                            .setPositiveMsg("知道啦").show()
                    } else {
                        ToastUtils.showToast(baseBean.msg)
                    }
                }
            }
        )
    }

    /**
     * 1.坐标位置转换为地址
     */
    fun getFromLocationAsynMy(postion: LatLonPoint, radius: Float) {
        // The search is asynchronous; its answer arrives in onRegeocodeSearched.
        val query = RegeocodeQuery(postion, radius, GeocodeSearch.AMAP)
        geocoderSearch!!.getFromLocationAsyn(query)
    }

    /**
     * Converts the point to screen pixels, moves it 240 pixels down and converts back to
     * coordinates. For example, a target drawn at (540, 960) becomes the location under (540,
     * 1200). It needs a loaded map projection.
     */
    fun offsetCenterPostion(centerPostion: LatLng): LatLng {
        val screenCenter = getMap()?.projection?.toScreenLocation(centerPostion)!!
        return getMap()?.projection?.fromScreenLocation(
            Point(
                screenCenter.x,
                screenCenter.y + 240
            )
        )!!
    }

    /**
     * Removes any previous center marker first, so at most one exists. The new one is invisible,
     * drawn above car markers with zIndex 99, and tagged "centerMaker" so onMarkerClick can
     * recognize it.
     */
    fun addCenterButton(postion: LatLng) {
        if (centerMaker != null)
            centerMaker!!.remove()
        centerMaker = getMap()!!.addMarker(
            MarkerOptions().position(postion)
                .zIndex(99f)
        )

        centerMaker?.setVisible(false)
        centerMaker?.setObject("centerMaker")
    }

    private fun initCarInfo() {
        // The first refresh fires after one second and then every 15 seconds on the main thread.
        // Registering with addDisposable ties the subscription to the base activity's disposable
        // handling.
        addDisposable(
            Observable.interval(1, 15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getCarinfo()
                })
        )
    }


    private fun getCarinfo() {
        val map = HashMap<String, String>()

        // Queries around the last known position stored in App, with a fixed radius value of "1".
        map["lat"] = App.myLatitude.toString()
        map["lng"] = App.myLongitude.toString()
        map["radius"] = "1"
        postData(
            "user_api/site/get_round_driver_list",
            map,
            object :
                JsonCallbackNoBindContext<ResponseBean<ArrayList<AroundCarListResultBean>>>() {
                override fun onSuccess(response: Response<ResponseBean<ArrayList<AroundCarListResultBean>>>) {
                    // Only code 100 redraws; any other reply leaves the previous markers on the
                    // map.
                    if (response.body().code == 100) drawCarListInMap(response.body().data!!)
                }
            })
    }

    fun drawCarListInMap(carList: ArrayList<AroundCarListResultBean>) {
        // Old markers are removed from the map as well as from the map of ids, so each poll shows
        // exactly the latest list.
        if (!onlineDriverMapList.isEmpty()) {
            for (iterator in onlineDriverMapList) {
                iterator.value?.remove()
            }
            onlineDriverMapList.clear()
        }

        for (carBean in carList) {

            val view = getLayoutInflater().inflate(R.layout.marker_car_view, null, false)
            // is_carry 1 uses the carrying-passenger image; any other value uses the empty-car
            // image.
            if (carBean.is_carry == 1) {
                view.findViewById<TextView>(R.id.tv_carmarker_text)
                    .setBackgroundResource(R.drawable.home_img_carrypassenger)
            } else {
                view.findViewById<TextView>(R.id.tv_carmarker_text)
                    .setBackgroundResource(R.drawable.home_img_emptycar)
            }
            val marker = getMap()!!.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .zIndex(2f)
            )

            if (marker != null) {
                marker.position = LatLng(carBean.lat.toDouble(), carBean.lng.toDouble())
            }
            // The bean is attached to the marker so onMarkerClick can recover the driver id.
            marker?.`object` = carBean

            onlineDriverMapList.put(carBean.id, marker)
            if (marker != null) {
                marker.showInfoWindow()
            }

        }
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        // When the camera stops, the point under the shifted marker is reverse-geocoded within 100
        // meters.
        if (centerMaker != null && cameraPosition != null) {

            val shiftedCenter = offsetCenterPostion(cameraPosition.target!!);
            getFromLocationAsynMy(
                LatLonPoint(shiftedCenter.latitude, shiftedCenter.longitude),
                100f
            )
        }
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
        // Keeps the hidden center marker at the shifted point while the camera moves.
        if (centerMaker != null) {
            centerMaker?.position = offsetCenterPostion(cameraPosition!!.target!!);
        }
    }

    /**
     * Every path returns false, so the map's default marker handling still runs. Only taxi mode
     * creates orders: a guest gets the login prompt, the centerMaker tag is ignored, and a car
     * marker first passes canCreateOrder(1). If TIPS_28 is recorded, the order goes out directly;
     * otherwise a confirm dialog appears, and confirming with the checkbox ticked records TIPS_28
     * so later taps skip the dialog.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (!checkLoginStatus(true)) return false
        if (pressBtnType == 2) {
            if (marker?.`object` != null) {
                if (marker.`object` is String) {
                    if (TextUtils.equals(marker.`object` as String, "centerMaker")) {

                    }
                } else if (marker.`object` is AroundCarListResultBean) {
                    //防止发重复单，需要判断是否存在进行中的订单
                    val carBean = marker?.`object` as AroundCarListResultBean
                    if (!canCreateOrder(1)) {

                    } else {
                        if(GuideRecordUtil.GetFinished(GuideRecordUtil.TIPS_28)){
                            createOrderByDriver(1, carBean!!.id)
                        } else {
                            val dialog = IAlertDialog(
                                this@MainActivity,
                                IAlertDialog.LayoutStyle.DEFAULT_RECORD,
                                Gravity.CENTER
                            )
                            val cbRecord = dialog.findViewById<CheckBox>(R.id.cbRecord)
                            dialog
                                .setTitle("提示")
                                .setMessage("点击车辆即为叫车哦~确认下单吗？")
                                .setNegativeMsg("取消")
                                .setPositiveMsg("确认")
                                .setPositiveOnClickListener(DialogInterface.OnClickListener { _, _ ->
                                    createOrderByDriver(1,carBean.id)
                                    if(cbRecord!!.isChecked) GuideRecordUtil.SetFinished(
                                        GuideRecordUtil.TIPS_28)
                                 })
                                .setNegativeOnClickListener(GuideRecordClickListener(cbRecord))
                                .show()
                        }
                    }
                }

            }
        } else {
            IAlertDialog(
                this@MainActivity,
                IAlertDialog.LayoutStyle.DEFAULT_SINGLE,
                Gravity.CENTER
            )
                .setTitle("提示")
                .setMessage("点击叫车仅支持出租车类型哦~")
                .setPositiveMsg("知道啦").show()
        }
        return false
    }

    /**
     * 检查是否能够录音
     */
    override fun canRecordVoice(recordVoice: RecordVoiceImage): Boolean {
        if (!checkLoginStatus(true)) return false
        //检查是否可以创建订单
        return canCreateOrder(1)
    }

    /**
     * 录音结束回调
     */
    override fun onFinishedRecord(file: File, voiceDuration: Int) {
        // Login is checked again because the session can change during recording. A file that was
        // never written is reported as a permission problem instead of being uploaded.
        if (!checkLoginStatus(true)) return
        if (!file.exists()) {
            ToastUtils.showToast("录制语音失败，请检查权限")
            return
        }
        Log.i("onFinishedRecord", "语音录制完成")
        updateVoiceFile(file, voiceDuration, pressBtnType)
    }

    fun playVoice(voice: Int) {
        // A new player is created on every call. The raw resource is read through its descriptor
        // with start offset and length, because raw resources sit inside the package file rather
        // than as separate files.
        mediaPlayer = MediaPlayer()

        val file = resources.openRawResourceFd(voice)

        mediaPlayer!!.reset()
        try {
            mediaPlayer!!.setDataSource(
                file.fileDescriptor,
                file.startOffset, file.length
            )
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        mediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(p0: MediaPlayer?) {
                mediaPlayer!!.start()
            }
        })
        // After playback completes, the player is reset.
        mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(p0: MediaPlayer?) {
                mediaPlayer!!.reset()
            }
        })

    }

    /**
     * Fetches one order's details; OrderInfoCallback passes the parsed result to action.
     */
    private fun getOrderInfo(order_id: String, action: IActionWithParam<OrderDetailResultBean>) {
        val params = HashMap<String, String>()
        params["order_id"] = order_id
        postData(
            "user_api/order/order_info", params,
            OrderInfoCallback(action)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SingleTalkNewMessageEvent) {

        if (!UserUtils.isLogin()) return

        //处理消息逻辑
        if (event.C.s == 60) {
            val msg = Gson().fromJson(
                event.C.m,
                VoiceCallParameter::class.java
            )
            when (msg.voiceCallStatus!!) {
                1 -> {
                    val orderId: String? = event.C.p
                    if (orderId != null) {
                        getOrderInfo(orderId, object : IActionWithParam<OrderDetailResultBean> {
                            override fun callback(res: OrderDetailResultBean) {
                                //正在呼叫
                                val data = res.data
                                val parameter = CallParameterBean()
                                // Order id and room id both come from the order's id; if data is
                                // null, both become the text "null".
                                parameter.setOrderId(data?.id.toString())
                                parameter.setRoomId(data?.id.toString())
                                parameter.setDriverPhone(data?.driver_phone)
                                parameter.setDriverHeadimg(data?.headimg)
                                parameter.setDriverName(data?.driver_name)
                                //是否为呼叫发起人
                                parameter.setInitiator(false)
                                // The same parameters are both cached in App and passed in the
                                // bundle to CallActivity.
                                App.getInstance().setCallCache(parameter)
                                val app = App.getInstance()
                                val intent = Intent(
                                    app.applicationContext,
                                    CallActivity::class.java
                                )
                                // NEW_TASK is set because the intent is built on the application
                                // context rather than this activity.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                val b = Bundle()
                                b.putSerializable("CallParameterBean", parameter)
                                intent.putExtra("Call_Bundle", b)
                                startActivity(intent)
                            }
                        })
                    }
                }
                8 -> {
                    ToastUtils.showToast("语音通话已取消")
                    EventBus.getDefault().post(CallSendMessageEvent())
                    App.getInstance().setCallCache(null)
                }
                9 -> {
                    ToastUtils.showToast("对方无应答")
                    EventBus.getDefault().post(CallSendMessageEvent())
                    App.getInstance().setCallCache(null)
                }
            }
        }

    }

    /**
     * Required by OnGeocodeSearchListener; forward geocoding results are not used on this screen.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
    }

    /**
     * Reverse geocoding results from getFromLocationAsynMy arrive here and are not used further.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
    }
}
