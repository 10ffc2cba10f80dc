package lium.buz.zzdcuser.activity.chat

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import chat.event.SingleTalkNewMessageEvent
import chat.view.RecordVoiceButton
import com.alipay.sdk.app.PayTask
import com.bradaria.hjcdriver.bean.CancelOrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.IOException
import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.Interface.IAction
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.CallParameterBean
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.WXPayBean
import lium.buz.zzdcuser.dialog.TipsDialog
import lium.buz.zzdcuser.event.CallSendMessageEvent
import lium.buz.zzdcuser.event.PayFailEvent
import lium.buz.zzdcuser.event.PaySuccessEvent
import lium.buz.zzdcuser.utils.GuideRecordUtil
import lium.buz.zzdcuser.utils.IAlertDialog
import lium.buz.zzdcuser.utils.LogUtil
import lium.buz.zzdcuser.utils.PermissionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, RecordVoiceButton.IRecordVoice, OnItemPtEvaClickListener {

    private val SDK_PAY_FLAG = 1
    private lateinit var order_id: String
    private lateinit var phone: String
    private var orderBean: OrderDetailBean? = null

    var mediaPlayer: MediaPlayer? = null

    private var isPayOrder: Boolean = false
    private var showBonus: Boolean = false
    private var dialogPay: IAlertDialog? = null
    private var tipsDialog: TipsDialog? = null
    private var iwxapi: IWXAPI? = null


    override fun getLayoutId(): Int = R.layout.activity_chat


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallSendMessageEvent(callSendMessageEvent: CallSendMessageEvent?) {
        // History is refreshed only while no tipsDialog has been created.
        if (tipsDialog == null) {
            getOrderTalkHistory()
        }
    }

    private fun cancelOrder() {
        // Non-consult orders of other types try a cancel with an empty is_confirm first. The
        // server decides whether a confirmation round is needed.
        if (orderBean?.is_consult() == 0 && orderBean?.type != 1 && orderBean?.type != 2) {
            userCancelOrder("", object : DialogCallback<ResponseBean<CancelOrderBean>>(this) {
                override fun onSuccess(response: Response<ResponseBean<CancelOrderBean>>?) {
                    if (response != null
                            && response.body() != null
                            && response.body().code == 100) {
                        // is_pay() == 0 means the cancel already took effect. Otherwise the server
                        // message is shown and the user may resend with is_confirm "1".
                        if (null != response.body().data && response.body().data.is_pay() == 0) {
                            finish()
                            ToastUtils.showLongToast(response.body().msg)
                        } else {
                            cancelOrderFail(response.body().msg)
                        }
                    }
                }
            })
        } else {
            val dialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, 17)
            dialog.setMessageSpanned("确定取消订单？")
            dialog.setPositiveMsg("确定")
            dialog.setPositiveOnClickListener(DialogInterface.OnClickListener { _, _ ->
                userCancelOrder("1", object : DialogCallback<ResponseBean<CancelOrderBean>>(this@ChatActivity) {
                    override fun onSuccess(response: Response<ResponseBean<CancelOrderBean>>?) {
                        if (response != null
                                && response.body() != null
                                && response.body().code == 100) {
                            ToastUtils.showLongToast(response.body().msg)
                            finish()
                        }
                    }
                })
            })
            dialog.show()
        }
    }

    /**
     * confrim is "" for the first attempt and "1" once the user has confirmed. orderBean must be
     * non-null.
     */
    private fun <T> userCancelOrder(confrim: String, callback: Callback<T>) {
        val map = HashMap<String, String>()
        map["order_id"] = order_id
        map["is_confirm"] = confrim

        // The endpoint depends on order type: 3 uses orderx, 1 and 2 use cancelOrdernew, and all
        // others use cancelOrder.
        if (orderBean!!.type == 3) {
            postData("user_api/orderx/cancelOrder", map, callback)
        } else if (orderBean!!.type == 1 ||
                orderBean!!.type == 2) {
            postData("user_api/order/cancelOrdernew", map, callback)
        } else {
            postData("user_api/order/cancelOrder", map, callback)
        }
    }

    private fun cancelOrderFail(content: String) {
        val dialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, 17)
        dialog.setMessage(content)
        // Here the negative button performs the cancel, and the positive one only dismisses.
        dialog.setNegativeMsg("确认取消")
        dialog.setPositiveMsg("我再想想")
        dialog.setNegativeOnClickListener(DialogInterface.OnClickListener { _, _ ->
            userCancelOrder("1", object : DialogCallback<ResponseBean<CancelOrderBean>>(this@ChatActivity) {
                override fun onSuccess(response: Response<ResponseBean<CancelOrderBean>>?) {
                    if (response != null
                            && response.body() != null
                            && response.body().code == 100) {
                        ToastUtils.showLongToast("已取消该订单")
                        finish()
                    }
                }
            })
        })
        dialog.setPositiveOnClickListener(DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
        dialog.show()
    }

    /**
     * 按订单状态判断能否发起语音通话
     */
    fun checkAndOpenCall() {
        // Only status 3 allows a call. Status 5 gets its own message, and any other unlisted
        // status is treated as finished.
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
        postData("user_api/site/remainingTime", null, object : DialogCallback<ResponseBean<Any>>(this) {
            override fun onSuccess(response: Response<ResponseBean<Any>>?) {
                // A null response or body is ignored. Any code other than 100 shows the server
                // message instead of connecting.
                if (response != null && response.body() != null) {
                    if (response.body().code == 100) {
                        callConnect()
                    } else {
                        ToastUtils.showToast(response.body().msg)
                    }
                }
            }
        })
    }

    /**
     * 清除房间的 clientId
     */
    private fun cleanClientId(roomId: String, action: IAction?) {
        val map = HashMap<String, String>()
        map["roomId"] = roomId
        postData("user_api/site/leaveCliendIds_user", map, object : DialogCallback<ResponseBean<Any>>(this) {
            override fun onSuccess(response: Response<ResponseBean<Any>>?) {
                // The action runs after both success and error, so the caller continues whether or
                // not the clientId was cleared.
                if (action != null) {
                    action.callback()
                }
            }

            override fun onError(response: Response<ResponseBean<Any>>?) {
                super.onError(response)
                if (action != null) {
                    action.callback()
                }
            }
        })
    }

    private var postDialog: IAlertDialog? = null

    /**
     * 请求微信支付
     */
    private fun startWXPay(wxPayBean: WXPayBean?) {
        val req = PayReq()
        req.appId = wxPayBean!!.appid
        req.partnerId = wxPayBean.partnerid// 商户号
        req.prepayId = wxPayBean.prepayid// 预支付交易会话ID
        req.nonceStr = wxPayBean.noncestr// 随机字符串
        req.timeStamp = wxPayBean.timestamp// 时间戳
        // WeChat app payments use the fixed package value "Sign=WXPay". If iwxapi is null, no
        // request is sent.
        req.packageValue = "Sign=WXPay"
        req.sign = wxPayBean.sign// 签名
        iwxapi?.sendReq(req)

    }

    fun sucessAlipay(data: String) {
        // The order string is kept before the permission request. Payment starts only when
        // permission is granted.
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

    private var alipay_info: String? = null


    /**
     * Handler() binds to the looper of the constructing thread, which is the activity's main
     * thread. The anonymous handler holds a reference to the activity.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String, String>

                    // Alipay reports success as resultStatus "9000". Every other status, including
                    // pending or cancelled, posts PayFailEvent.
                    if (map["resultStatus"] == "9000") {
                        EventBus.getDefault().post(PaySuccessEvent())
                    } else {
                        EventBus.getDefault().post(PayFailEvent())
                    }
                }
                else -> {
                }
            }
        }
    }

    fun setAliPay(orderInfo: String) {
        Log.e("zzdd", "start alipay")

        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread and returns its
        // result map to the main thread through mHandler.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PaySuccessEvent?) {
        App.getInstance().checkEMClient()
        // Success events are acted on only while isPayOrder is set. A failure event clears it, so
        // a later success does nothing.
        if (isPayOrder) {
            if (!showBonus) {

                // The finish sound plays only while guide 64 is unfinished and no call is in
                // progress.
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

        findViewById<RecyclerView>(R.id.rv_chat_list).postDelayed(Runnable {

        }, 300)

    }

    fun playVoice(voice: Int) {
        mediaPlayer = MediaPlayer()
        // Raw resources sit inside the APK, so the data source needs the descriptor plus start
        // offset and length.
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
        if (isPayOrder) {
            isPayOrder = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SingleTalkNewMessageEvent) {
        Log.e("onMessageReceived", "接收到刷新事件")
        val chatMessage = event.C
        // Pushes for other orders are ignored. orderBean must already be loaded, or the !! throws
        // before any type is checked.
        if (TextUtils.equals(chatMessage.p, orderBean!!.order_id)) {
            Log.e("onMessageReceived", "接收到刷新事件--开始刷新")
            // Push types other than 60, 79 and 93 dismiss postDialog and reload the order; type 32
            // also checks the lottery, but only for the current user.
            if (chatMessage.s == 60) {
                findViewById<RecordVoiceButton>(R.id.btnAudio).forceFinished()
            } else if (chatMessage.s == 79) {
                getOrderInfo_PUSH_TO_DRIVER()
            } else if (chatMessage.s == 93) {
                ToastUtils.showToast(chatMessage.m)
                finish()
            } else {
                if (postDialog != null) {
                    postDialog!!.dismiss()
                }
                getOrderInfoByOrderId()
                if (chatMessage.s == 32) {
                    val userInfoResultBean = UserUtils.getUserInfo(UserInfoResultBean::class.java)
                    // parseInt throws NumberFormatException if the stored user id is not numeric.
                    if (Integer.parseInt(userInfoResultBean.id) == chatMessage.u) {
                        // The client pay callback and the server push (type 32) both reach
                        // checkLottery; each is guarded by showBonus.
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
    private fun callConnect() {
        val parameterBean = CallParameterBean()
        // Both orderId and roomId take the numeric id, not order_id. A null orderBean yields the
        // string "null".
        parameterBean.orderId = orderBean?.id.toString()
        parameterBean.roomId = orderBean?.id.toString()
        parameterBean.driverPhone = orderBean?.driver_phone
        parameterBean.driverHeadimg = orderBean?.headimg
        parameterBean.driverName = orderBean?.driver_name
        parameterBean.isInitiator = true
        // Call parameters reach CallActivity through App.callCache, not intent extras.
        App.getInstance().callCache = parameterBean
        val intent = Intent(App.getInstance().applicationContext, CallActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

 }
