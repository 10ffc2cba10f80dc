package lium.buz.zzdcuser.activity.chat

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import chat.activity.LMMessage
import chat.activity.MsgType
import chat.view.RecordVoiceButton
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.lzy.okgo.model.Response
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.address.AddressListActivity
import lium.buz.zzdcuser.activity.common.ImgBigActivity
import lium.buz.zzdcuser.activity.social.XianQuanShareActivity
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.content.TalkVideoBean
import lium.buz.zzdcuser.utils.ShareUtils

class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, RecordVoiceButton.IRecordVoice, OnItemPtEvaClickListener {

    private var mAdapter: ChatAdapter? = null
    private var order_id: String = ""
    private var msglist = arrayListOf<LMMessage>()

    var orderBean: OrderDetailBean? = null
    internal var userInfo: UserInfoResultBean? = null

    private var name: String = ""
    private var phone: String = ""
    private var address_detail: String = ""
    private val REQUEST_CHOOSE_ADDRESS = 0
    private var address_id: String = ""

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter != null) {
            val msg = mAdapter!!.data[position]
            when (view!!.id) {
                R.id.chat_item_layout_content -> {
                    val id = msg.fromUUID
                    // A message whose sender uuid equals the logged-in user's uuid is played as
                    // the right-hand (own) bubble. Any other message uses the left-hand player.
                    if (TextUtils.equals(id, UserUtils.getUserInfo(UserInfoResultBean::class.java).uuid)) {
                        playVoiceRight(view, msg)
                    } else {
                        playVoiceLeft(view, msg)
                    }

                }

                R.id.bivPic->{
                    val list = ArrayList<String>()
                    msg.url?.let { list.add(it) }
                    startActivity(Intent(this, ImgBigActivity::class.java).putExtra("img", list).putExtra("index", 0))
                }
                R.id.bivVideo->{
                    val gson = Gson()
                    val info = gson.fromJson(msg.content, TalkVideoBean::class.java)
                    // If the video payload has no url, the user gets a toast and no player is
                    // opened.
                    if (TextUtils.isEmpty(info.p.url)) {
                        ToastUtils.showToast("视频地址丢失")
                        return
                    }
                    startActivity(Intent(this, VideoActivity::class.java).putExtra("url", info.p.url))

                }
                R.id.clRedPacket -> checkAndOpenCall()
                // the url holds "lng,lat"
                R.id.postion_image -> {
                    // The url must hold "lng,lat". For "116.4,39.9", lng is "116.4". The lat part
                    // keeps its leading comma until substring(1) strips it to "39.9". Without a
                    // comma, indexOf returns -1 and substring throws
                    // StringIndexOutOfBoundsException.
                    val lng = msg.url!!.substring(0, msg.url!!
                            .indexOf(","))
                    val latWithComma = msg.url!!
                            .substring(msg.url!!
                                    .indexOf(","))

                    startActivity(Intent(this, PosActivity::class.java).putExtra("lat", latWithComma.substring(1)).putExtra("lng", lng))
                }
                else -> {
                    // At status 2, only the pay buttons on ORDER_PAY_DEDIT messages respond and
                    // every other child click is ignored. At any other status, all the listed
                    // buttons are handled.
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

                            // The row position goes along with the request so the chosen address
                            // can be matched to its message.
                            R.id.pt_change_address -> startActivityForResult(Intent(this, AddressListActivity::class.java).putExtra("tag", 2).putExtra("position", position), REQUEST_CHOOSE_ADDRESS)
                            // An empty address_id means no address has been chosen, so submission
                            // is refused until one is picked.
                            R.id.pt_change_submit ->
                                if (TextUtils.isEmpty(address_id)) {
                                    ToastUtils.showToast("请选择地址")
                                } else {
                                    set_daimai_order()
                                }
                            R.id.tv_czc_address_cancel -> cancel_target_address(msglist[position].id)
                            R.id.tv_czc_address_submit -> {
                                // The row's EditText is read directly. If the view is not found or
                                // its text is empty, nothing is submitted and no toast is shown.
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
        if (TextUtils.isEmpty(star)) {
            ToastUtils.showToast("请选择评分")
        } else if (TextUtils.isEmpty(keys)) {
            ToastUtils.showToast("请选择评价标签")
        } else if (!DoubleUtils.isFastDoubleClick()) {
            commitCommentWithOrder(orderBean!!.order_id, star, keys, push_id)
        }

    }

    override fun canRecordVoice(recordVoice: RecordVoiceButton?): Boolean {
        // Status 2 blocks recording without a toast, and statuses 9, 10 and 11 explain that the
        // order has ended. Otherwise recording is refused only while a voice call is cached. A
        // null orderBean throws here.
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
            // Duration is sent as a decimal string, for example 12 becomes "12". A file that no
            // longer exists sends nothing.
            sendAudioMessage(localPath, duration.toString() + "")
        }
    }


    fun getOrderType(): String? {
        when (orderBean!!.type) {
            1 -> return "出租车"
            2 -> return "代个驾"
            3 -> return "拼个车"
            // Type 4 is split by errand_type, and errand types other than 2 and 3 fall back to the
            // generic label.
            4 -> when (orderBean!!.errand_type) {
                2 -> return "代买"
                3 -> return "取送件"
                else -> return "跑腿"
            }
            // An unknown order type yields an empty string, not null.
            5 -> return "商超"
            else -> return ""
        }
    }





    private fun set_daimai_order() {
        val map = HashMap<String, String>()
        map["order_id"] = order_id
        map["address_detail"] = address_detail
        map["name"] = name
        map["phone"] = phone
        map["address_id"] = address_id
        postData("/app/order/set_daimai_order", map, object : DialogCallback<SimpleResponse>(this) {
            override fun onSuccess(response: Response<SimpleResponse>) {
                // Only code 100 counts as success. The order is then reloaded so the chat reflects
                // the new address, and any other code shows the server message.
                if (response.body().code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(response.body().msg)
                }
            }
        })
    }


    /**
     * Every share callback is empty, so share success, failure and cancel are not reported to the
     * user.
     */
    var platformActionListener: PlatformActionListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {}

        override fun onError(platform: Platform?, action: Int, t: Throwable?) {}

        override fun onCancel(platform: Platform?, action: Int) {}
    }

    fun setShareInfo() {
        val dialog = Dialog(this, R.style.DialogTheme)
        val view = View.inflate(this, R.layout.dialog_share, null)
        dialog.setContentView(view)
        dialog.window.setGravity(Gravity.BOTTOM)
        dialog.window.setWindowAnimations(R.style.main_menu_animStyle)
        dialog.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
        // This counts the remaining seats out of 4. With count "1" and two users listed, it gives
        // 4 - 1 - 2 + 1 = 2. parseInt throws NumberFormatException if count is not numeric.
        val title= "还差${4-Integer.parseInt(orderBean!!.count)-orderBean!!.user_list!!.size+1}人发车，尽快加入吧~"
        val url ="https://share.v3.rideshare.example/index.php/user_api/login/carpool?id=?id="+orderBean!!.id+"&uid="+userInfo?.id
        val content = StringBuilder().append(orderBean!!.place_address).append("-").append(orderBean!!.target_address).append("\n")
                .append(orderBean!!.schedule_time).append("\n").append(orderBean!!.order_price).append("元/人").toString()
        val imgurl = orderBean!!.headimg
        view.findViewById<TextView>(R.id.tvDialogShare0).setOnClickListener(ShareInfoPrimaryListener(this,title, url, content, imgurl,dialog))
        view.findViewById<TextView>(R.id.tvDialogShare1).setOnClickListener {
            ShareUtils.sharepyq(title, url, content, imgurl,platformActionListener)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvDialogShare2).setOnClickListener {
            startActivity(Intent(this, XianQuanShareActivity::class.java).putExtra("order", orderBean))
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvDialogCancel).setOnClickListener(ShareInfoCancelListener(dialog))
    }


    fun setShareChat() {
        val dialog = Dialog(this, R.style.DialogTheme)
        val view = View.inflate(this, R.layout.dialog_share_chat, null)
        dialog.setContentView(view)
        dialog.window.setGravity(Gravity.BOTTOM)
        dialog.window.setWindowAnimations(R.style.main_menu_animStyle)
        dialog.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
        view.findViewById<TextView>(R.id.tvDialogShare0).setOnClickListener(ShareChatPrimaryListener(this,dialog))
        view.findViewById<TextView>(R.id.tvDialogShare1).setOnClickListener(ShareChatSecondaryListener(this,dialog))
        view.findViewById<TextView>(R.id.tvDialogCancel).setOnClickListener(ShareChatCancelListener(dialog))
    }


    /**
     * 打开系统短信
     */
    internal fun sendSMS(smsBody: String) {
        // "smsto:" with no number leaves the recipient for the user to choose. The text is
        // prefilled through the "sms_body" extra.
        val smsToUri = Uri.parse("smsto:")
        val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
        intent.putExtra("sms_body", smsBody)
        startActivity(intent)
    }

}
