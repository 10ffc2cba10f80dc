package lium.buz.zzdcuser.activity.chat

import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chat.activity.LMMessage
import chat.activity.MsgSendStatus
import chat.activity.MsgType
import chat.view.RecordVoiceButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.callbck.StringCallback
import com.lmlibrary.callbck.StringCallbackDialog
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlin.jvm.internal.Ref
import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.LotteryItemBean
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.WXPayResultBean
import lium.buz.zzdcuser.bean.content.TalkPayBean_Carpool
import lium.buz.zzdcuser.bean.content.czc.TalkDeditBean
import lium.buz.zzdcuser.event.PaySuccessEvent
import lium.buz.zzdcuser.utils.LogUtil
import java.io.File
import org.greenrobot.eventbus.EventBus

class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, RecordVoiceButton.IRecordVoice, OnItemPtEvaClickListener {
    private var iwxapi: IWXAPI? = null
    private var orderBean: OrderDetailBean?=null

    var isPayOrder=false
    var showBonus=false

    var mAdapter: ChatAdapter? = null

    /**
     * 上传文件并且更改聊天内容数据
     */
    private fun updateFile(msgType: Int, localPath: String, duration: String, messageId: String) {
        // The list must already have an adapter, or this line throws. With an empty list,
        // itemCount - 1 is -1.
        findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)

        // The user info is read once, now, and kept in a holder that the upload callbacks read
        // later. It must be non-null by then, or element!! throws.
        val userInfoResultBean: Ref.ObjectRef<UserInfoResultBean> = Ref.ObjectRef<UserInfoResultBean>()
        userInfoResultBean.element = UserUtils.getUserInfo(UserInfoResultBean::class.java)
        when (msgType) {
            // Voice messages are matched by the literal 21, not by a MsgType constant. It must
            // stay different from MsgType.IMAGE and MsgType.VIDEO, because when takes the first
            // branch that matches.
            21 -> {//语音
                postUploadYLYFile(File(localPath),
                        object : StringCallbackDialog(this@ChatActivity) {
                            override fun onSuccess(response: Response<String>?) {
                                val apiResponseBean = Gson().fromJson<YLYFileResponse1>(response!!.body(),
                                        YLYFileResponse1::class.java!!)
                                // Only ext == "ok" counts as a successful upload. Any other value
                                // sends the newest message in msglist to the resend path, and
                                // msglist must not be empty there.
                                if (apiResponseBean.ext == "ok") {
                                    // Finds the message by id and stops at the first match. If no
                                    // message has that id, nothing is updated or submitted.
                                    for (index in 0 until msglist.size) {
                                        val bean = msglist[index]
                                        if (bean.id != messageId) continue
                                        // The playback URL is YLY_FILE_PATH plus the returned
                                        // path. duration must be a numeric string, or toLong()
                                        // throws NumberFormatException.
                                        val lmMediaMessage = LMMediaMessage(apiResponseBean.src_name, 0L, BaseURLs.YLY_FILE_PATH + apiResponseBean.path, duration.toLong())
                                        bean.setMediaMessage(lmMediaMessage)
                                        // The pending id is cleared only if this message is still
                                        // the one waiting to send.
                                        if (SendCacheUtils.getPendingId() == messageId) SendCacheUtils.removePendingId(messageId)//如果该消息依然在发送队列中，则移除
                                        bean.sentStatus = MsgSendStatus.SENT//状态更为是已发送
                                        mAdapter?.notifyItemChanged(index)
                                        // The server is given the relative path, not the full URL.
                                        // The voice branch sends "5" and "[语音]", and the image
                                        // branch sends "4" and "[图片]".
                                        submitToServerWithId(
                                                Gson().toJson(CarpoolModel.LMatter_Mapping("5", apiResponseBean.path, duration, messageId, "3",
                                                        userInfoResultBean.element!!.josn, "", "")),
                                                "[语音]", "1", messageId)
                                        break
                                    }
                                } else {
                                    // Acts on the last message in the list, whatever messageId was
                                    // passed in.
                                    val bean = msglist[msglist.size - 1]
                                    SendCacheUtils.removePendingId(bean.id)//修改当前这个消息的状态，重新发送
                                    showResendDialog(bean.id)
                                }
                            }
                        })
            }
            MsgType.IMAGE -> {
                postUploadYLYFile(File(localPath),
                        object : StringCallbackDialog(this@ChatActivity) {
                            override fun onSuccess(response: Response<String>?) {
                                val apiResponseBean = Gson().fromJson<YLYFileResponse1>(response!!.body(),
                                        YLYFileResponse1::class.java!!)
                                if (apiResponseBean.ext == "ok") {
                                    for (index in 0 until msglist.size) {
                                        val bean = msglist[index]
                                        if (bean.id != messageId) continue
                                        val lmMediaMessage = LMMediaMessage(apiResponseBean.src_name, 0L, BaseURLs.YLY_FILE_PATH + apiResponseBean.path)
                                        bean.setMediaMessage(lmMediaMessage)
                                        if (SendCacheUtils.getPendingId() == messageId) SendCacheUtils.removePendingId(messageId)//如果该消息依然在发送队列中，则移除
                                        bean.sentStatus = MsgSendStatus.SENT//状态更为是已发送
                                        mAdapter?.notifyItemChanged(index)
                                        submitToServerWithId(
                                                Gson().toJson(CarpoolModel.LMatter_Mapping("4", apiResponseBean.path, "", messageId, "3",
                                                        userInfoResultBean.element!!.josn, "", "")),
                                                "[图片]", "1", messageId)
                                        break
                                    }
                                } else {
                                    val bean = msglist[msglist.size - 1]
                                    SendCacheUtils.removePendingId(bean.id)//修改当前这个消息的状态，重新发送
                                    showResendDialog(bean.id)
                                }
                            }
                        })
            }
            MsgType.VIDEO -> {
                postUploadYLYFile(File(localPath),
                        object : StringCallbackDialog(this@ChatActivity) {
                            override fun onSuccess(response: Response<String>?) {
                                val apiResponseBean = Gson().fromJson<YLYFileResponse1>(response!!.body(),
                                        YLYFileResponse1::class.java!!)
                                if (apiResponseBean.ext == "ok") {
                                    for (index in 0 until msglist.size) {
                                        val bean = msglist[index]
                                        if (bean.id != messageId) continue
                                        // A video is not submitted here. Its path is put in
                                        // textContent and it stays NOTSENT. The full URL is passed
                                        // to showSimpleBottomSheetGrid.
                                        bean.textContent=apiResponseBean.path
                                        if (SendCacheUtils.getPendingId() == messageId) SendCacheUtils.removePendingId(messageId)//如果该消息依然在发送队列中，则移除
                                        bean.sentStatus = MsgSendStatus.NOTSENT
                                        mAdapter?.notifyItemChanged(index)
                                        showSimpleBottomSheetGrid(bean.id,BaseURLs.YLY_FILE_PATH+apiResponseBean.path)
                                        break
                                    }
                                } else {
                                    val bean = msglist[msglist.size - 1]
                                    SendCacheUtils.removePendingId(bean.id)//修改当前这个消息的状态，重新发送
                                    showResendDialog(bean.id)
                                }
                            }
                        })
            }
        }
    }

    /**
     * On code 100 this only reloads the order details. No message's send status is touched.
     */
    fun submitToServer(content: String, push_content: String, s: String) {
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
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java!!)
                        // Any code other than 100 just shows the server message in a toast.
                        if (json.code == 100) {
                            getOrderInfoByOrderId()
                        } else {
                            ToastUtils.showToast(json.msg)
                        }
                    }
                })
    }

    /**
     * Same request as submitToServer, but on code 100 the message with messageId is marked SENT.
     * On any other code the message keeps its current status.
     */
    fun submitToServerWithId(content: String, push_content: String, s: String, messageId: String) {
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
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java!!)
                        if (json.code == 100) {
                            for (index in 0 until msglist.size) {
                                val bean = msglist[index]
                                if (bean.id == messageId) {
                                    bean.setSentStatus(MsgSendStatus.SENT)
                                    mAdapter?.notifyItemChanged(index)
                                    break
                                }
                            }
                            // Scrolls to the newest item even when no message matched messageId.
                            findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)
                        } else {
                            ToastUtils.showToast(json.msg)
                        }
                    }
                })
    }

    /*调起支付列表*/
    private fun getPayInfo(payType: Int, bean: LMMessage){
        // Order payments and ORDER_PAY_DEDIT messages use different endpoints. The order id comes
        // from the order, while the ORDER_PAY_DEDIT branch uses cancel_id from the message
        // content.
        if (bean.msgType!=MsgType.ORDER_PAY_DEDIT) {
            var price: Float? = null
            var bonus: Float? = null
            var order_id: String? = null
            // For type 3 orders, price, bonus and order id come from the chat message's JSON. For
            // other types they come from orderBean.
            if (orderBean?.type == 3) {
                val carpoolBean = Gson().fromJson<TalkPayBean_Carpool>(bean.content, TalkPayBean_Carpool::class.java)
                price = carpoolBean?.p?.PRICE?.toFloat()
                bonus = carpoolBean?.p?.l?.toFloat()
                order_id = carpoolBean?.p?.d

            } else {
                price = orderBean?.price?.toFloat()
                bonus = orderBean?.bonus?.toFloat()
                order_id = orderBean?.order_id
            }
            // isPayOrder is true only on this branch. The ORDER_PAY_DEDIT branch sets it to false.
            isPayOrder = true
            // Compares with a 0.001 tolerance because both values are floats. For example, price
            // 12.5 and bonus 12.5 pay from the balance, but bonus 10.0 goes to WeChat or Alipay. A
            // missing price or bonus throws here.
            if (Math.abs(bonus!! - price!!) < 0.001) {
                // The balance payment always uses orderBean's order_id, including for type 3.
                payByBalance(orderBean!!.order_id)
            } else {
                // payType 1 means WeChat. Any other value means Alipay.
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
        val params = HashMap<String, Any?>()
        params["order_id"] = order_id
        postData("user_api/order/notify_balance", params,
                object : StringCallbackDialog(this@ChatActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val gson = Gson()
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java!!)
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
        // iwxapi must be set up before this call. The WeChat check runs before any request is
        // sent. The Alipay paths have no matching check.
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
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java!!)
                        // The body is parsed twice: once as SimpleResponse to read the code, then
                        // as WXPayResultBean for the payment data.
                        if (json.code == 100) {
                            val infoBean = Gson().fromJson<WXPayResultBean>(response.body(), WXPayResultBean::class.java!!)
                            startWXPay(infoBean.data)
                        } else {
                            ToastUtils.showToast(json.msg)
                        }
                    }
                })
    }

    private fun payWX_Dedit(cancel_id: String?) {
        if (!iwxapi!!.isWXAppInstalled) {
            ToastUtils.showToast("您的手机尚未安装微信")
            return
        }
        val params = HashMap<String, Any?>()
        // The cancel id is sent under the key order_id. payment "1" matches WeChat here and "2"
        // matches Alipay in payAli_Dedit.
        params["order_id"] = cancel_id
        params["payment"] = "1"
        postData("user_api/order/pay_cancel_order", params,
                object : StringCallbackDialog(this@ChatActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val gson = Gson()
                        val json = gson.fromJson<SimpleResponse>(response!!.body(), SimpleResponse::class.java!!)
                        if (json.code == 100) {
                            val infoBean = Gson().fromJson<WXPayResultBean>(response.body(), WXPayResultBean::class.java!!)
                            startWXPay(infoBean.data)
                        } else {
                            ToastUtils.showToast(json.msg)
                        }
                    }
                })
    }

    private fun payAli_Order(order_id: String, discount_id: String?) {
        val params = HashMap<String, Any?>()
        params["order_id"] = order_id
        params["discount_id"] = discount_id
        params["type"] = "2"
        postData("user_api/order/order_discounts_price", params,
                object : DialogCallback<ResponseBean<String>>(this@ChatActivity) {
                    override fun onSuccess(response: Response<ResponseBean<String>>?) {
                        // A null response, a null body or any code other than 100 stops here. The
                        // toast may get a null message.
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
        // The key is order_id plus the "into_car_3min" suffix. It must match the key the audio was
        // registered under, or nothing is removed.
        App.getInstance().removePlayAudio(orderBean?.order_id + "into_car_3min")
        val params = HashMap<String, Any?>()
        params["order_id"] = orderBean?.order_id
        // An empty zt is left out of the request and sets showBonus to true. A non-empty zt is
        // sent, and showBonus keeps its previous value.
        if (zt.length>0){
            params["zt"]=zt
        }else{
            showBonus=true
        }
        postData("user_api/site/get_bonus", params,CheckLotteryCallback(this,zt,this))
    }
    /*显示抽奖窗口*/
    internal fun openLotteryDialog(lotteryList:ArrayList<LotteryItemBean>){
        val mAlertDialog = AlertDialog.Builder(this@ChatActivity).create()
        // The dialog can't be cancelled with back or an outside tap. Only the close button's
        // listener dismisses it.
        mAlertDialog.setCancelable(false)
        // The transparent window lets the dialog_lottery layout supply its own background and
        // shape.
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
        // All eight selection markers start hidden. The start-click listener changes them from
        // then on.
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

        // Only types 0 and 2 get a background here. Any other type keeps the background set in the
        // layout.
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

        // A one-element array holds the current position as a mutable value that the start-click
        // listener can share.
        val index=intArrayOf(0)
        contentView.findViewById<ImageView>(R.id.iv_start).setOnClickListener(OpenLotteryStartClick(this,index,lotteryViewList,contentView.findViewById<ImageView>(R.id.iv_close),contentView.findViewById<ImageView>(R.id.iv_start)))
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(OpenLotteryCloseClick(mAlertDialog))
    }
}
