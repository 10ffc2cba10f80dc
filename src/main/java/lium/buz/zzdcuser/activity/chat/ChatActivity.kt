/*
 * Runs the chat screen for a single order. It loads the order by the id in the launching intent.
 * From the order's type and status it builds the title, header, bottom bar and action buttons. It
 * then pages in the order's message history and lets the user send voice, picture, video and
 * position messages. Most actions post to a server path and, on code 100, call
 * getOrderInfoByOrderId, which re-reads the order into orderBean, rebuilds the screen and then
 * reloads ratings and history; most click handlers dereference orderBean with !!, so they assume
 * that first load has succeeded. Outgoing media is added locally with a negative id and SENDING
 * status, then uploaded, then marked SENT. Payments go through WeChat, Alipay or account balance
 * and report back as EventBus PaySuccessEvent or PayFailEvent, which can lead to a lottery dialog.
 */
package lium.buz.zzdcuser.activity.chat

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import chat.ChatUiHelper
import chat.activity.LMMessage
import chat.activity.MsgSendStatus
import chat.activity.MsgType
import chat.event.SingleTalkNewMessageEvent
import chat.utils.MediaManager
import chat.view.RecordVoiceButton
import cn.sharesdk.framework.PlatformActionListener
import com.alipay.sdk.app.PayTask
import com.bradaria.hjcdriver.bean.CancelOrderBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lmlibrary.Constants
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.BitmapCallback
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.callbck.StringCallback
import com.lmlibrary.callbck.StringCallbackDialog
import com.lmlibrary.manager.AppActivityManager
import com.lmlibrary.utils.SpUtils
import com.lmlibrary.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.Response
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_chat.*
import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.Interface.IAction
import lium.buz.zzdcuser.Interface.IActionWithParam
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.DriverInfoActivity
import lium.buz.zzdcuser.activity.RedPacketDetialActivity
import lium.buz.zzdcuser.activity.RedPacketSendActivity
import lium.buz.zzdcuser.activity.address.AddressListActivity
import lium.buz.zzdcuser.activity.social.PreviewImageAndVideoActivity
import lium.buz.zzdcuser.activity.security.SecurityCenterActivity
import lium.buz.zzdcuser.activity.social.XianQuanShareActivity
import lium.buz.zzdcuser.adapter.CarpoolHeaderAdapter
import lium.buz.zzdcuser.adapter.CarpoolHeaderAdapter2
import lium.buz.zzdcuser.bean.CallParameterBean
import lium.buz.zzdcuser.bean.DriverRatingBean
import lium.buz.zzdcuser.bean.LotteryItemBean
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.OrderDetailResultBean
import lium.buz.zzdcuser.bean.OrderUserListBean
import lium.buz.zzdcuser.bean.RedPacketDetailsBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.WXPayBean
import lium.buz.zzdcuser.bean.WXPayResultBean
import lium.buz.zzdcuser.bean.content.AudioBean
import lium.buz.zzdcuser.bean.content.FixTalkBean
import lium.buz.zzdcuser.bean.content.PictureBean
import lium.buz.zzdcuser.bean.content.PostionBean
import lium.buz.zzdcuser.bean.content.TalkAudioBean
import lium.buz.zzdcuser.bean.content.TalkHistoryBean
import lium.buz.zzdcuser.bean.content.TalkHistoryUser
import lium.buz.zzdcuser.bean.content.TalkPayBean_Carpool
import lium.buz.zzdcuser.bean.content.TalkPictureBean
import lium.buz.zzdcuser.bean.content.TalkPostionBean
import lium.buz.zzdcuser.bean.content.TalkVideoBean
import lium.buz.zzdcuser.bean.content.VideoBean
import lium.buz.zzdcuser.bean.content.czc.CommentTapBean
import lium.buz.zzdcuser.bean.content.czc.TalkCommentBean
import lium.buz.zzdcuser.bean.content.czc.TalkDeditBean
import lium.buz.zzdcuser.dialog.TipsDialog
import lium.buz.zzdcuser.event.CallSendMessageEvent
import lium.buz.zzdcuser.event.PayFailEvent
import lium.buz.zzdcuser.event.PaySuccessEvent
import lium.buz.zzdcuser.utils.DateUtil
import lium.buz.zzdcuser.utils.GuideRecordUtil
import lium.buz.zzdcuser.utils.IAlertDialog
import lium.buz.zzdcuser.utils.LogUtil
import lium.buz.zzdcuser.utils.PayResult
import lium.buz.zzdcuser.utils.PermissionUtils
import lium.buz.zzdcuser.utils.ShareUtils
import lium.buz.zzdcuser.view.AbastractDragFloatActionButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides being the activity, it receives three kinds of callback: item-child clicks from the chat
 * list (onItemChildClick), the record button's canRecordVoice and onFinishedRecord checks, and the
 * rating-form submit (onItemClick). So the list rows and the record button both route their
 * actions back into this class.
 */
class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, RecordVoiceButton.IRecordVoice,
    OnItemPtEvaClickListener {
    /**
     * Request codes that onActivityResult switches on. REQUEST_CODE_CAMERA is used for the
     * single-image gallery pick, not just the camera. REQUEST_IMAGE_TOUSU is used for the
     * complaint image grid. Two launches that shared a code would be indistinguishable when their
     * results come back.
     */
    private val REQUEST_CODE_CAMERA = 1111
    private val REQUEST_CODE_VEDIO = 2222
    private val REQUEST_CODE_POSTION = 3333
    private val REQUEST_IMAGE_TOUSU = 4444
    private val REQUEST_CHOOSE_ADDRESS = 300
    private val REQUEST_RED_PACKET = 5555
    var mAdapter: ChatAdapter? = null
    var mUiHelper: ChatUiHelper? = null
    var mediaPlayer: MediaPlayer? = null
    var order_id = ""
    /**
     * The rendered message rows, in display order, passed to ChatAdapter when it is built. The
     * code mutates this list and then notifies the adapter. Lookups such as msglist[position] in
     * onItemChildClick assume its indices line up with the adapter's rows.
     */
    protected var msglist = ArrayList<LMMessage>()
    /**
     * The raw history beans the rows are built from. Each item of a fetched page is inserted at
     * index 0, so a page's order is reversed here. getStarRatingResult scans this list from its
     * end, and simulatedData copies the group flag and driver from its first entry.
     */
    protected val talkHistoryBeanList = ArrayList<TalkHistoryBean>()
    var mCarpoolHeaderAdapter: CarpoolHeaderAdapter? = null
    var mCarpoolHeaderAdapter2: CarpoolHeaderAdapter2? = null //拼车乘客头部
    /**
     * The backing list for CarpoolHeaderAdapter2. initCarpoolHeader clears and refills it in place
     * from orderBean.user_list, so the adapter created once keeps seeing current passengers.
     */
    var mCarpoolUserList: ArrayList<OrderUserListBean> = ArrayList()
    //同城拼车 待推送用户列表
    var showCarPoolUserList = false
    /**
     * isPayOrder is set true by getPayInfo for order payments and false for cancel-fee payments
     * and red packets. The PaySuccessEvent handler plays the finish sound and opens the lottery
     * only when it is true.
     */
    var dialogPay: IAlertDialog? = null
    var isPayOrder = false
    /**
     * isNeedShowTips mirrors window focus. showTips starts the guide only while the window is
     * focused.
     */
    private var isNeedShowTips = false
    /**
     * showBonus becomes true when checkLottery runs with an empty zt. After that, neither the
     * payment callback nor the server push opens another lottery for this screen instance.
     */
    var showBonus = false
    var isSmoothScroll = false
    /**
     * The dispatch-progress dialog, or null when it is not showing. Its dismiss listener resets it
     * to null, so openOrderProcess and showTips can use the null check as "not open".
     */
    private var pgrsDialog: AlertDialog? = null
    var tipsDialog: TipsDialog? = null
    private var postDialog: IAlertDialog? = null
    private var restarDialog: IAlertDialog? = null
    var address_detail = ""
    var name = ""
    var phone = ""
    var address_id = ""
    /**
     * 订单详情
     */
    var orderBean: OrderDetailBean? = null
    var ratingList: List<DriverRatingBean>? = null
    private var iwxapi: IWXAPI? = null
    private var tousuAdapter: ImageTouSuAdapter? = null
    private var tousuPosition = 0
    //暂时记录在播放动画的左侧语音显示
    private var tempAudioLeft: ImageView? = null
    //暂时记录在播放动画的右侧语音显示
    private var tempAudioRight: ImageView? = null
    var userInfo: UserInfoResultBean? = null
    private var mStatusBarView: View? = null
    /**
     * The Message.what value tagging Alipay results that the pay thread hands to mHandler.
     */
    private val SDK_PAY_FLAG = 0x01
    // Alipay result status: "9000" paid, "6001" cancelled by the user
    private val mHandler = object : Handler() {
        // The handler is built during field initialisation on the main thread with the no-argument
        // Handler constructor, so this runs on the main looper. The toasts and EventBus posts
        // below therefore happen on the UI thread even though payV2 ran on a worker thread.
        override fun handleMessage(msg: Message) {

            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the result map returned by PayTask.payV2 in setAliPay, and PayResult
                // reads the status and result from it.
                val resultInfo = msg.obj as Map<String, String>
                val payResult = PayResult(resultInfo)
                val resultStatus = payResult.getResultStatus()
                val result = payResult.getResult()
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post(PaySuccessEvent())
                } else {
                    if (TextUtils.equals(
                            resultStatus,
                            "6001"
                        )
                    ) {
                        ToastUtils.showToast("支付取消")
                        EventBus.getDefault().post(PayFailEvent())
                    } else {
                        ToastUtils.showToast("支付失败")
                        EventBus.getDefault().post(PayFailEvent())
                    }
                }
            }
        }
    }
    private var alipay_info: String? = null
    /**
     * The history page number. getOrderInfoByOrderId resets it to 1, and page 1 makes
     * setHistoryListData clear both lists and rebuild from scratch.
     */
    private var page = 1//页码

    var delayTime: Long = 300
    /**
     * The local id counter for outgoing media. Each send takes the current value and then
     * decrements it, giving -1, -2, -3 and so on. submitToServerWithId later finds the row by this
     * id to mark it SENT.
     */
    private var customId = -1
    var orderStat = "取消订单"
    var platformActionListener: PlatformActionListener = SharePlatformListener()
    /**
     * tousuMedia holds the picker's selection for the complaint form. tousuImage holds their file
     * paths, preferring compressPath, and is rebuilt by refreshTouSuImage and uploaded by
     * uploadFiles.
     */
    var tousuMedia: MutableList<LocalMedia> = ArrayList()
    var tousuImage: MutableList<String> = ArrayList()

    /**
     * The activity can be reused for another order. The four tracked dialogs are closed first so
     * that none from the previous order stays on screen. The screen is then rebuilt from the new
     * intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        tipsDialog?.dismiss()
        pgrsDialog?.dismiss()
        postDialog?.dismiss()
        restarDialog?.dismiss()
        initViewData(intent)
    }

    /**
     * Voice and photo permissions are requested before any order loads. ADJUST_RESIZE makes the
     * window shrink for the keyboard, so the input bar stays above it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setTitleWithBack("闪电对话")
        requestVoicePermissions()
        requestPhotoPermissions()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initViewData(intent)
        // The WeChat API handle is created after initViewData. It is only read by the payment
        // methods, which run later on user clicks.
        iwxapi = WXAPIFactory.createWXAPI(this, null)
        findViewById<RecordVoiceButton>(R.id.btnAudio).SetIRecordVoiceListener(this)
        AppActivityManager.getInstance().registerListener(ChatLifecycleCallbacks(this))
    }

    fun getOrderId(): String {
        return order_id
    }

    private fun initViewData(intent: Intent?) {
        isSmoothScroll = false
        // The order id extra is required. Without it the method returns after a toast, and
        // order_id, the adapter and the order all keep whatever an earlier intent set.
        if (!intent!!.hasExtra("order_id")) {
            ToastUtils.showToast("获取订单号失败，请返回重试")
            return
        }

        // An intent carrying "by_driver" opens the send-position prompt immediately, before the
        // order has loaded. While that prompt is open, showTips holds back the guide.
        if (intent.hasExtra("by_driver")) {
            openOrderPosition("叫单成功，赶快给司机发个定位吧！")
        }
        userInfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)
        order_id = intent.getStringExtra("order_id")
        // The "number" extra opens the dispatch-progress dialog. The null check stops a second
        // dialog when onNewIntent delivers "number" while one is already showing.
        if (intent.hasExtra("number") && pgrsDialog == null) {
            openOrderProcess()
        }
        // Complaint picks are cleared because they belonged to the previous order's form.
        tousuImage.clear()
        tousuMedia.clear()
        initTalkPanel()
        getOrderInfoByOrderId()
        // The remind badge is hidden once SpUtils holds the key "Remind" plus the order id. For
        // example, order 88 checks the key "Remind88".
        findViewById<ImageView>(R.id.ivRemind).visibility =
            if (SpUtils.getInstance().contains("Remind$order_id")) View.GONE else View.VISIBLE
    }

    private fun initTalkPanel() {

        // A fresh ChatAdapter is created on every call, including from onNewIntent, and bound to
        // the same RecyclerView. Listeners and the data observer are therefore attached again to
        // the new adapter each time.
        mAdapter = ChatAdapter(this, msglist)
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_chat_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_chat_list).adapter = mAdapter
        mAdapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_chat_list))
        mAdapter!!.setUpFetchListener(TalkPanelUpFetchListener)
        mAdapter!!.setOnItemChildClickListener(this)
        initChatUi()
        initVoiceListener()
        // Every id registered here is dispatched to onClick below. A view whose id is missing from
        // this list gets no click handling from onClick.
        addOnClickListeners(
            R.id.rlPhoto, R.id.rlVideo, R.id.rl_postion, R.id.llRedPacket,
            R.id.llShare, R.id.llPolice, R.id.llRemind, R.id.right_img,
            R.id.llDriver, 2131362649, R.id.llSFCDriver, R.id.llSFCCancel,
            R.id.tv_cancel_order, R.id.btnSend, R.id.tv_process, R.id.tvRecord, R.id.ll_carpool,
            R.id.llAddOrEdit, R.id.cbTalkAutoRecord, 2131361888, R.id.tv_call_phone, R.id.tvOrderInfo, R.id.tvShare,
            R.id.tvTouSu, R.id.llDriverPosition, R.id.ivLookMap, R.id.ivSecurityCenter, R.id.show_carpool_userlist, R.id.rlCarpoolMask
        )
        mAdapter!!.setOnItemPtEvaClickListener(this)
        mAdapter!!.setOnImageItemClickListener(object : OnImageItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // The complaint grid's empty-string entry is the "add" cell; refreshTouSuImage
                // appends it while fewer than 4 images are picked. Tapping it opens the gallery
                // with the current tousuMedia preselected, allowing up to 4 images.
                if (TextUtils.equals("", adapter.data[position].toString())) {
                    // The grid adapter is remembered so that refreshTouSuImage can push the
                    // updated list into it after the picker returns.
                    tousuAdapter = adapter as ImageTouSuAdapter
                    Log.e("PictureSelector", "" + tousuMedia.size)
                    PictureSelector.create(this@ChatActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(4)
                        .selectionMedia(tousuMedia)
                        .isCamera(true).compress(true).minimumCompressSize(100).selectionMode(PictureConfig.MULTIPLE)
                        .forResult(REQUEST_IMAGE_TOUSU)
                }
            }
        })
        mAdapter!!.registerAdapterDataObserver(TalkPanelDataObserver(this))
    }

    private fun initVoiceListener() {
        // Creates the voice cache directory under external storage when it is missing. This
        // happens before any recording is made.
        val sdFile = File(Environment.getExternalStorageDirectory(), Constants.VOICE_CACHE_DIR)
        if (!sdFile.exists()) {
            sdFile.mkdirs()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. A cancelled pick, position choice or red packet
        // leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CAMERA -> {
                    val picList = PictureSelector.obtainMultipleResult(data)
                    // The image pick was single-select, so only the first entry is used. Its
                    // compressed path is sent, and an empty path is rejected inside
                    // sendPicMessage.
                    val pic = picList[0].compressPath//压缩过的
                    sendPicMessage(pic)

                }
                REQUEST_CODE_VEDIO -> {
                    val videoList = PictureSelector.obtainMultipleResult(data)
                    if (videoList.isEmpty() || videoList.size <= 0) {
                        ToastUtils.showToast("选择视频失败")
                    } else {
                        // The video branch sends the raw path rather than compressPath, unlike the
                        // image branch.
                        val video = videoList[0].path
                        sendVideoMessage(video)
                    }


                }
                REQUEST_CODE_POSTION -> {
                    // The position picker returns lat, lon and address as strings.
                    // sendPostionMessage stores them as "lon,lat".
                    val lat = data!!.getStringExtra("lat")
                    val lon = data!!.getStringExtra("lon")
                    val address = data!!.getStringExtra("address")
                    sendPostionMessage(lat, lon, address)
                }
                REQUEST_IMAGE_TOUSU -> {
                    // The picker was given the current selection, so its result is the complete
                    // new set and replaces tousuMedia outright.
                    tousuMedia.clear()
                    tousuMedia.addAll(PictureSelector.obtainMultipleResult(data))
                    refreshTouSuImage()
                }
                REQUEST_CHOOSE_ADDRESS -> {
                    Log.e("ssssss", "data = " + data);
                    if (data != null) {
                        // The chosen address is kept in fields. set_daimai_order sends it later
                        // when the row's submit button is pressed; until then address_id stays
                        // empty and submit only shows a toast.
                        address_detail = data!!.getStringExtra("address_detail")
                        name = data!!.getStringExtra("name")
                        phone = data!!.getStringExtra("phone")
                        address_id = data!!.getStringExtra("address_id")
                        ToastUtils.showToast("已选择地址：" + address_detail)

                    }


                }
                REQUEST_RED_PACKET -> {
                    ToastUtils.showToast("发送红包完成")
                }
            }

        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Most branches read orderBean with !!, so they assume the first order load has completed.
        // Several branches first perform a click on ivAdd, the add button bound to ChatUiHelper.
        when (v!!.id) {
            2131361888 -> {
                //提交拼车请求
                val map = HashMap<String, String>()
                map["phone"] = userInfo!!.phone
                map["order_id"] = order_id
                postData("user_api/orderx/carpool", map, object : DialogCallback<ResponseBean<String>>(this@ChatActivity) {
                    override fun onSuccess(response: Response<ResponseBean<String>>) {
                        if (response.body().code == 100) {
                            getOrderInfoByOrderId()
                        } else {
                            ToastUtils.showToast(response.body().msg)
                        }

                    }
                })
            }
            R.id.tv_call_phone -> {
                checkAndOpenCall()
            }
            R.id.tvOrderInfo -> {
                openOrderProcess()
            }
            R.id.llRedPacket -> {
                findViewById<ImageView>(R.id.ivAdd).performClick()
                // Red packets open from status 10 upward. For example, status 9 shows the "only
                // after completion" dialog instead.
                if (orderBean!!.status < 10) {
                    IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT_SINGLE, Gravity.CENTER)
                            .setTitle("提示")
                            .setMessage("该功能仅可在订单完成后才可使用！若您临时增加行程产生费用，可以直接发红包给司机哦~")
                            .setPositiveMsg("知道啦")
                            .show()
                    return
                }
                isPayOrder = false
                startActivityForResult(Intent(this, RedPacketSendActivity::class.java).putExtra("order_id", orderBean?.order_id), REQUEST_RED_PACKET)
            }
            R.id.llShare -> {
                findViewById<ImageView>(R.id.ivAdd).performClick()
                // Chat sharing needs an accepted, unfinished order. Status 1 means no driver has
                // taken it yet, and statuses 2, 9, 10 and 11 count as ended.
                when (orderBean!!.status) {
                    1 -> {
                        ToastUtils.showToast("司机未接单，无法使用该功能哦！")
                        return
                    }
                    2, 9, 10, 11 -> {
                        ToastUtils.showToast("订单已结束，闪电对话冻结啦！")
                        return
                    }
                    else -> setShareChat()
                }

            }
            R.id.tvShare -> {
                setShareInfo()
            }
            R.id.llPolice -> {
                when (orderBean!!.status) {
                    // The police call is offered for statuses 4 to 9. Any other status shows the
                    // "trip not started" toast.
                    4, 5, 6, 7, 8, 9 -> {
                        findViewById<ImageView>(R.id.ivAdd).performClick()
                        callPolice()

                    }
                    else -> ToastUtils.showToast("行程暂未开启，无法使用该功能哦！")
                }
            }
            R.id.llSFCDriver -> {

                if (!TextUtils.isEmpty(orderBean?.driver_name)) {
                    startActivity(Intent(this, DriverInfoActivity::class.java)
                            .putExtra("driver_id", orderBean?.driver_id)
                            .putExtra("driver_name", orderBean?.driver_name)
                            .putExtra("car_number", orderBean?.car_number))
                }
            }
            R.id.rlPhoto -> {
                when (orderBean!!.status) {
                    2, 9, 10, 11 -> {

                        ToastUtils.showToast("订单已结束，闪电对话冻结啦！")
                    }
                    else -> {
                        findViewById<ImageView>(R.id.ivAdd).performClick()
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                                .compress(true)// 是否压缩 true or false
                                .compressSavePath(Constants.IMAGE_CACHE_DIR)//压缩图片保存地址
                                .minimumCompressSize(500)
                                .maxSelectNum(1)
                                .isCamera(true)
                                .selectionMode(PictureConfig.SINGLE)
                                .forResult(REQUEST_CODE_CAMERA)
                    }
                }
            }
            R.id.llDriver -> {

                if (!TextUtils.isEmpty(orderBean?.driver_name)) {
                    startActivity(Intent(this, DriverInfoActivity::class.java)
                            .putExtra("driver_id", orderBean?.driver_id)
                            .putExtra("driver_name", orderBean?.driver_name)
                            .putExtra("car_number", orderBean?.car_number))
                }
            }
            R.id.rlVideo -> {
                when (orderBean!!.status) {
                    2, 9, 10, 11 -> {
                        ToastUtils.showToast("订单已结束，闪电对话冻结啦！")
                    }
                    else -> {
                        findViewById<ImageView>(R.id.ivAdd).performClick()
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                                .isCamera(true)
                                .maxSelectNum(1)
                                .videoMaxSecond(5)//显示多少秒以内的视频or音频也可适用
                                .compress(true)// 是否压缩 true or false
                                .previewVideo(true)// 是否可预览视频 true or false
                                .recordVideoSecond(5)//录制视频秒数
                                .forResult(REQUEST_CODE_VEDIO)
                    }
                }
            }
            R.id.rl_postion -> {
                when (orderBean!!.status) {
                    2, 9, 10, 11 -> {
                        ToastUtils.showToast("订单已结束，闪电对话冻结啦！")
                    }
                    else -> {
                        findViewById<ImageView>(R.id.ivAdd).performClick()
                        startActivityForResult(Intent(this, SendPostionMapViewActivity::class.java), REQUEST_CODE_POSTION)
                    }
                }


            }
            R.id.tvTouSu -> {
                // A ccomplaint value of 1 means a complaint already exists. Otherwise getTousuInfo
                // posts to complainb and reloads the order on success.
                if (orderBean != null && orderBean!!.ccomplaint == 1) {
                    ToastUtils.showToast("您已投诉过了")
                    return
                }
                getTousuInfo()
            }
            R.id.llDriverPosition,
            R.id.ivLookMap -> {

                if (orderBean == null) {
                    ToastUtils.showLongToast("订单详情获取中")
                    return
                }
                if (orderBean?.driver_id.isNullOrEmpty()) {
                    ToastUtils.showLongToast("获取司机信息失败")
                    return
                }

                // A live, uncancelled order (status below 10 and not 2) opens the car-position
                // map. Otherwise it opens driver info. For example, status 5 opens the map and
                // status 10 opens the driver page.
                if (orderBean!!.status < 10 && orderBean!!.status != 2) {

                    startActivity(Intent(this, ShowCarPostionActivity::class.java)
                            .putExtra("driver_uuid", orderBean?.driver_uuid)
                    )
                } else {
                    if (!TextUtils.isEmpty(orderBean?.driver_name)) {
                        startActivity(Intent(this, DriverInfoActivity::class.java)
                                .putExtra("driver_id", orderBean?.driver_id)
                                .putExtra("driver_name", orderBean?.driver_name)
                                .putExtra("car_number", orderBean?.car_number))
                    }
                }

            }
            R.id.ivSecurityCenter->{
                startActivity(Intent(this, SecurityCenterActivity::class.java))
            }
            R.id.show_carpool_userlist -> {  //显示同城拼车待推送用户列表
                // Toggles the pending-passenger list together with its mask and arrow. A rotation
                // of 180 marks the list as open.
                showCarPoolUserList = !showCarPoolUserList
                findViewById<ImageView>(R.id.show_carpool_userlist).rotation = if (showCarPoolUserList) 180f else 0f
                findViewById<RecyclerView>(R.id.rvPushUser2).visibility = if (showCarPoolUserList) View.VISIBLE else View.GONE
                findViewById<View>(R.id.vCarpoolMask).visibility = if (showCarPoolUserList) View.VISIBLE else View.GONE
            }
            R.id.rlCarpoolMask -> {//同城拼车待推送用户列表 遮罩

                showCarPoolUserList = false
                findViewById<ImageView>(R.id.show_carpool_userlist).rotation = 0f
                findViewById<RecyclerView>(R.id.rvPushUser2).visibility = View.GONE
                findViewById<View>(R.id.vCarpoolMask).visibility = View.GONE
            }
        }

    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus returns when an overlay closes, so regaining it retries the guide. Losing focus
        // blocks showTips until focus comes back.
        isNeedShowTips = hasFocus
        showTips()

    }


    override fun onDestroy() {
        // The tracked dialogs are closed before super.onDestroy so that no dialog window outlives
        // the activity.
        tipsDialog?.dismiss()

        pgrsDialog?.dismiss()

        postDialog?.dismiss()

        restarDialog?.dismiss()
        super.onDestroy()
    }

    private fun showTips() {
        // The guide starts only once the order is loaded, the window is focused and no tip,
        // position or progress dialog is open. The dismiss listeners of the position and progress
        // dialogs call this again, so the guide resumes after they close.
        if (tipsDialog == null && orderBean != null && isNeedShowTips && postDialog == null && pgrsDialog == null) {
            showTip_01()
        }
    }


    /**
     * 新手引导第一步
     */
    private fun showTip_01() {
        // Step 1 runs once per install flag. After it is marked finished, later calls go straight
        // on to showTip_04.
        if (!GuideRecordUtil.GetFinished(1)) {
            GuideRecordUtil.SetFinished(1)
            val ivAdd = findViewById<ImageView>(R.id.ivAdd)
            // Posting to the view delays the tip until after layout, so the anchor button has a
            // position.
            ivAdd.post(ShowTip01Runnable(this))
        } else {
            showTip_04()
        }

    }

    fun showTip_04() {
        var toolTipView: View? = null
        // The driver tip applies to statuses 3 to 9, for types 1 and 2 or for type 3 with a target
        // address. The anchor is the matching header text. For example, type 3 with an empty
        // target gives no anchor and falls through to showTip_05, which also needs a target, so
        // nothing appears.
        val canTip = (orderBean?.status == 3 || orderBean?.status == 4 || orderBean?.status == 5 || orderBean?.status == 6
                || orderBean?.status == 7 || orderBean?.status == 8 || orderBean?.status == 9)
                && ((orderBean?.type == 1 || orderBean?.type == 2) || (orderBean?.type == 3 && !TextUtils.isEmpty(orderBean?.target_address)))
        if (canTip) {
            toolTipView = when (orderBean?.type) {
                1, 2 -> {
                    findViewById<TextView>(R.id.show_car_actualtime)
                }
                3 -> {
                    if (!TextUtils.isEmpty(orderBean?.target_address)) {
                        findViewById<TextView>(R.id.show_driver_carpool)
                    } else {
                        null
                    }
                }
                else -> null
            }
        }


        // Each tip is marked finished before it is shown, so a crash or early exit does not show
        // it again.
        if (toolTipView != null && !GuideRecordUtil.GetFinished(8)) {
            GuideRecordUtil.SetFinished(8)
            toolTipView.post(ShowTip04Runnable(this, toolTipView))

            return
        }

        showTip_05()
    }

    fun showTip_05() {
        // The carpool-list tip needs a type 3 order with a target address and its own unfinished
        // flag. It is anchored on the list toggle arrow.
        if (orderBean != null && orderBean?.type == 3 && !TextUtils.isEmpty(orderBean?.target_address) &&
                !GuideRecordUtil.GetFinished(16)) {
            GuideRecordUtil.SetFinished(16)
            findViewById<ImageView>(R.id.show_carpool_userlist).post(ShowTip05Runnable(this))
        }
    }


    /**
     * 初始化底层导航输入框
     */
    private fun initChatUi() {
        // ChatUiHelper is wired to the content area, bottom bar, add panel, add button and record
        // button. setBottomView later enables or disables it through setControl.
        mUiHelper = ChatUiHelper.with(this)
        mUiHelper!!.bindContentLayout(findViewById<LinearLayout>(R.id.llContent))
                .bindBottomLayout(findViewById<RelativeLayout>(R.id.bottom_layout))
                .bindAddLayout(findViewById<LinearLayout>(R.id.llAdd))
                .bindToAddButton(findViewById<ImageView>(R.id.ivAdd))
                .bindAudioBtn(findViewById<RecordVoiceButton>(R.id.btnAudio))
                .bindBottomLayoutListener(InitChatUiListener(this))
    }

    /**
     * 设置聊天页的标题
     */
    private fun initChatTitle() {
        // The title follows the order type. For example, type 3 with 2 passengers becomes the
        // group-chat title and with 1 passenger the single-chat title. For type 4, errand_type 2
        // or 3 overrides the default errand title.
        when (orderBean!!.type) {
            1 -> setTitleWithBack("闪电对话-出租车")
            //专人代驾
            2 -> setTitleWithBack("闪电对话-代个驾")
            //拼个车
            3 -> {
                if (orderBean!!.user_list.size > 1) {
                    setTitleWithBack("闪电群聊-拼个车")
                } else {
                    setTitleWithBack("闪电对话-拼个车")
                }
            }
            //拼跑腿
            4 -> {
                setTitleWithBack("闪电对话-跑腿")
                if (orderBean!!.errand_type == 2) {
                    setTitleWithBack("闪电对话-代买")
                }
                if (orderBean!!.errand_type == 3) {
                    setTitleWithBack("闪电对话-取送件")
                }
            }
            5 -> {
                setTitleWithBack("闪电对话-商超")
            }
        }
    }

    /**
     * 初始化聊天UI页面
     */
    private fun initChatHeader() {
        when {
            // Carpool orders use the route header. Every other type uses the driver header.
            orderBean!!.type == 3 -> {
                initCarpoolHeader()
            }
            else -> {
                initDriverHeader()
            }
        }
    }

    /**
     * 滚动到底部
     *
     * @param smooth 是否带有动画
     */
    fun scrollToBottom(smooth: Boolean) {
        // An empty list (a new order with no messages yet) has no bottom to scroll to.
        if (mAdapter!!.itemCount == 0) return
        // The target index is itemCount - 1, the last row. The smooth variant animates there
        // instead of jumping.
        if (!smooth) {
            findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)
        } else {
            findViewById<RecyclerView>(R.id.rv_chat_list).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
    }

    private fun notifyDataChanged(scroll: Boolean) {
        // Posting defers the refresh until the RecyclerView is free of its current layout pass. It
        // scrolls to the last row only when asked and the list is non-empty.
        findViewById<RecyclerView>(R.id.rv_chat_list).post(object : Runnable {
            override fun run() {
                mAdapter!!.notifyDataSetChanged()
                if (scroll && mAdapter!!.itemCount > 0) {
                    findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)
                }
            }
        })
    }

    fun getOrderInfoByOrderId() {
        Log.e("onMessageReceived", "接收到刷新事件--开始刷新--重新请求订单")
        // Every reload restarts history at page 1, so setHistoryListData rebuilds the whole list.
        page = 1
        var stringMap = HashMap<String, String>()
        stringMap.put("order_id", order_id)
        postData("user_api/order/order_info", stringMap, object : StringCallbackDialog(this) {
            override fun onSuccess(response: Response<String>?) {
                // The body is parsed twice: first as SimpleResponse to read the code, then as the
                // full result bean only when the code is 100.
                val simpleResponse = Gson().fromJson<SimpleResponse>(response?.body(), SimpleResponse::class.java)
                if (simpleResponse.code == 100) {
                    val resultBean = Gson().fromJson<OrderDetailResultBean>(response?.body(), OrderDetailResultBean::class.java)
                    // This detects a driver accepting between two loads: the previous bean had
                    // status 1 and the new one has status 3. On the first load orderBean is still
                    // null, so no prompt appears. For type 1 orders it offers to send the driver a
                    // position.
                    if (orderBean != null && orderBean?.status == 1 && resultBean.data.status == 3) {
                        if (restarDialog != null) {
                            restarDialog?.dismiss()
                        }
                        if (orderBean?.type == 1) {
                            openOrderPosition("司机接单成功，赶快给司机发个定位吧！")
                        }
                    }
                    orderBean = resultBean.data
                    // The title, header and bottom widgets are rebuilt from the new bean before
                    // history loads, because the rows and the click rules depend on its status and
                    // type.
                    initChatTitle()
                    initChatHeader()
                    setStutusWidget()
                    checkOrderPush(resultBean.data)
                    updateOrderProcess(resultBean.data)
                    // A finished order (status 10 or more) first loads the rating tags, and
                    // getOrderRatingList then loads history itself. Once ratingList is set, later
                    // reloads go straight to history.
                    if (orderBean!!.status >= 10 && ratingList == null) {
                        getOrderRatingList()
                    } else {
                        getOrderTalkHistory()
                    }
                } else {
                    ToastUtils.showLongToast("获取订单失败")
                    // A non-100 code closes the screen, because the rest of the activity cannot
                    // work without the order.
                    finish()
                }
            }
        })
    }

    fun getOrderInfo_PUSH_TO_DRIVER() {
        // A lighter refresh without a dialog. It updates only the progress indicator, the
        // re-dispatch prompt and the driver count. It does not replace orderBean or reload
        // history.
        var stringMap = HashMap<String, String>()
        stringMap.put("order_id", order_id)
        postData("user_api/order/order_info", stringMap, object : StringCallback() {

            override fun onSuccess(response: Response<String>?) {
                val simpleResponse = Gson().fromJson<SimpleResponse>(response?.body(), SimpleResponse::class.java)
                if (simpleResponse.code == 100) {
                    val resultBean = Gson().fromJson<OrderDetailResultBean>(response?.body(), OrderDetailResultBean::class.java)
                    checkOrderPush(resultBean.data)
                    updateOrderProcess(resultBean.data)
                }
            }
        })
    }

    /**
     * 一键报警
     */
    private fun callPolice() {
        val stringMap = HashMap<String, String>()
        // The police endpoint is posted with an empty map. CallPoliceCallback handles the
        // response.
        postData("user_api/user/call110", stringMap, CallPoliceCallback(this, this))

    }

    //==================== 评分相关

    fun getOrderRatingList() {
        val stringMap = HashMap<String, String>()
        // The rating tag set follows the order type: types 1 to 4 use "1", type 5 uses "2" and any
        // other type uses "3".
        val type = when (orderBean!!.type) {
            1, 2, 3, 4 -> "1"
            5 -> "2"
            else -> "3"
        }
        stringMap.put("type", type)
        postData("user_api/iteration/rating", stringMap, object : DialogCallback<ResponseBean<List<DriverRatingBean>>>(this) {
            override fun onSuccess(response: Response<ResponseBean<List<DriverRatingBean>>>?) {
                if (response?.body() != null && response.body().code == 100) {
                    // History loads only after the ratings arrive. If this request fails, a toast
                    // shows and the history for this reload is not fetched.
                    ratingList = response.body().data
                    getOrderTalkHistory()
                } else {
                    ToastUtils.showToast("获取评价列表失败")
                }
            }
        })
    }

    fun getStarRatingList(star: Int): List<CommentTapBean> {
        // Returns the tag list of the first rating entry whose star matches. For example, asking
        // for 4 stars when no entry has star 4 returns a new empty list, never null.
        if (ratingList != null) {
            for (i in ratingList!!.indices) {
                if (ratingList!![i].star == star) {
                    return ratingList!![i].stara
                }
            }
        }
        return ArrayList()
    }

    /**
     * 是否已评价
     */
    fun getStarRatingResult(): TalkCommentBean? {
        // Scans from the end of the history list and returns the last ORDER_COMMENT_SUCCESS entry,
        // parsed into a TalkCommentBean. It returns null when no comment has been recorded.
        for (index in (talkHistoryBeanList.size - 1) downTo 0) {
            if (talkHistoryBeanList[index] != null &&
                    talkHistoryBeanList[index].type == MsgType.ORDER_COMMENT_SUCCESS) {
                return Gson().fromJson<TalkCommentBean>(talkHistoryBeanList[index].content, TalkCommentBean::class.java)
            }
        }
        return null
    }

    private fun setStutusWidget() {

        //顶部状态
        when (orderBean!!.status) {
            // Top-right action: statuses 1, 3 and 4 offer cancellation, statuses 9 and 10 offer a
            // red packet, and anything else hides the text. The text is made INVISIBLE rather than
            // GONE, so the bar keeps its width.
            1, 3, 4 -> {
                findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.right_text).text = "取消订单"
                findViewById<TextView>(R.id.right_text).setTextColor(ContextCompat.getColor(this, R.color.color_89b92a))
                findViewById<LinearLayout>(R.id.right_bar).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        cancelOrder()
                    }
                })
            }
            9, 10 -> {
                findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.right_text).text = "发红包"
                findViewById<TextView>(R.id.right_text).setTextColor(ContextCompat.getColor(this, R.color.color_89b92a))
                findViewById<LinearLayout>(R.id.right_bar).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The result returns to this activity under REQUEST_RED_PACKET.
                        startActivityForResult(Intent(this@ChatActivity, RedPacketSendActivity::class.java).putExtra("order_id", orderBean?.order_id), REQUEST_RED_PACKET)
                    }
                })
            }
            else -> {
                findViewById<TextView>(R.id.right_text).visibility = View.INVISIBLE
            }
        }
        //底部状态
        when (orderBean!!.status) {
            // A cancelled carpool distinguishes two cases. If the sole passenger is this user, the
            // order itself was cancelled. Otherwise the user is not among the passengers.
            // userInfo.id must parse as an Int here.
            2
            -> if (orderBean!!.type == 3) {//拼车订单
                if (!orderBean!!.user_list.isEmpty()) {
                    if (orderBean!!.user_list.size == 1 && userInfo!!.id.toInt() == orderBean!!.user_list[0].uid) {
                        setBottomView("当前订单已取消")
                    } else {
                        setBottomView("您未加入当前拼车订单")
                    }
                } else {
                    setBottomView("当前订单已取消")
                }
            } else {
                setBottomView("当前订单已取消")
            }
            9 -> {
                setBottomView("订单结束，请尽快支付哦")
            }
            10, 11 -> {
                setBottomView("当前订单已结束")
            }
            else -> {
                if (orderBean!!.status == 10) {
                    findViewById<ImageView>(R.id.imgRedPacket).setImageResource(R.drawable.chat_img_money2)
                }
                // An empty state string brings back the normal input panel. A non-empty string
                // replaces the panel with a status message.
                setBottomView("")
            }
        }

        // Because && binds tighter than ||, this reads as status 5, or a type 3 order at status 4.
        // Only then is the draggable safety button shown.
        if (orderBean!!.status == 5 || orderBean?.type == 3 && orderBean!!.status == 4) {
            findViewById<AbastractDragFloatActionButton>(R.id.linSafe).visibility = View.VISIBLE
        } else {
            findViewById<AbastractDragFloatActionButton>(R.id.linSafe).visibility = View.GONE
        }
        if (orderBean!!.type == 3) {//拼车订单
            findViewById<LinearLayout>(R.id.llVoiceCall).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llVoiceCall).visibility = View.VISIBLE
        }

        if (orderBean!!.type == 3) {
            // The carpool share icon shows only before status 4 and when a target address exists.
            findViewById<ImageView>(R.id.share).visibility = if (orderBean!!.status < 4 && orderBean!!.target_address.isNotEmpty()) View.VISIBLE else View.GONE
            if (orderBean!!.status < 3) {
                findViewById<ImageView>(R.id.tousu).visibility = View.GONE
            } else {
                // For carpools, the complaint icon from status 3 on also requires the user to be a
                // passenger. For other types it only requires that no complaint exists yet
                // (ccomplaint 0).
                findViewById<ImageView>(R.id.tousu).visibility = if (checkOrderJoin() && orderBean!!.ccomplaint == 0) View.VISIBLE else View.GONE
            }
        } else {
            if (orderBean!!.status < 3) {
                findViewById<ImageView>(R.id.tousu).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.tousu).visibility = if (orderBean!!.ccomplaint == 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * 订单取消或完成布局
     */
    private fun setBottomView(state: String) {
        // Any non-empty text replaces the input panel with the status bar. It also closes and
        // disables the ChatUiHelper bottom layout so that nothing can be typed or recorded.
        if (TextUtils.isEmpty(state)) {
            findViewById<LinearLayout>(R.id.talk_bottom_panel).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llStateBottom).visibility = View.GONE
            mUiHelper?.setControl(true)
        } else {
            findViewById<LinearLayout>(R.id.talk_bottom_panel).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llStateBottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvState).text = state
            mUiHelper?.hideBottomLayout()
            mUiHelper?.setControl(false)
        }
    }

    /**
     * 初始化司机信息
     */
    fun initDriverHeader() {

        // The route panel is for carpools only, so it is hidden here. The driver panel appears
        // once a driver name exists. Before status 10, and when not cancelled, the link reads
        // "view driver position" and the guide is retried.
        findViewById<LinearLayout>(R.id.linSfc).visibility = View.GONE
        if (!TextUtils.isEmpty(orderBean!!.driver_name)) {
            findViewById<LinearLayout>(R.id.driver_info_panel).visibility = View.VISIBLE
            displayImage(orderBean?.headimg, R.drawable.ic_default_head, findViewById<QMUIRadiusImageView>(R.id.target_user_head))
            findViewById<TextView>(R.id.target_user_name).text = orderBean?.driver_name
            findViewById<TextView>(R.id.target_chepai).text = orderBean?.car_number
            if (orderBean!!.status >= 10 || orderBean!!.status == 2) {
                findViewById<TextView>(R.id.show_car_actualtime).text = "查看司机评分"
            } else {
                findViewById<TextView>(R.id.show_car_actualtime).text = "查看司机位置"
                showTips()
            }
        } else {
            findViewById<LinearLayout>(R.id.driver_info_panel).visibility = View.GONE
        }
    }

    /**
     * 检查登录用户是否在当前订单的乘客列表中
     */
    private fun checkOrderJoin(): Boolean {
        // ORs a match over every passenger with no early exit. An empty passenger list gives
        // false. userInfo.id is parsed to Int on each pass, so a non-numeric id throws.
        var isOrderJoined = false
        for (item in orderBean!!.user_list) {
            isOrderJoined = isOrderJoined or (userInfo!!.id.toInt() == item.uid)
        }
        return isOrderJoined
    }

    private fun initCarpoolHeader(){
        // These views are accessed through Kotlin synthetic properties for activity_chat, the same
        // views the rest of the file looks up with findViewById.
        driver_info_panel.visibility = View.GONE

        //        拼车乘客
        if(TextUtils.isEmpty(orderBean!!.target_address)){
            // With no target address the whole route panel stays hidden, including the passenger
            // list and driver info.
            linSfc.visibility=View.GONE
        }else{
            linSfc.visibility = View.VISIBLE
//            路线信息
            tvPushPlace_name.text = orderBean?.place_address
            tvPushTarget_name.text = orderBean?.target_address
            tvPushTime.text = orderBean?.schedule_time

            if (orderBean!!.status>=10||orderBean!!.status==2){
                show_driver_carpool.text = "查看司机评分"
            }else{
                show_driver_carpool.text = "查看司机位置"
            }

            showTips()

            // The price string is parsed with toFloat, so a non-numeric value throws. A price of 0
            // or less hides the price row, and a positive price shows order_price.
            if(orderBean!!.price.toFloat() <= 0){
                llPriceCarpool.visibility=View.GONE
            }else{
                llPriceCarpool.visibility=View.VISIBLE
                tvPushMoney.text = orderBean?.order_price
            }

//            拼车乘客头部
            if(mCarpoolHeaderAdapter2 == null){
                // The adapter is created only once per screen instance, guarded by the null check.
                // Later calls refill mCarpoolUserList in place and notify it.
                mCarpoolHeaderAdapter2 = CarpoolHeaderAdapter2(mCarpoolUserList)
                rvPushUser2.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                rvPushUser2.adapter = mCarpoolHeaderAdapter2
            }

            mCarpoolUserList.clear()
            orderBean?.user_list?.let{mCarpoolUserList.addAll(it)}
            mCarpoolHeaderAdapter2?.notifyDataSetChanged()


            if (!TextUtils.isEmpty(orderBean?.driver_name)) {
                tvWaiting.visibility=View.GONE
                rlDriverInfo.visibility=View.VISIBLE
                tvPushCar.text = orderBean?.car_number
                tvPushDriver.text = orderBean?.driver_name

                Glide.with(this)
                        .load(orderBean?.headimg)
                        .apply(RequestOptions().error(R.drawable.ic_default_head))     //默认加载图
                        .into(qivPushHead)

                // A user who has not joined sees the join button instead of the driver-position
                // link. Joined users see the link.
                if (checkOrderJoin()){
                    btnCarpoolJoin.visibility=View.GONE
                    show_driver_carpool.visibility = View.VISIBLE
                }else{
                    btnCarpoolJoin.visibility=View.VISIBLE
                    show_driver_carpool.visibility = View.GONE
                }

                btnJoin.visibility = if(checkOrderJoin()) View.GONE else View.VISIBLE

            }else{
                tvWaiting.visibility=View.VISIBLE
                rlDriverInfo.visibility=View.GONE
                show_driver_carpool.visibility = View.GONE
                qivPushHead.setImageResource(R.drawable.ic_default_head)
                btnCarpoolJoin.visibility = if(checkOrderJoin()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun getOrderTalkHistory(){
        val map = HashMap<String,Any?>()

        // The history request is keyed by the order's numeric id. type "1" selects carpool group
        // history and "0" everything else, with up to 100 items per page.
        map["id"] = orderBean?.id
        map["type"] = if(orderBean?.type == 3 )"1" else "0"
        map["page"] = page.toString()
        map["pagesize"] = "100"

        postData("user_api/site/get_push",map,object : DialogCallback<ResponseBean<ArrayList<TalkHistoryBean>>>(this){
            override fun onSuccess(response: Response<ResponseBean<ArrayList<TalkHistoryBean>>>?) {
                // Up-fetching is cleared before the body is read, so the list stops showing its
                // loading state even when the server rejects the request.
                mAdapter!!.setUpFetching(false)

                if(response == null)throw NullPointerException()
                if (response.body().code == 100){
                    setHistoryListData(response.body().data)
                }else{
                    ToastUtils.showToast(response.body().msg)
                }

            }

        })
    }


    private fun setHistoryListData(data:ArrayList<TalkHistoryBean>?){
        var isRefresh = false

        // Page 1 clears both lists and marks the result as a refresh, which makes
        // notifyDataChanged scroll to the last row.
        if (page == 1){
            msglist.clear()
            talkHistoryBeanList.clear()
            isRefresh = true
        }

        // An empty or null page turns off pull-up fetching, because there is nothing older to
        // load.
        if (data == null || data.size ==0){
            mAdapter?.setUpFetchEnable(false)
        }

        if(data!!.isNotEmpty()){
            data.forEach {

                // Message types in the adapter's ExcludeType set are dropped before they reach
                // either list.
                if(mAdapter?.ExcludeType?.contains(it.type)!!){
                    //过滤类型
                }else{
                    talkHistoryBeanList.add(0,it)
                }
            }

            var showTime = ArrayList<String>()

            // A time label shows only the first time each HH:mm value appears in the list. For
            // example, rows at 10:01, 10:01 and 10:02 get labels true, false and true. A later row
            // at 10:01 would also get no label, because showTime covers the whole list.
            for (i in 0 until talkHistoryBeanList.size) {
                var t = DateUtil.getDateWeekToString(talkHistoryBeanList[i].create_time.toLong(), "HH:mm")
                var m = if (i!=0 && showTime.contains(t)){
                    FixTalkBean().fixMessage(talkHistoryBeanList[i],false)
                }else{
                    showTime.add(t)
                    FixTalkBean().fixMessage(talkHistoryBeanList[i],true)
                }
                msglist.add(m)
            }

        }

        notifyDataChanged(isRefresh)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter != null) {
            // position indexes the adapter's data. Branches below also use msglist[position],
            // which assumes both lists are aligned.
            val msg = mAdapter!!.data[position]
            when (view!!.id) {
                R.id.chat_item_layout_content -> {
                    val id = msg.fromUUID
                    // Messages sent by the current user, matched by uuid, play with the right-hand
                    // animation. All other messages use the left-hand one.
                    if (TextUtils.equals(id, UserUtils.getUserInfo(UserInfoResultBean::class.java).uuid)) {
                        playVoiceRight(view, msg)
                    } else {
                        playVoiceLeft(view, msg)
                    }

                }

                R.id.bivPic->{
                    // The picture preview receives a one-image list starting at index 0. A message
                    // without a url opens it with an empty list.
                    val list = ArrayList<String>()
                    msg.url?.let { list.add(it) }
                    startActivity(Intent(this, PreviewImageAndVideoActivity::class.java).putExtra("img", list).putExtra("index", 0))
                }
                R.id.bivVideo->{
                    val gson = Gson()
                    val info = gson.fromJson(msg.content, TalkVideoBean::class.java)
                    // The video address comes from the P.URL field of the message content. An
                    // empty URL stops playback with a toast.
                    if (TextUtils.isEmpty(info.P.URL)) {
                        ToastUtils.showToast("视频地址丢失")
                        return
                    }
                    startActivity(Intent(this, VideoActivity::class.java).putExtra("url", info.P.URL))

                }
                R.id.clRedPacket -> checkAndOpenCall()
                // the url holds "lng,lat"
                R.id.postion_image -> {
                    // For example, a url of "120.1,30.2" gives lng "120.1" and latWithComma
                    // ",30.2". substring(1) then strips the comma, giving lat "30.2".
                    val lng = msg.url!!.substring(0, msg.url!!
                            .indexOf(","))
                    val latWithComma = msg.url!!
                            .substring(msg.url!!
                                    .indexOf(","))

                    startActivity(Intent(this, PosActivity::class.java).putExtra("lat", latWithComma.substring(1)).putExtra("lng", lng))
                }
                else -> {
                    // On a cancelled order (status 2), only the pay buttons of cancel-fee messages
                    // (ORDER_PAY_DEDIT) respond. On any other status the pay, address, bill and
                    // destination buttons are all live.
                    if (orderBean?.status == 2) {
                        if (msg.msgType === MsgType.ORDER_PAY_DEDIT) {
                            when (view.id) {
                                R.id.relItemChatPayWechat // 微信支付
                                -> getPayInfo(1, msg)
                                R.id.relItemChatPayAlipay // 支付宝支付
                                -> getPayInfo(2, msg)
                            }
                        }
                    } else {
                        when (view.id) {
                            R.id.relItemChatPayWechat    // 微信支付
                            -> getPayInfo(1, msg)
                            R.id.relItemChatPayAlipay    // 支付宝支付
                            -> getPayInfo(2, msg)

                            // The row's position is passed to the address list, but the result
                            // handler only stores the chosen address. The separate submit button
                            // then posts it.
                            R.id.pt_change_address -> startActivityForResult(Intent(this, AddressListActivity::class.java).putExtra("tag", 2).putExtra("position", position), REQUEST_CHOOSE_ADDRESS)
                            R.id.pt_change_submit ->
                                if (TextUtils.isEmpty(address_id)) {
                                    ToastUtils.showToast("请选择地址")
                                } else {
                                    set_daimai_order()
                                }
                            R.id.tv_czc_address_cancel -> cancel_target_address(msglist[position].id)
                            R.id.tv_czc_address_submit -> {
                                // The typed destination is read from the row's EditText. An empty
                                // field or a missing view does nothing.
                                val tv_czc_address_edit = adapter.getViewByPosition(position, R.id.tv_address_edit)
                                if (tv_czc_address_edit != null && !TextUtils.isEmpty((tv_czc_address_edit as EditText).text.toString())) {
                                    commit_target_address(tv_czc_address_edit.text.toString(), mAdapter!!.data[position].id)
                                }
                            }
                            R.id.tv_czc_bill_cancel -> {
                                cancelOrderBill(mAdapter!!.data[position].id)
                            }
                            R.id.tv_czc_bill_submit -> {
                                confirmOrderBill(mAdapter!!.data[position].id)
                            }

                        }
                    }
                }
            }
        }
    }

    override fun onItemClick(star: String?, keys: String?, push_id: String?) {
        // Checks run in order: a star of 0 or empty, then empty tags, then a fast double tap. For
        // example, star "0" gives the "choose a rating" toast and nothing is posted.
        if (TextUtils.isEmpty(star) || star!!.toFloat() <= 0) {
            ToastUtils.showToast("请选择评分")
        } else if (TextUtils.isEmpty(keys)) {
            ToastUtils.showToast("请选择评价标签")
        } else if (!DoubleUtils.isFastDoubleClick()) {
            commitCommentWithOrder(orderBean!!.order_id, star!!, keys!!, push_id!!)
        }

    }

    override fun canRecordVoice(recordVoice: RecordVoiceButton?): Boolean {
        // Status 2 refuses silently. Statuses 9 to 11 refuse with a frozen-chat toast. Otherwise
        // recording is blocked while App holds a call cache, which callConnect sets.
        when (orderBean!!.status) {
            2 -> {
                return false
            }
            9, 10, 11 -> {
                ToastUtils.showToast("订单已结束，闪电对话冻结啦！")
                return false
            }
            else -> {
                if (App.getInstance().getCallCache() != null) {
                    ToastUtils.showToast("正在语音通话，请稍后再试")
                    return false
                }
                return true
            }
        }


    }

    override fun onFinishedRecord(file: File, duration: Int) {
        //完成录音后,获取录音的Local_path & length(duration)
        if (file.exists()) {
            val localPath = file.absolutePath
            sendAudioMessage(localPath, duration.toString() + "")
        }
    }


    fun getOrderType(): String? {
        // Returns a display label for the order type. Type 4 splits by errand_type, and an unknown
        // type returns an empty string.
        when (orderBean!!.type) {
            1 -> return "出租车"
            2 -> return "代个驾"
            3 -> return "拼个车"
            4 -> when (orderBean!!.errand_type) {
                2 -> return "代买"
                3 -> return "取送件"
                else -> return "跑腿"
            }
            5 -> return "商超"
            else -> return ""
        }
    }





    private fun set_daimai_order() {
        // Posts the address picked through REQUEST_CHOOSE_ADDRESS together with the order id.
        // Success reloads the order, otherwise the server message is shown.
        val map = HashMap<String, String>()
        map["order_id"] = order_id
        map["address_detail"] = address_detail
        map["name"] = name
        map["phone"] = phone
        map["address_id"] = address_id
        postData("/app/order/set_daimai_order", map, object : DialogCallback<SimpleResponse>(this) {
            override fun onSuccess(response: Response<SimpleResponse>) {
                if (response.body().code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(response.body().msg)
                }
            }
        })
    }

    fun setShareInfo() {
        // Builds a bottom sheet with a full-width window and a slide animation. The buttons share
        // to WeChat, to Moments through ShareUtils, or to the in-app share page.
        val dialog = Dialog(this, R.style.DialogTheme)
        val view = View.inflate(this, R.layout.dialog_share, null)
        dialog.setContentView(view)
        dialog.window.setGravity(Gravity.BOTTOM)
        dialog.window.setWindowAnimations(R.style.main_menu_animStyle)
        dialog.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
        // Seats left are 4 minus count minus the passenger count plus 1. For example, count "1"
        // with 2 passengers gives 4 - 1 - 2 + 1 = 2. count must parse as an integer.
        val title= "还差${4-Integer.parseInt(orderBean!!.count)-orderBean!!.user_list!!.size+1}人发车，尽快加入吧~"
        val url ="https://share.v3.rideshare.example/index.php/user_api/login/carpool?id=?id="+orderBean!!.id+"&uid="+userInfo?.id
        // The share text is the route on the first line, the schedule time on the second and the
        // per-person price on the third.
        val content = StringBuilder().append(orderBean!!.place_address).append("-").append(orderBean!!.target_address).append("\n")
                .append(orderBean!!.schedule_time).append("\n").append(orderBean!!.order_price).append("元/人").toString()
        val imgurl = orderBean!!.headimg
        view.findViewById<TextView>(R.id.tvDialogShare0).setOnClickListener(ShareWechatClickListener(this,title, url, content, imgurl,dialog))
        view.findViewById<TextView>(R.id.tvDialogShare1).setOnClickListener {
            ShareUtils.sharepyq(title, url, content, imgurl,platformActionListener)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvDialogShare2).setOnClickListener {
            startActivity(Intent(this, XianQuanShareActivity::class.java).putExtra("order", orderBean))
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvDialogCancel).setOnClickListener(ShareInfoDismissListener(dialog))
    }


    fun setShareChat() {
        // Both share buttons use ShareChatClickListener. The second passes true as an extra flag,
        // and cancel only dismisses.
        val dialog = Dialog(this, R.style.DialogTheme)
        val view = View.inflate(this, R.layout.dialog_share_chat, null)
        dialog.setContentView(view)
        dialog.window.setGravity(Gravity.BOTTOM)
        dialog.window.setWindowAnimations(R.style.main_menu_animStyle)
        dialog.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
        view.findViewById<TextView>(R.id.tvDialogShare0).setOnClickListener(ShareChatClickListener(this,dialog))
        view.findViewById<TextView>(R.id.tvDialogShare1).setOnClickListener(ShareChatClickListener(this,dialog,true))
        view.findViewById<TextView>(R.id.tvDialogCancel).setOnClickListener(ShareChatDismissListener(dialog))
    }


    /**
     * 打开系统短信
     */
    internal fun sendSMS(smsBody: String) {
        // An "smsto:" URI with no recipient opens the SMS composer with just the body filled in.
        val smsToUri = Uri.parse("smsto:")
        val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
        intent.putExtra("sms_body", smsBody)
        startActivity(intent)
    }

    private fun openOrderPosition(msg: String) {
        // The field lets showTips and the SingleTalkNewMessageEvent handler see whether the prompt
        // is open. Clearing it on dismiss lets the guide resume.
        postDialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
        postDialog?.setTitle("提示")
            ?.setMessage(msg)
            ?.setNegativeMsg("取消")
            ?.setPositiveMsg("发送")
            ?.setPositiveOnClickListener(DialogInterface.OnClickListener { _, _ ->
                val intent = Intent(this, SendPostionMapViewActivity::class.java)
                // Choosing "send" opens the position picker under REQUEST_CODE_POSTION, so the
                // result becomes a position message through onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_POSTION)
            })
            ?.show()
        postDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            postDialog = null
            showTips()
        })
    }

    private fun openOrderProcess() {
        // The dialog is built once while the field is null. It has a transparent background and an
        // animated progress image. Whether new or not, the driver count is refreshed from the
        // current orderBean.
        if (pgrsDialog == null) {
            val builder = AlertDialog.Builder(this).create()
            pgrsDialog = builder
            builder.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val view = View.inflate(this, R.layout.dialog_progress, null)
            builder.setView(view)
            builder.show()
            builder.findViewById<ImageView>(R.id.iv_close).setOnClickListener { pgrsDialog!!.dismiss() }
            pgrsDialog?.setOnDismissListener {
                pgrsDialog = null
                showTips()
            }
            Glide.with(this)
                .load(R.drawable.gif_progress)
                .into(builder.findViewById<ImageView>(R.id.gif_progress))
        }
        updateOrderProcess(orderBean)
    }

    private fun updateOrderProcess(orderBean: OrderDetailBean?) {
        // This does nothing without an open progress dialog, so the order refreshes can call it
        // freely.
        if (pgrsDialog == null) {
            return
        }
        // A null tnum shows as "0". For example, tnum 3 gives "耐心等待哦~已有 3 名司机收到" with the span
        // covering just "3". indexOf finds the number because the text before it contains no
        // digits.
        val count = orderBean?.tnum?.toString() ?: "0"
        val msg = "耐心等待哦~已有 %s 名司机收到".format(count)
        val countText = SpannableString(msg)
        val style =
            TextAppearanceSpan(this, R.style.wait_progress_count)
        countText.setSpan(
            style,
            msg.indexOf(count),
            msg.indexOf(count) + count.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        pgrsDialog!!.findViewById<TextView>(R.id.tvCount)
            .setText(countText, TextView.BufferType.SPANNABLE)
    }

    private fun checkOrderPush(orderBean: OrderDetailBean?) {
        // Status 1 (waiting for a driver) shows the progress indicator. Any other status hides it
        // and closes the progress dialog.
        if (orderBean?.status == 1) {
            findViewById<ImageView>(R.id.progress).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.progress).visibility = View.GONE
            pgrsDialog?.dismiss()
        }
        // The re-dispatch prompt is for types 1 and 2 still at status 1 once pnum reaches a
        // positive tui. For example, tui 3 with pnum 3 prompts, and tui 0 never prompts.
        if ((orderBean?.type == 2 || orderBean?.type == 1) && orderBean.status == 1 && orderBean.tui > 0 && orderBean.pnum >= orderBean.tui) {
            restarDialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
            restarDialog?.setTitle("提 示")
                ?.setMessage("当前暂无司机接单，是否再次叫单？")
                ?.setPositiveMsg("继续叫单")
                ?.setNegativeMsg("取消订单")
                ?.setPositiveOnClickListener(
                    CheckOrderPushClickListener(this, orderBean)
                )
                ?.setNegativeOnClickListener(CheckOrderPushCancelListener(this))
                ?.setOnDismissListener(DialogInterface.OnDismissListener { restarDialog = null })
            restarDialog?.show()
        }
    }

    fun getTousuInfo() {
        val map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        postData("user_api/order/complainb", map, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // Only code 100 is acted on, by reloading the order. Other codes and failures show
                // nothing.
                var re = Gson().fromJson(response!!.body(), SimpleResponse::class.java)
                if (re.code == 100) {
                    getOrderInfoByOrderId()
                }
            }
        })
    }

    fun deleteTouSuImage(index: Int) {
        Log.e("deleteTouSuImage1", tousuMedia.size.toString())
        // An index outside the selection is ignored. The grid is rebuilt either way.
        if (index < tousuMedia.size) {
            tousuMedia.removeAt(index)
        }
        Log.e("deleteTouSuImage2", tousuMedia.size.toString())
        refreshTouSuImage()
    }

    fun refreshTouSuImage() {
        // For example, 2 picks give [path1, path2, ""] and 4 picks give four paths with no add
        // cell. The "" entry is what the grid's click handler treats as "add".
        tousuImage.clear()
        for (i in 0 until tousuMedia.size) {
            if (!TextUtils.isEmpty(tousuMedia[i].compressPath)) {
                tousuImage.add(tousuMedia[i].compressPath)
            } else {
                tousuImage.add(tousuMedia[i].path)
            }
        }
        val tempList = ArrayList<String>()
        tempList.addAll(tousuImage)
        if (tempList.size < 4) {
            tempList.add("")
        }
        tousuAdapter?.replaceData(tempList)
    }

    fun uploadAndSubmitTouSu(content: String) {
        // An empty complaint stops before any upload. Otherwise the images are uploaded first, and
        // their joined address string is passed to submitTouSu.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入投诉内容")
            return
        }
        uploadFiles(object : IActionWithParam<String> {
            override fun callback(imgs: String) {
                submitTouSu(content, imgs)
            }
        })
    }

    fun setImages(images: List<String?>?): String? {
        var res: String? = ""
        // Joins the entries with commas, skipping empty entries after the first. For example,
        // ["a", "", "b"] gives "a,b", and a null list gives "".
        if (images != null) {
            for (i in 0 until images.size) {
                if (i == 0) {
                    res = images[0]
                } else {
                    if (!TextUtils.equals(images[i], "")) {
                        res = res + "," + images[i]
                    }
                }
            }
        }
        return res
    }

    private fun uploadFiles(call: IActionWithParam<String>?) {
        var files = ArrayList<File>()
        // Only non-empty paths become files. With none, the callback runs at once with "" and the
        // complaint is submitted without images.
        for (i in tousuImage.indices) {
            if (!TextUtils.isEmpty(tousuImage[i])) {
                files.add(File(tousuImage[i]))
            }
        }
        if (files.size > 0) {
            val stringCallback = UploadFilesCallback(this, call, this)
            postDataWithFile(files, stringCallback)
        } else {
            call?.callback("")
        }
    }

    //投诉方：用户端 - [投诉] - 提交自己的投诉
    //	参数说明：“order_id”订单id, “content”投诉内容，“images”照片地址，“car_number”车牌号
    fun submitTouSu(content: String, images: String) {
        var map = HashMap<String, String?>()
        // The complaint uses the order's numeric id together with the car number. Success reloads
        // the order, which hides the complaint icon once ccomplaint is set.
        map["order_id"] = orderBean!!.id
        map["content"] = content
        map["images"] = images
        map["car_number"] = orderBean!!.car_number
        postData("user_api/order/complain", map, object : StringCallbackDialog(this@ChatActivity) {
            override fun onSuccess(response: Response<String>?) {
                val re = Gson().fromJson(response?.body(), SimpleResponse::class.java)
                ToastUtils.showToast(re.msg)
                if (re.code == 100) {
                    getOrderInfoByOrderId()
                }
            }
        })
    }

    fun submitTousuHandle(push_id: String?, type: String?) {
        // Sends this user's response to a complaint row, identified by push_id, with the chosen
        // type. Success reloads the order, otherwise the server message is shown.
        var map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map["push_id"] = push_id
        map["type"] = type
        postData("user_api/orderx/complaint_handling", map, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val re = Gson().fromJson(response?.body(), SimpleResponse::class.java)
                if (re.code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(re.msg)
                }
            }
        })
    }

    private fun cancel_target_address(push_id: String?) {
        // Declines the destination proposed in the row identified by push_id. Success reloads the
        // order.
        var map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map.put("push_id", push_id)
        postData("user_api/order/lgnore_address", map, object : DialogCallback<SimpleResponse>(this@ChatActivity) {
            override fun onSuccess(response: Response<SimpleResponse>) {
                if (response.body().code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(response.body().msg)
                }
            }
        })
    }

    private fun commit_target_address(target_address: String, push_id: String?) {
        // Sends the destination typed into the row, with that row's push_id. Success reloads the
        // order so the route header shows it.
        var map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map.put("target_address", target_address)
        map.put("push_id", push_id)
        postData("user_api/order/set_order_destination", map, object : DialogCallback<SimpleResponse>(this@ChatActivity) {
            override fun onSuccess(response: Response<SimpleResponse>) {
                if (response.body().code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(response.body().msg)
                }
            }
        })
    }

    /***
     * 修改拼车上车点，目的地，人数，预约时间
     */
    fun carpoolSetOrderInfo(
        place_address: String,
        target_address: String,
        count: String,
        schedule_time: String
    ) {
        // Updates pickup, destination, passenger count and schedule in one request. The parameter
        // map is logged as JSON before sending.
        var map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map["place_address"] = place_address
        map["target_address"] = target_address
        map["count"] = count
        map["schedule_time"] = schedule_time
        Log.e("    ",  Gson().toJson((map)))
        postData("user_api/order/set_user_fride_order", map, object : DialogCallback<SimpleResponse>(this@ChatActivity) {
            override fun onSuccess(response: Response<SimpleResponse>) {
                if (response.body().code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(response.body().msg)
                }
            }
        })
    }

    private fun cancelOrderBill(push_id: String?) {
        var map = HashMap<String, String?>()
        map["push_id"] = push_id
        var url: String
        // Carpool bills are refused by the order's numeric id on the refuse_send_pay path. Other
        // types use order_id on turn_down. The server message is toasted either way, and only code
        // 100 reloads.
        if (orderBean?.type != null && orderBean?.type == 3) {
            map["order_id"] = orderBean?.id
            url = "user_api/order/refuse_send_pay"
        } else {
            map["order_id"] = orderBean?.order_id
            url = "user_api/order/turn_down"
        }
        postData(
            url,
            map,
            object : DialogCallback<SimpleResponse>(this@ChatActivity) {
                override fun onSuccess(response: Response<SimpleResponse>?) {
                    ToastUtils.showToast(response?.body()?.msg)
                    if (response?.body()?.code == 100) {
                        getOrderInfoByOrderId()
                    }
                }
            })
    }

    private fun confirmOrderBill(push_id: String) {
        val map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map["push_id"] = push_id
        // Mirrors cancelOrderBill. Non-carpool orders confirm the price by order_id, and carpools
        // accept by the numeric id. The assignment inside each branch overrides the order_id set
        // above.
        val url = if (orderBean?.type != 3) {
            map["order_id"] = orderBean?.order_id
            "user_api/order/confirm_order_price"
        } else {
            map["order_id"] = orderBean?.id
            "user_api/order/receive_send_pay"
        }
        postData(url, map, object : DialogCallback<SimpleResponse>(this) {
            override fun onSuccess(response: Response<SimpleResponse>?) {
                ToastUtils.showToast(response?.body()?.msg)
                response?.body()?.let {
                    if (it.code == 100) getOrderInfoByOrderId()
                }
            }
        })
    }

    private fun commitCommentWithOrder(
            order_id: String,
            star: String,
            keys: String,
            push_id: String) {
        val map = HashMap<String, String>()
        map["order_id"] = order_id
        map["star"] = star
        map["keys"] = keys
        map["push_id"] = push_id
        // On success the server message is toasted, followed by a thank-you toast. The order
        // reload then brings in the ORDER_COMMENT_SUCCESS row that getStarRatingResult looks for.
        postData("user_api/order/user_to_star", map, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val data = Gson().fromJson<SimpleResponse>(response!!.body(),
                        SimpleResponse::class.java)
                ToastUtils.showToast(data.msg)
                if (data.code == 100) {
                    getOrderInfoByOrderId()
                    ToastUtils.showToast("感谢您的评价~")
                } else {
                    ToastUtils.showToast(data.msg)
                }
            }
        })
    }

    /**
     * 取消红包
     */
    fun cancelRedPacket(push_id: String, title: String, price: String) {
        // Withdraws a pending red packet by the order's numeric id, push_id, title and price.
        // Success reloads the order.
        val map = HashMap<String, String?>()
        map["order_id"] = orderBean?.id
        map["push_id"] = push_id
        map["title"] = title
        map["price"] = price

        postData("user_api/order/down_red_envelope", map, object : DialogCallback<SimpleResponse>(this) {
            override fun onSuccess(response: Response<SimpleResponse>?) {
                ToastUtils.showToast(response?.body()?.msg)
                response?.body()?.let {
                    if (it.code == 100) getOrderInfoByOrderId()
                }
            }

        })
    }

    /**
     * 提交红包
     */
    fun submitRedPacket(push_id: String, price: String) {
        // Clearing isPayOrder stops the red-packet payment's success event from triggering the
        // order-finish sound and the lottery.
        isPayOrder = false
        startActivityForResult(Intent(this, RedPacketSendActivity::class.java)
                .putExtra("order_id", orderBean?.order_id)
                .putExtra("push_id", push_id)
                .putExtra("price", price), REQUEST_RED_PACKET)
    }

    /**
     * 红包详情
     */
    fun getActiveRedPacket(pay_id: String) {
        val map = HashMap<String, String>()
        map["pay_id"] = pay_id
        // Fetches one red packet by pay_id and opens its detail page with the returned data. A
        // null response or a non-100 code shows the server message instead.
        postData("user_api/order/red_details", map,
                object : DialogCallback<ResponseBean<RedPacketDetailsBean>>(this@ChatActivity) {
                    override fun onSuccess(response: Response<ResponseBean<RedPacketDetailsBean>>?) {
                        if (response == null || response.body()?.code != 100) {
                            ToastUtils.showToast(response?.body()?.msg)
                        } else {
                            startActivity(Intent(this@ChatActivity,
                                    RedPacketDetialActivity::class.java)
                                    .putExtra("red_packet",
                                            response.body()?.data))
                        }
                    }

                })
    }

    /**
     * @param view 对应的view
     * @param tempLMMessage 点击的内容
     */
    private fun playVoiceRight(view: View, tempLMMessage: LMMessage) {
        //先处理tempAudioLeft
        if (tempAudioLeft != null && tempAudioLeft?.drawable is AnimationDrawable) {
            // Any running animation on either side is stopped, reset to its static frame, and
            // MediaManager is reset. Only one voice message plays at a time.
            val drawable = tempAudioLeft?.drawable as AnimationDrawable
            if (drawable.isRunning) {
                tempAudioLeft?.setImageResource(R.mipmap.audio_animation_list_left_3)
                MediaManager.reset()
                drawable.stop()
            }
        }
        //再处理tempAudioRight
        if (tempAudioRight != null && tempAudioRight?.drawable is AnimationDrawable) {
            val drawable = tempAudioRight?.drawable as AnimationDrawable
            if (drawable.isRunning) {
                tempAudioRight?.setImageResource(R.mipmap.audio_animation_list_right_3)
                MediaManager.reset()
                drawable.stop()
            }
        }

        //对当前的View进行处理
        tempAudioRight = view.findViewById(R.id.ivAudio)
        tempAudioRight!!.setImageResource(R.drawable.audio_animation_right_list)
        MediaManager.reset()
        val animationDrawable = tempAudioRight!!.drawable as AnimationDrawable
        animationDrawable.start()
        // On completion the static right-hand frame is restored and MediaManager released.
        MediaManager.playSound(this, tempLMMessage.url, MediaPlayer.OnCompletionListener {
            tempAudioRight!!.setImageResource(R.mipmap.audio_animation_list_right_3)
            MediaManager.release()
        })

    }

    private fun playVoiceLeft(view: View, tempLMMessage: LMMessage) {
        //先处理tempAudioRight
        if (tempAudioRight != null && tempAudioRight?.drawable is AnimationDrawable) {
            // This is the mirror of playVoiceRight: it stops both sides, then animates the tapped
            // left-hand icon and plays its url.
            val drawable = tempAudioRight?.drawable as AnimationDrawable
            if (drawable.isRunning) {
                tempAudioRight?.setImageResource(R.mipmap.audio_animation_list_right_3)
                MediaManager.reset()
                drawable.stop()
            }
        }
        //再处理tempAudioLeft
        if (tempAudioLeft != null && tempAudioLeft?.drawable is AnimationDrawable) {
            val drawable = tempAudioLeft?.drawable as AnimationDrawable
            if (drawable.isRunning) {
                tempAudioLeft?.setImageResource(R.mipmap.audio_animation_list_left_3)
                MediaManager.reset()
                drawable.stop()
            }
        }

        //对当前的View进行处理
        tempAudioLeft = view.findViewById(R.id.ivAudio)
        tempAudioLeft!!.setImageResource(R.drawable.audio_animation_left_list)
        MediaManager.reset()
        val animationDrawable = tempAudioLeft!!.drawable as AnimationDrawable
        animationDrawable.start()
        MediaManager.playSound(this, tempLMMessage.url, object :
                MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                tempAudioLeft!!.setImageResource(R.mipmap.audio_animation_list_left_3)
                MediaManager.release()
            }
        })

    }

    private fun simulatedData(content: String, msgType: Int, messageId: String) {
        //根据头像对用户进行赋值
        val talkHistoryBean = talkHistoryBeanList[0]
        val user = TalkHistoryUser(userInfo!!.headimg,
                userInfo!!.id, userInfo!!.name)
        // create_time is in seconds, matching the server beans that setHistoryListData formats
        // with toLong.
        val fb = TalkHistoryBean(content,
                (System.currentTimeMillis() / 1000).toString(),
                1, "", "", messageId, "", "",
                this.order_id, "", "", "", msgType, userInfo!!.id, userInfo!!.uuid
                , talkHistoryBean.is_qun, "",
                user
                , talkHistoryBean.driver)
        val oldTime = DateUtil.getDateWeekToString(
                msglist[msglist.size - 1].talkBean!!.create_time.toLong(),
                "HH:mm")
        val newTime = DateUtil.getDateWeekToString(
                fb.create_time.toLong(),
                "HH:mm")
        // The time label shows only when the HH:mm differs from the previous last row. For
        // example, 10:05 after 10:04 gets a label, and 10:05 after 10:05 does not.
        val lmMessage = FixTalkBean().fixMessage(fb, newTime != oldTime)
        //发送状态为正在发送
        lmMessage.sentStatus = MsgSendStatus.SENDING
        msglist.add(lmMessage)
    }

    //TODO --------------语音消息--------------
    //录音完成后的回调
    private fun sendAudioMessage(localPath: String, duration: String) {
        //初始化subClientId即messageId
        val messageId = customId--
        val audio = TalkAudioBean(AudioBean(localPath, duration))
        // s carries the message type and m the preview text, for example "name:[语音]". The JSON of
        // the whole bean becomes the local row's content.
        audio.s = MsgType.AUDIO
        audio.m = "${userInfo!!.name}:[语音]"
        val sendMessageBean = Gson().toJson(audio)
        simulatedData(sendMessageBean, MsgType.AUDIO, messageId.toString())
        updateFile(MsgType.AUDIO, localPath, duration, messageId.toString())
    }

    //TODO --------------图片消息--------------
    //选择图片后的回调
    private fun sendPicMessage(compressPath: String) {
        // An empty path stops with a toast before any id is consumed or row added.
        if (TextUtils.isEmpty(compressPath)) {
            ToastUtils.showToast("没有找到图片")
            return
        }
        //初始化subClientId即messageId
        val messageId = customId--
        val message = "${userInfo!!.name}:[图片]"
        val picture = TalkPictureBean(PictureBean(compressPath))
        picture.s = MsgType.IMAGE
        picture.m = message
        val sendMessageBean = Gson().toJson(picture)
        simulatedData(sendMessageBean, MsgType.IMAGE, messageId.toString())
        updateFile(MsgType.IMAGE, compressPath, "0", messageId.toString())
    }

    //TODO --------------视频消息--------------
    //选择视频后的回调
    private fun sendVideoMessage(videoPath: String) {
        // Same flow as sendPicMessage, but the row is built from a VideoBean holding the local
        // video path.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToast("没有找到视频")
            return
        }
        //初始化subClientId即messageId
        val messageId = customId--
        val message = "${userInfo!!.name}:[视频]"
        val picture = TalkVideoBean(VideoBean(videoPath))
        picture.s = MsgType.VIDEO
        picture.m = message
        val sendMessageBean = Gson().toJson(picture)
        simulatedData(sendMessageBean, MsgType.VIDEO, messageId.toString())
        updateFile(MsgType.VIDEO, videoPath, "0", messageId.toString())
    }

    private fun sendPostionMessage(lat: String, lon: String, address: String) {
        // The preview reads the stored user's name, for example "name:[位置]address". The location
        // is stored as "lon,lat", matching the lng-first parsing in onItemChildClick.
        val sendMessageBean = "${UserUtils.getUserInfo(UserInfoResultBean::class.java).name}:[位置]$address"
        val position = TalkPostionBean(PostionBean("$lon,$lat", address))
        position.s = MsgType.POSTION
        position.m = sendMessageBean
        val jsonPosition = Gson().toJson(position)
        // Position messages skip the local SENDING row. They go straight to submitToServer, which
        // reloads the order and history on success.
        submitToServer(jsonPosition, sendMessageBean, MsgType.POSTION.toString())
    }

    /**
     * 上传文件并且更改聊天内容数据
     */
    private fun updateFile(msgType: Int, localPath: String, duration: String, messageId: String) {
        // Jumps to the last row, where simulatedData just appended the SENDING message.
        findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)

        // The user info is read once, now, and handed to the upload callback, which submits the
        // message under messageId once the file is stored.
        val userInfoResultBean = UserUtils.getUserInfo(UserInfoResultBean::class.java)
        // Only AUDIO, IMAGE and VIDEO start an upload. Any other type does nothing here.
        when (msgType) {
            MsgType.AUDIO -> {//语音
                postUploadYLYFile(File(localPath),
                        UpdateFileAudioCallback(this, userInfoResultBean, duration, messageId, this))
            }
            MsgType.IMAGE -> {
                postUploadYLYFile(File(localPath),
                        UpdateFileImageCallback(this, userInfoResultBean, messageId, this))
            }
            MsgType.VIDEO -> {
                postUploadYLYFile(File(localPath),
                        UpdateFileVideoCallback(this, userInfoResultBean, messageId, this))
            }
        }
    }

    fun submitToServer(content: String, push_content: String, s: String) {
        // Without a loaded order nothing is sent. The fixed p_show, style and fried_id values go
        // with every message.
        if (orderBean==null){
            ToastUtils.showToast("订单不存在")
            return
        }
        val params = HashMap<String, Any?>()
        params["id"] = orderBean?.id
        params["content"] = content
        params["push_content"] = push_content
        params["p_show"] = "0"
        params["type"] = s
        params["style"] = "0"
        params["fried_id"] = ""
        postData("user_api/site/push_and_insert", params,
                object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val gson = Gson()
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java)
                        // Success refreshes through a full order reload rather than updating a
                        // single row.
                        if (json.code == 100) {
                            getOrderInfoByOrderId()
                        } else {
                            ToastUtils.showToast(json.msg)
                        }
                    }
                })
    }

    fun submitToServerWithId(content: String, push_content: String, s: String, messageId: String) {
        // Unlike submitToServer, success does not reload. It marks the local row with this
        // messageId as SENT and redraws just that row.
        if (orderBean==null){
            ToastUtils.showToast("订单不存在")
            return
        }
        val params = HashMap<String, Any?>()
        params["id"] = orderBean?.id
        params["content"] = content
        params["push_content"] = push_content
        params["p_show"] = "0"
        params["type"] = s
        params["style"] = "0"
        params["fried_id"] = ""
        postData("user_api/site/push_and_insert", params,
                object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val gson = Gson()
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java)
                        if (json.code == 100) {
                            // Linear search for the first row with the local id. A row removed by
                            // a reload in the meantime is simply not found.
                            for (index in 0 until msglist.size) {
                                val bean = msglist[index]
                                if (bean.id == messageId) {
                                    bean.sentStatus = MsgSendStatus.SENT
                                    mAdapter?.notifyItemChanged(index)
                                    break
                                }
                            }
                            findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)
                        } else {
                            ToastUtils.showToast(json.msg)
                        }
                    }
                })
    }

    /*调起支付列表*/
    private fun getPayInfo(payType: Int, bean: LMMessage){
        // ORDER_PAY_DEDIT rows pay a cancellation fee by cancel_id. Other rows pay the order
        // itself.
        if (bean.msgType!=MsgType.ORDER_PAY_DEDIT) {
            var price: Float? = null
            var bonus: Float? = null
            var order_id: String? = null
            // Carpool rows carry their own price, bonus and order id in the message content. Other
            // types take them from orderBean.
            if (orderBean?.type == 3) {
                val carpoolBean = Gson().fromJson<TalkPayBean_Carpool>(bean.content, TalkPayBean_Carpool::class.java)
                price = carpoolBean?.p?.price?.toFloat()
                bonus = carpoolBean?.p?.l?.toFloat()
                order_id = carpoolBean?.p?.d

            } else {
                price = orderBean?.price?.toFloat()
                bonus = orderBean?.bonus?.toFloat()
                order_id = orderBean?.order_id
            }
            isPayOrder = true
            // When the bonus covers the price within 0.001, the balance pays. For example, price
            // 20 with bonus 20 pays by balance, while bonus 5 goes to WeChat (payType 1) or
            // Alipay.
            if (Math.abs(bonus!! - price!!) < 0.001) {
                payByBalance(orderBean!!.order_id)
            } else {
                if (payType == 1) {
                    payWX_Order(order_id!!, orderBean!!.discount_id)
                } else {
                    payAli_Order(order_id!!, orderBean!!.discount_id)
                }
            }
        }else{
            isPayOrder = false
            val cancelBeanInfo =
                    Gson().fromJson<TalkDeditBean>(bean.content, TalkDeditBean::class.java)
            if (payType == 1) {
                payWX_Dedit(cancelBeanInfo.cancel_id)
            } else {
                payAli_Dedit(cancelBeanInfo.cancel_id)
            }
        }
    }

    private fun payByBalance(order_id: String) {
        // A successful balance payment posts PaySuccessEvent itself, so it takes the same lottery
        // path as the SDK payments.
        val params = HashMap<String, Any?>()
        params["order_id"] = order_id
        postData("user_api/order/notify_balance", params,
                object : StringCallbackDialog(this@ChatActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val gson = Gson()
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java)
                        ToastUtils.showToast(json.msg)
                        if (json.code == 100) {
                            //订单支付成功后，刷一下详情接口
                            getOrderInfoByOrderId()
                            EventBus.getDefault().post(PaySuccessEvent())
                        }
                    }
                })
    }

    private fun payWX_Order(order_id: String, discount_id: String) {
        // The WeChat path needs the app installed. type "1" asks the server for WeChat pay
        // parameters, which are parsed into WXPayBean and sent with startWXPay.
        if (!iwxapi!!.isWXAppInstalled) {
            ToastUtils.showToast("您的手机尚未安装微信")
            return
        }
        val params = HashMap<String, Any?>()
        params["order_id"] = order_id
        params["discount_id"] = discount_id
        params["type"] = "1"
        postData("user_api/order/order_discounts_price", params,
                object : StringCallbackDialog(this@ChatActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val gson = Gson()
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java)
                        if (json.code == 100) {
                            val infoBean = Gson().fromJson<WXPayResultBean>(response.body(), WXPayResultBean::class.java)
                            startWXPay(infoBean.data)
                        } else {
                            ToastUtils.showToast(json.msg)
                        }
                    }
                })
    }

    private fun payWX_Dedit(cancel_id: String?) {
        // The cancel fee is paid by cancel_id, with payment "1" for WeChat.
        if (!iwxapi!!.isWXAppInstalled) {
            ToastUtils.showToast("您的手机尚未安装微信")
            return
        }
        val params = HashMap<String, Any?>()
        params["order_id"] = cancel_id
        params["payment"] = "1"
        postData("user_api/order/pay_cancel_order", params,
                object : StringCallbackDialog(this@ChatActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val gson = Gson()
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java)
                        if (json.code == 100) {
                            val infoBean = Gson().fromJson<WXPayResultBean>(response.body(), WXPayResultBean::class.java)
                            startWXPay(infoBean.data)
                        } else {
                            ToastUtils.showToast(json.msg)
                        }
                    }
                })
    }

    private fun payAli_Order(order_id: String, discount_id: String?) {
        // type "2" asks for an Alipay order string. A non-null data string is passed to
        // sucessAlipay, and any failure shows the server message.
        val params = HashMap<String, Any?>()
        params["order_id"] = order_id
        params["discount_id"] = discount_id
        params["type"] = "2"
        postData("user_api/order/order_discounts_price", params,
                object : DialogCallback<ResponseBean<String>>(this@ChatActivity) {
                    override fun onSuccess(response: Response<ResponseBean<String>>?) {
                        if (response == null || response.body() == null || response.body().code != 100) {
                            ToastUtils.showToast(response?.body()?.msg)
                            return
                        }
                        if (response.body() != null && response.body().data != null) {
                            sucessAlipay(response.body().data)
                        }
                    }
                })
    }

    private fun payAli_Dedit(cancel_id: String?) {
        // The Alipay cancel-fee path uses payment "2". Its data string goes through the same
        // permission check and pay thread as order payments.
        val params = HashMap<String, Any?>()
        params["order_id"] = cancel_id
        params["payment"] = "2"
        postData("user_api/order/pay_cancel_order", params,
                object : DialogCallback<ResponseBean<String>>(this@ChatActivity) {
                    override fun onSuccess(response: Response<ResponseBean<String>>?) {
                        if (response == null || response.body() == null || response.body().code != 100) {
                            ToastUtils.showToast(response?.body()?.msg)
                            return
                        }
                        if (response.body() != null && response.body().data != null) {
                            sucessAlipay(response.body().data)
                        }
                    }
                })
    }

    /*抽奖按钮*/
    internal fun checkLottery(zt:String){
        // First drops the pending "into_car_3min" audio keyed by this order. An empty zt is the
        // initial draw request and sets showBonus; a non-empty zt is sent as a parameter.
        App.getInstance().removePlayAudio(orderBean?.order_id + "into_car_3min")
        val params = HashMap<String, Any?>()
        params["order_id"] = orderBean?.order_id
        if (zt.length>0){
            params["zt"]=zt
        }else{
            showBonus=true
        }
        postData("user_api/site/get_bonus", params,CheckLotteryCallback(this,zt,this))
    }
    /*显示抽奖窗口*/
    internal fun openLotteryDialog(lotteryList:ArrayList<LotteryItemBean>){
        // The dialog is not cancelable, so only the close button dismisses it.
        val mAlertDialog = AlertDialog.Builder(this@ChatActivity).create()
        mAlertDialog.setCancelable(false)
        mAlertDialog.window.setBackgroundDrawableResource(android.R.color.transparent)
        val contentView = View.inflate(this@ChatActivity, R.layout.dialog_lottery, null)
        mAlertDialog.setView(contentView)
        mAlertDialog.show()
        LogUtil.i(App.getInstance().phone,"账单["+orderBean?.order_id+"]","显示抽奖界面")
        val lotteryViewList=ArrayList<ImageView>().apply {
            add(contentView.findViewById(R.id.iv_select_1))
            add(contentView.findViewById(R.id.iv_select_2))
            add(contentView.findViewById(R.id.iv_select_3))
            add(contentView.findViewById(R.id.iv_select_4))
            add(contentView.findViewById(R.id.iv_select_5))
            add(contentView.findViewById(R.id.iv_select_6))
            add(contentView.findViewById(R.id.iv_select_7))
            add(contentView.findViewById(R.id.iv_select_8))
        }
        // All eight selection frames start hidden. The start listener receives them together with
        // the close and start buttons.
        lotteryViewList.forEach{
            it.visibility= View.GONE
        }
        val lotteryTextList=ArrayList<TextView>().apply {
            add(contentView.findViewById(R.id.tv_lottery_1))
            add(contentView.findViewById(R.id.tv_lottery_2))
            add(contentView.findViewById(R.id.tv_lottery_3))
            add(contentView.findViewById(R.id.tv_lottery_4))
            add(contentView.findViewById(R.id.tv_lottery_5))
            add(contentView.findViewById(R.id.tv_lottery_6))
            add(contentView.findViewById(R.id.tv_lottery_7))
            add(contentView.findViewById(R.id.tv_lottery_8))
        }

        // Only item types 0 and 2 get a background. Other types keep the layout's default.
        val bgMap=mapOf(
                0 to R.drawable.img_failed,
                2 to R.drawable.img_money
        )

        /*设置背景图*/
        lotteryTextList.forEachIndexed { index, textView ->
            bgMap[lotteryList[index].type]?.run {
                textView.setBackgroundResource(this)
            }
            textView.text=lotteryList[index].name
        }

        // The draw starts on the first cell.
        contentView.findViewById<ImageView>(R.id.iv_start).setOnClickListener(LotteryStartClickListener(this,0,lotteryViewList,contentView.findViewById<ImageView>(R.id.iv_close),contentView.findViewById<ImageView>(R.id.iv_start)))
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(DismissClickListener(mAlertDialog))
    }

    override fun getLayoutId(): Int = R.layout.activity_chat


    /**
     * A call-triggered message reloads history only while no guide tip dialog is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallSendMessageEvent(callSendMessageEvent: CallSendMessageEvent?) {
        if (tipsDialog == null) {
            getOrderTalkHistory()
        }
    }

    private fun cancelOrder() {
        // Types other than 1 and 2 with is_consult 0 cancel immediately with an empty is_confirm.
        // Every other case asks "确定取消订单？" first.
        if (orderBean?.is_consult == 0 && orderBean?.type != 1 && orderBean?.type != 2) {
            userCancelOrder("", object : DialogCallback<ResponseBean<CancelOrderBean>>(this) {
                override fun onSuccess(response: Response<ResponseBean<CancelOrderBean>>?) {
                    if (response != null
                            && response.body() != null
                            && response.body().code == 100) {
                        // is_pay == 0 means the cancel already took effect. Otherwise the server
                        // message is shown and the user may resend with is_confirm "1".
                        if (null != response.body().data && response.body().data.is_pay == 0) {
                            // The screen closes before the toast, so the message still appears
                            // over the previous screen.
                            finish()
                            ToastUtils.showLongToast(response.body().msg)
                        } else {
                            cancelOrderFail(response.body().msg)
                        }
                    }
                }
            })
        } else {
            val dialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
            dialog.setMessageSpanned("确定取消订单？")
            dialog.setPositiveMsg("确定")
            dialog.setPositiveOnClickListener(CancelOrderClickListener(this))
            dialog.show()
        }
    }

    internal fun <T> userCancelOrder(confrim: String, callback: Callback<T>) {
        // Picks the cancel path by order type: carpool (3), taxi or designated driver (1 and 2),
        // or everything else.
        val map = HashMap<String, String>()
        map["order_id"] = order_id
        map["is_confirm"] = confrim

        if (orderBean!!.type == 3) {
            postData("user_api/orderx/cancelOrder", map, callback)
        } else if (orderBean!!.type == 1 ||
                orderBean!!.type == 2) {
            postData("user_api/order/cancelOrdernew", map, callback)
        } else {
            postData("user_api/order/cancelOrder", map, callback)
        }
    }

    internal fun cancelOrderFail(content: String) {
        // The negative button "确认取消" goes on with the cancellation. The positive button "我再想想"
        // does nothing, so the order stays.
        val dialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
        dialog.setMessage(content)
        dialog.setNegativeMsg("确认取消")
        dialog.setPositiveMsg("我再想想")
        dialog.setNegativeOnClickListener(CancelOrderFailClickListener(this))
        dialog.setPositiveOnClickListener(CancelOrderFailNoopListener)
        dialog.show()
    }

    /**
     * 按订单状态判断能否发起语音通话
     */
    fun checkAndOpenCall() {
        // Only status 3 opens the call. For example, status 1 says no driver yet, status 5 says
        // already on board, and 4 or 6 and above give the "order ended" toast.
        val status = orderBean!!.status
        if (status != 5) {
            when (status) {
                1 -> ToastUtils.showToast("没有接单，不能使用该功能哦！")
                2 -> ToastUtils.showToast("订单已取消，不能使用该功能哦！")
                3 -> openAudioCall()
                else -> ToastUtils.showToast("订单已结束，不能使用该功能哦！")
            }
        } else {
            ToastUtils.showToast("您已上车，不能使用该功能哦！")
        }
    }

    /**
     * 打开语音通话
     */
    fun openAudioCall() {
        // Posts remainingTime with no parameters. AudioCallCallback decides what happens next.
        postData("user_api/site/remainingTime", null, AudioCallCallback(this, this))
    }

    /**
     * 清除房间的 clientId
     */
    internal fun cleanClientId(roomId: String, action: IAction?) {
        // Posts the room id to leaveCliendIds_user. CleanClientIdCallback gets the optional action
        // to run afterwards.
        val map = HashMap<String, String>()
        map["roomId"] = roomId
        postData("user_api/site/leaveCliendIds_user", map, CleanClientIdCallback(this, action, this))
    }

    /**
     * 请求微信支付
     */
    private fun startWXPay(wxPayBean: WXPayBean?) {
        // The server supplies every signed field. packageValue is the fixed "Sign=WXPay" that
        // WeChat app payments use.
        val req = PayReq()
        req.appId = wxPayBean!!.appid
        req.partnerId = wxPayBean.partnerid// 商户号
        req.prepayId = wxPayBean.prepayid// 预支付交易会话ID
        req.nonceStr = wxPayBean.noncestr// 随机字符串
        req.timeStamp = wxPayBean.timestamp// 时间戳
        req.packageValue = "Sign=WXPay"
        req.sign = wxPayBean.sign// 签名
        iwxapi?.sendReq(req)

    }

    fun sucessAlipay(data: String) {
        // The order string is kept in alipay_info. Payment starts only once the phone permission
        // group is granted; denial shows a toast and nothing is paid.
        alipay_info = data
        PermissionUtils.permission("android.permission-group.PHONE").callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>?) {
                setAliPay(data)
            }

            override fun onDenied(permissionsDeniedForever: List<String>?, permissionsDenied: List<String>?) {
                ToastUtils.showToast("使用支付宝支付需要开启权限")
            }
        }).request()
    }

    fun setAliPay(orderInfo: String) {
        Log.e("zzdd", "start alipay")

        // payV2 blocks until the payment screen returns, so it runs on a new thread. The result
        // reaches mHandler tagged SDK_PAY_FLAG.
        val payRunnable = Runnable {
            val alipay = PayTask(this@ChatActivity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Only an order payment that has not yet shown a lottery plays the finish sound and starts
     * one. The sound is skipped once guide flag 64 is finished or during a call. The success toast
     * is posted 300 ms later in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PaySuccessEvent?) {
        App.getInstance().checkEMClient()
        if (isPayOrder) {
            if (!showBonus) {

                if (!GuideRecordUtil.GetFinished(64) && !App.getInstance().checkIsCalling()) {
                    playVoice(R.raw.order_finish)
                }
                LogUtil.i(App.getInstance().phone, "账单[" + orderBean?.order_id + "]",
                        "客户端支付回调抽奖")

                if (null != dialogPay) {
                    dialogPay!!.dismiss()
                }
                checkLottery("")
            }
        }

        findViewById<RecyclerView>(R.id.rv_chat_list).postDelayed(PaySuccessToast, 300)

    }

    fun playVoice(voice: Int) {
        // A new MediaPlayer is created on each call and fed the raw resource through its file
        // descriptor. An IOException is printed and not rethrown.
        mediaPlayer = MediaPlayer()
        val afd = this.resources.openRawResourceFd(voice)
        mediaPlayer!!.reset()
        try {
            mediaPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset,
                    afd.length)// 指定音频文件
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer!!.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                mediaPlayer!!.start()
            }
        })

        mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                mediaPlayer!!.reset()
            }
        })


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PayFailEvent?) {
        // A failed or cancelled payment clears isPayOrder, so a later success event for something
        // else does not start the lottery.
        if (isPayOrder) {
            isPayOrder = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SingleTalkNewMessageEvent) {
        Log.e("onMessageReceived", "接收到刷新事件")
        // Events for other orders are ignored by comparing the message's p field with this order's
        // order_id. orderBean must already be loaded.
        val chatMessage = event.C
        if (TextUtils.equals(chatMessage.p, orderBean!!.order_id)) {
            Log.e("onMessageReceived", "接收到刷新事件--开始刷新")
            // VOICE_CALL_PHONE stops a recording in progress. PUSH_TO_DRIVER runs the light
            // refresh. Type 93 shows the message text and closes the screen.
            if (chatMessage.s == MsgType.VOICE_CALL_PHONE) {
                findViewById<RecordVoiceButton>(R.id.btnAudio).forceFinished()
            } else if (chatMessage.s == MsgType.PUSH_TO_DRIVER) {
                getOrderInfo_PUSH_TO_DRIVER()
            } else if (chatMessage.s == 93) {
                ToastUtils.showToast(chatMessage.m)
                finish()
            } else {
                // Any other type closes the position prompt and reloads the order.
                if (postDialog != null) {
                    postDialog!!.dismiss()
                }
                getOrderInfoByOrderId()
                // A type 32 message addressed to this user's id starts the lottery, unless one has
                // already been shown.
                if (chatMessage.s == 32) {
                    val userInfoResultBean = UserUtils.getUserInfo(UserInfoResultBean::class.java)
                    if (Integer.parseInt(userInfoResultBean.id) == chatMessage.u) {
                        if (!showBonus) {
                            LogUtil.i(App.getInstance().phone, "账单[" + orderBean?.order_id + "]",
                                    "服务端推送回调抽奖")
                            if (null != dialogPay) {
                                dialogPay!!.dismiss()
                            }
                            checkLottery("")
                        }
                    }
                }
            }
        }
    }

    /**
     * 发起语音通话
     */
    internal fun callConnect() {
        // The order's numeric id is used as both the order id and the room id. Setting callCache
        // makes canRecordVoice refuse recording while the call exists.
        val parameterBean = CallParameterBean()
        parameterBean.orderId = orderBean?.id.toString()
        parameterBean.roomId = orderBean?.id.toString()
        parameterBean.driverPhone = orderBean?.driver_phone
        parameterBean.driverHeadimg = orderBean?.headimg
        parameterBean.driverName = orderBean?.driver_name
        parameterBean.isInitiator = true
        App.getInstance().callCache = parameterBean
        val intent = Intent(App.getInstance().applicationContext, CallActivity::class.java)
        // The intent is built with the application context, so NEW_TASK is added.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * 语音通话前检查录音权限，未授予时申请
     */
    fun isPermission(): Boolean {
        // Returns true when RECORD_AUDIO is already granted. Otherwise it requests it with request
        // code 1 and returns false, so the caller must try again after the grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
        return false
    }

    /**
     * 位置消息的地图图片: location holds "lng,lat", shown as a static map with a marker there
     */
    fun getMapImage(location: String?, callback: BitmapCallback) {
        // Tagging the request with this activity lets OkGo cancel it by that tag. callback
        // receives the decoded bitmap.
        OkGo.get<Bitmap>("https://restapi.amap.com/v3/staticmap?zoom=15&size=400*200&location=$location&markers=mid,,A:$location")
                .tag(this)
                .execute(callback)
    }
}
