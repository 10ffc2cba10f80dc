package lium.buz.zzdcuser.activity.chat

import android.app.AlertDialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import chat.ChatUiHelper
import chat.activity.LMMessage
import chat.view.RecordVoiceButton
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lmlibrary.Constants
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.manager.AppActivityManager
import com.lmlibrary.utils.SpUtils
import com.lmlibrary.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.adapter.CarpoolHeaderAdapter
import lium.buz.zzdcuser.adapter.CarpoolHeaderAdapter2
import lium.buz.zzdcuser.bean.DriverRatingBean
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.OrderUserListBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.content.TalkHistoryBean
import lium.buz.zzdcuser.dialog.TipsDialog
import lium.buz.zzdcuser.event.PayFailEvent
import lium.buz.zzdcuser.event.PaySuccessEvent
import lium.buz.zzdcuser.utils.IAlertDialog
import lium.buz.zzdcuser.utils.PayResult
import org.greenrobot.eventbus.EventBus

class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, RecordVoiceButton.IRecordVoice,
    OnItemPtEvaClickListener {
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
    protected var msglist = ArrayList<LMMessage>()
    protected val talkHistoryBeanList = ArrayList<TalkHistoryBean>()
    var mCarpoolHeaderAdapter: CarpoolHeaderAdapter? = null
    var mCarpoolHeaderAdapter2: CarpoolHeaderAdapter2? = null
    var mCarpoolUserList: ArrayList<OrderUserListBean> = ArrayList()
    var showCarPoolUserList = false
    private var dialogPay: IAlertDialog? = null
    private var isPayOrder = false
    private var isNeedShowTips = false
    private var showBonus = false
    private var isSmoothScroll = false
    private var pgrsDialog: AlertDialog? = null
    private var tipsDialog: TipsDialog? = null
    private var postDialog: IAlertDialog? = null
    private var restarDialog: IAlertDialog? = null
    var address_detail = ""
    var name = ""
    var phone = ""
    var address_id = ""
    var orderBean: OrderDetailBean? = null
    var ratingList: List<DriverRatingBean>? = null
    private var iwxapi: IWXAPI? = null
    private var tousuAdapter: ImageTouSuAdapter? = null
    private var tousuPosition = 0
    private var tempAudioLeft: ImageView? = null
    private var tempAudioRight: ImageView? = null
    private var userInfo: UserInfoResultBean? = null
    private var mStatusBarView: View? = null
    private val SDK_PAY_FLAG = 0x01
    // Alipay result status: "9000" paid, "6001" cancelled by the user
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {

            // Only SDK_PAY_FLAG messages are handled. Any other what value is ignored.
            if (msg.what == SDK_PAY_FLAG) {
                // This unchecked cast throws ClassCastException if obj is not a Map.
                val resultInfo = msg.obj as Map<String, String>
                val payResult = PayResult(resultInfo)
                val resultStatus = payResult.getResultStatus()
                val result = payResult.getResult()
                // Only "9000" posts PaySuccessEvent. Every other status, null included, posts
                // PayFailEvent. "6001" differs only in its toast.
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
    private var page = 1

    private var delayTime: Long = 300
    private var customId = -1000
    private var orderStat = "取消订单"
    var platformActionListener: PlatformActionListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
        }

        override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        }

        override fun onCancel(platform: Platform?, action: Int) {
        }
    }
    var tousuMedia: MutableList<LocalMedia> = ArrayList()
    var tousuImage: MutableList<String> = ArrayList()

    /**
     * Dialogs opened for the previous order are closed before the views are rebuilt for the new
     * intent's order.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        tipsDialog?.dismiss()
        pgrsDialog?.dismiss()
        postDialog?.dismiss()
        restarDialog?.dismiss()
        initViewData(intent)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleWithBack("闪电对话")
        requestVoicePermissions()
        requestPhotoPermissions()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initViewData(intent)
        iwxapi = WXAPIFactory.createWXAPI(this, null)
        findViewById<RecordVoiceButton>(R.id.btnAudio).SetIRecordVoiceListener(this)
        AppActivityManager.getInstance().registerListener(ChatInitViewLifecycleListener(this))
    }

    fun getOrderId(): String {
        return order_id
    }

    private fun initViewData(intent: Intent?) {
        isSmoothScroll = false
        // A null intent throws here. A missing order_id returns early and leaves the previous
        // order_id and message list in place.
        if (!intent!!.hasExtra("order_id")) {
            ToastUtils.showToast("获取订单号失败，请返回重试")
            return
        }

        // This runs before order_id is read, so the position prompt does not depend on it.
        if (intent.hasExtra("by_driver")) {
            openOrderPosition("叫单成功，赶快给司机发个定位吧！")
        }
        userInfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)
        order_id = intent.getStringExtra("order_id")
        // The process dialog opens only while pgrsDialog has never been assigned. Dismissing it
        // does not clear the field.
        if (intent.hasExtra("number") && pgrsDialog == null) {
            openOrderProcess()
        }
        // Complaint picks are cleared so images chosen for one order are not carried into another.
        tousuImage.clear()
        tousuMedia.clear()
        initTalkPanel()
        getOrderInfoByOrderId()
        // The remind marker is stored per order, e.g. order "42" uses key "Remind42". Once the key
        // exists the icon stays hidden.
        findViewById<ImageView>(R.id.ivRemind).visibility =
            if (SpUtils.getInstance().contains("Remind$order_id")) View.GONE else View.VISIBLE
    }

    private fun initTalkPanel() {

        // Each call builds a new adapter over the same msglist. The list itself is not cleared
        // here.
        mAdapter = ChatAdapter(this, msglist)
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_chat_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_chat_list).adapter = mAdapter
        mAdapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_chat_list))
        mAdapter!!.setUpFetchListener {
        }
        mAdapter!!.setOnItemChildClickListener(this)
        initChatUi()
        initVoiceListener()
        addOnClickListeners(
            R.id.rlPhoto, R.id.rlVideo, R.id.rl_postion, R.id.llRedPacket,
            R.id.llShare, R.id.llPolice, R.id.llRemind, R.id.right_img,
            R.id.llDriver, 2131362649, R.id.llSFCDriver, R.id.llSFCCancel,
            R.id.tv_cancel_order, R.id.btnSend, R.id.tv_process, R.id.tvRecord, R.id.ll_carpool,
            R.id.llAddOrEdit, R.id.cbTalkAutoRecord
        )
        mAdapter!!.setOnItemPtEvaClickListener(OnItemPtEvaClickListener { scores, keys, push_id ->
            if (TextUtils.isEmpty(scores) || scores.toFloat() <= 0) {
                ToastUtils.showToast("请选择评分")
                return@OnItemPtEvaClickListener
            }

            if (TextUtils.isEmpty(keys)) {
                ToastUtils.showToast("请选择评价标签")
                return@OnItemPtEvaClickListener
            }

            // Fast repeated taps are dropped so one rating is not committed twice.
            if (!DoubleUtils.isFastDoubleClick()) {
                // This throws if the order detail has not loaded into orderBean yet.
                commitCommentWithOrder(orderBean!!.order_id, scores, keys, push_id)
            }
        })
        mAdapter!!.setOnImageItemClickListener(object : OnImageItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Only the item whose text is empty opens the picker. Tapping an existing image
                // does nothing here.
                if (TextUtils.equals("", adapter.data[position].toString())) {
                    tousuAdapter = adapter as ImageTouSuAdapter
                    Log.e("PictureSelector", "" + tousuMedia.size)
                    // At most 4 images can be chosen. tousuMedia is passed in so earlier picks
                    // stay selected, and files under 100 KB are left uncompressed.
                    PictureSelector.create(this@ChatActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(4)
                        .selectionMedia(tousuMedia)
                        .isCamera(true).compress(true).minimumCompressSize(100).selectionMode(PictureConfig.MULTIPLE)
                        .forResult(REQUEST_IMAGE_TOUSU)
                }
            }
        })
        mAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // customId holds the last list size that triggered a scroll. -1000 is the reset
                // value, which can never equal a size. A repeat insert notice with the same size
                // resets it and restores delayTime to 300 instead of scrolling again.
                if (mAdapter!!.data.size != customId) {
                    addOrientationChangeListener {
                        // The size is checked again here because the callback may run after more
                        // inserts or resets have changed customId.
                        if (mAdapter!!.data.size != customId) {
                            customId = mAdapter!!.data.size
                            // After a new size is recorded, delayTime drops to 0 until the next
                            // reset puts it back to 300.
                            delayTime = 0
                            if (mAdapter!!.data.size > 0) {
                                // The scroll waits 600 ms so the inserted rows are laid out first.
                                // It is skipped on an empty list.
                                findViewById<RecyclerView>(R.id.rv_chat_list).postDelayed({
                                    findViewById<RecyclerView>(R.id.rv_chat_list).smoothScrollToPosition(
                                        findViewById<RecyclerView>(R.id.rv_chat_list).bottom
                                    )
                                }, 600)
                            }
                        } else {
                            customId = -1000
                            delayTime = 300
                        }
                    }
                } else {
                    customId = -1000
                    delayTime = 300
                }

            }
        })
    }

    private fun initVoiceListener() {
        // The voice cache folder is created up front on external storage if it is missing.
        val sdFile = File(Environment.getExternalStorageDirectory(), Constants.VOICE_CACHE_DIR)
        if (!sdFile.exists()) {
            sdFile.mkdirs()
        }
    }


}
