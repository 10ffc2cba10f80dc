/*
 * Turns each LMMessage into one RecyclerView row of the order chat. A type delegate chooses the
 * layout, and convert then fills the row in three steps: message body, avatar and send status. The
 * body step is one long branch on msgType. It reads the message's JSON content with Gson, then
 * enables, greys out or wires buttons according to that content and to the order held by
 * ChatActivity. Most taps are either registered as child clicks for the host to handle or wired
 * straight to ChatActivity methods. The schedule-time picker for the order-info card is also built
 * here, from day, hour and ten-minute lists that the adapter keeps in fields and rebuilds each
 * time the picker opens.
 */
package lium.buz.zzdcuser.activity.chat

import android.annotation.SuppressLint
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import chat.activity.LMMessage
import chat.activity.MsgSendStatus
import chat.activity.MsgType

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lmlibrary.UserUtils
import com.lmlibrary.utils.ToastUtils
import com.lmlibrary.view.CircleImageView

import java.util.ArrayList
import java.util.Calendar

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.Interface.IAction
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.content.TalkBean_42
import lium.buz.zzdcuser.bean.content.TalkPayBean_Carpool
import lium.buz.zzdcuser.bean.content.TalkRedPacketActiveData
import lium.buz.zzdcuser.bean.content.TalkRedPacketPassiveData
import lium.buz.zzdcuser.bean.content.TalkVideoBean
import lium.buz.zzdcuser.bean.content.czc.CommentTapBean
import lium.buz.zzdcuser.bean.content.czc.TalkAddressBean
import lium.buz.zzdcuser.bean.content.czc.TalkAddressBean_Confrim
import lium.buz.zzdcuser.bean.content.czc.TalkBillBean
import lium.buz.zzdcuser.bean.content.czc.TalkCommentBean
import lium.buz.zzdcuser.bean.content.czc.TalkDeditBean
import lium.buz.zzdcuser.bean.content.czc.TalkPayBean
import lium.buz.zzdcuser.bean.content.czc.TalkTousuBean
import lium.buz.zzdcuser.bean.content.voicecall.ReceivePushVoiceCallBean
import lium.buz.zzdcuser.bean.content.voicecall.ReceivePushVoiceCallMessageBean
import lium.buz.zzdcuser.utils.DateUtil
import lium.buz.zzdcuser.utils.GlideUtils
import lium.buz.zzdcuser.utils.NetworkManager
import lium.buz.zzdcuser.utils.ToolsTheProject
import lium.buz.zzdcuser.view.timepicker.OptionsPickerView
import lium.buz.zzdcuser.view.timepicker.PickerViewData

/**
 * The context is kept as chatActivity, and binding reads many of its members: orderBean,
 * displayImage, mUiHelper, and the payment, red-packet and complaint actions. So every row is
 * bound against the order currently loaded in that activity, not against data stored in the
 * message alone.
 */
class ChatAdapter(context: ChatActivity, data: MutableList<LMMessage>)
    : BaseQuickAdapter<LMMessage, BaseViewHolder>(data) {

    companion object {
        /**
         * Public view-type codes, registered in init next to MsgType values. Each code maps to one
         * layout below, and the registration reads their values once in init.
         */
        var TYPE_SEND_TEXT = 1001
        var TYPE_RECEIVE_TEXT = 1002
        var TYPE_SEND_IMAGE = 1003
        var TYPE_RECEIVE_IMAGE = 1004
        var TYPE_SEND_VIDEO = 1005
        var TYPE_RECEIVE_VIDEO = 1006
        var TYPE_SEND_FILE = 1007
        var TYPE_RECEIVE_FILE = 1008
        var TYPE_SEND_AUDIO = 1009
        var TYPE_RECEIVE_AUDIO = 1010
        var TYPE_SEND_POSTION = 1011
        var TYPE_RECEIVE_POSTION = 1012
        //我的目的地
        var TYPE_RECEIVE_CZC_TARGET = 1102
        var TYPE_SEND_CZC_TARGET_IGNORE = 1101
        //账单
        var TYPE_RECEIVE_CZC_PRICE = 1103
        var TYPE_SEND_CZC_PRICE_CANCEL = 1104
        var TYPE_SEND_CALL_PHONE = 1201//呼叫，发送方
        var TYPE_RECEIVE_CALL_PHONE = 1202//呼叫，接收方

        /**
         * Layout resources for the view types. Several types share one layout: SEND_CZC_BILL
         * serves three types and VIEW_SYS_TEXT serves six. A change to a shared layout therefore
         * affects every type registered with it, and each branch of setContent must find its ids
         * in that layout.
         */
        private var SEND_AUDIO  = R.layout.msg_item_audio_send
        private var RECEIVE_AUDIO  = R.layout.msg_item_audio_receive
        private var SEND_TEXT = R.layout.msg_item_text_send
        private var RECEIVE_TEXT = R.layout.msg_item_text_receive
        private var SEND_IMAGE = R.layout.msg_item_image_send
        private var RECEIVE_IMAGE = R.layout.msg_item_image_receive
        private var SEND_VIDEO = R.layout.msg_item_video_send
        private var RECEIVE_VIDEO = R.layout.msg_item_video_receive
        private var SEND_POSTION = R.layout.msg_item_postion_send
        private var RECEIVE_POSTION = R.layout.msg_item_postion_receive
        //我的目的地
        private var SEND_CZC_TARGET = R.layout.msg_item_czc_target_address_send
        private var RECEIVE_CZC_TARGET = R.layout.msg_item_czc_target_address_reveive
        //账单
        private var SEND_CZC_BILL = R.layout.msg_item_czc_order_bill_send
        private var RECEIVE_CZC_BILL = R.layout.msg_item_czc_order_bill_receive

        private var VIEW_ORDER_PAY_PANEL = R.layout.msg_item_czc_order_pay_receive
        private var VIEW_ORDER_PAY_END = R.layout.msg_item_czc_order_pay_send
        private var VIEW_ORDER_COMMENT_INPUT = R.layout.msg_item_czc_comment_receive
        private var VIEW_ORDER_COMMENT_END = R.layout.msg_item_czc_comment_send
        private var VIEW_ORDER_TOUSU_INPUT = R.layout.msg_item_sys_tousu

        private var VIEW_SFC_SetOrderInfo = R.layout.msg_item_order_sfc_setorderinfo
        private val VIEW_SFC_OrderInfo = R.layout.msg_item_order_sfc_orderinfo_send
        private var VIEW_PT_CheckAddress = R.layout.msg_item_order_pt_checkaddress
        private var VIEW_PT_ConfirmAddress = R.layout.msg_item_order_pt_confirmaddress

        private var VIEW_SYS_ALERT = R.layout.msg_item_sys_alert
        private var VIEW_SYS_TIME = R.layout.msg_item_sys_time
        private var VIEW_SYS_TEXT = R.layout.msg_item_sys_text
        private var VIEW_REDPACKET_PASSIVE_RECEIVE = R.layout.msg_item_redpacket_passive_receive
        private var VIEW_REDPACKET_PASSIVE_BH = R.layout.msg_item_redpacket_passive_bh_right
        private var VIEW_REDPACKET_ACTIVE = R.layout.msg_item_redpacket_active_right
        private var VIEW_SEND_CALL_PHONE = R.layout.msg_item_call_phone_send//呼叫发送方
        private var VIEW_RECEIVE_CALL_PHONE = R.layout.msg_item_call_phone_receive//呼叫接收方
    }

    val ExcludeType:List<Int> = listOf(
            MsgType.SFC_OrderInfo
            )

    /**
     * Set from the constructor argument. It is nullable, so most uses go through ?. and do nothing
     * when it is null, while the !! uses throw instead.
     */
    var chatActivity:ChatActivity?=null
    /**
     * Tags picked in the comment card. The rating listener empties it and refills it with tags
     * whose T is 1, the tag tap handler adds or removes the tapped tag, and the submit button
     * joins their keys. There is one list per adapter, not one per row.
     */
    private val eva2List = mutableListOf<CommentTapBean>()
    /**
     * Comma-joined tag keys and the star count, both built by the comment card and handed to
     * onItemPtEvaClickListener on submit.
     */
    var keys: String? = null
    var star: String? = null
    /**
     * Both listeners are read only when the user taps, so they can be set through the setters at
     * the end of the class after rows are bound.
     */
    private var onItemPtEvaClickListener: OnItemPtEvaClickListener? =null
    private var onImageItemClickListener: OnImageItemClickListener? = null


    init {
        this.chatActivity = context
        // ChatMessageTypeDelegate turns the msgType into a view type. Every type that can reach
        // setContent needs a layout registered below, and several types share one layout.
        multiTypeDelegate = ChatMessageTypeDelegate()
        multiTypeDelegate.registerItemType(TYPE_SEND_TEXT,SEND_TEXT)
                .registerItemType(TYPE_RECEIVE_TEXT,RECEIVE_TEXT)
                .registerItemType(TYPE_SEND_IMAGE,SEND_IMAGE)
                .registerItemType(TYPE_RECEIVE_IMAGE,RECEIVE_IMAGE)
                .registerItemType(TYPE_SEND_VIDEO,SEND_VIDEO)
                .registerItemType(TYPE_RECEIVE_VIDEO,RECEIVE_VIDEO)
                .registerItemType(TYPE_SEND_AUDIO,SEND_AUDIO)
                .registerItemType(TYPE_RECEIVE_AUDIO,RECEIVE_AUDIO)
                .registerItemType(TYPE_SEND_POSTION,SEND_POSTION)
                .registerItemType(TYPE_RECEIVE_POSTION,RECEIVE_POSTION)
                .registerItemType(MsgType.SYS_ALERT,VIEW_SYS_ALERT)
                .registerItemType(MsgType.SYS_TIME,VIEW_SYS_TIME)
                .registerItemType(TYPE_RECEIVE_CZC_TARGET,RECEIVE_CZC_TARGET)
                .registerItemType(TYPE_SEND_CZC_TARGET_IGNORE,SEND_CZC_TARGET)
                .registerItemType(MsgType.CZC_TARGETADDRESS_SUCCESS,SEND_CZC_TARGET)
                .registerItemType(TYPE_RECEIVE_CZC_PRICE,RECEIVE_CZC_BILL)
                .registerItemType(TYPE_SEND_CZC_PRICE_CANCEL,SEND_CZC_BILL)
                .registerItemType(MsgType.ORDER_PRICE_FROM_USER,SEND_CZC_BILL)
                .registerItemType(MsgType.ORDER_PRICE_CARPOOL_CANCEL,SEND_CZC_BILL)
                .registerItemType(MsgType.ORDER_PAY_PANEL,VIEW_ORDER_PAY_PANEL)
                .registerItemType(MsgType.ORDER_PAY_END,VIEW_ORDER_PAY_END)
                .registerItemType(MsgType.ORDER_COMMENT_INPUT,VIEW_ORDER_COMMENT_INPUT)
                .registerItemType(MsgType.ORDER_COMMENT_SUCCESS,VIEW_ORDER_COMMENT_END)
                .registerItemType(MsgType.ORDER_TOUSU_INPUT,VIEW_ORDER_TOUSU_INPUT)
                .registerItemType(MsgType.ORDER_TOUSU_SUCCESS,VIEW_ORDER_TOUSU_INPUT)
                .registerItemType(MsgType.ORDER_TOUSU_INPUT_REPLY,R.layout.msg_item_sys_tousu_finish)
                .registerItemType(MsgType.ORDER_PAY_DEDIT,R.layout.msg_item_dedit_pay_receive)
                .registerItemType(MsgType.ORDER_PAY_DEDIT_SUCCESS,VIEW_ORDER_PAY_END)
                .registerItemType(MsgType.SFC_SetOrderInfo,VIEW_SFC_SetOrderInfo)
                .registerItemType(MsgType.GROUP_NewUserAdd,R.layout.msg_item_sys_newuseradd)
                .registerItemType(MsgType.PT_CheckAddress,VIEW_PT_CheckAddress)
                .registerItemType(MsgType.PT_ConfirmAddress,VIEW_PT_ConfirmAddress)
                .registerItemType(MsgType.SYS_TEXT,VIEW_SYS_TEXT)
                .registerItemType(MsgType.JIEDAN_TEXT,VIEW_SYS_TEXT)
                .registerItemType(MsgType.CANCEL_TEXT,VIEW_SYS_TEXT)
                .registerItemType(MsgType.CANCEL_ACTIVITY,VIEW_SYS_TEXT)
                .registerItemType(MsgType.GROUP_JieChengKe,VIEW_SYS_TEXT)
                .registerItemType(MsgType.GROUP_XiaChe,VIEW_SYS_TEXT)
                .registerItemType(MsgType.REDPACKET_PASSIVE_RECEIVE,VIEW_REDPACKET_PASSIVE_RECEIVE)
                .registerItemType(MsgType.REDPACKET_PASSIVE_BH,VIEW_REDPACKET_PASSIVE_BH)
                .registerItemType(MsgType.REDPACKET_ACTIVE,VIEW_REDPACKET_ACTIVE)
                .registerItemType(TYPE_SEND_CALL_PHONE,VIEW_SEND_CALL_PHONE)//呼叫，发送方
                .registerItemType(TYPE_RECEIVE_CALL_PHONE,VIEW_RECEIVE_CALL_PHONE)//呼叫，接收方
    }


    /**
     * Runs on every bind, including binds into recycled holders, so each step has to set every
     * view state it relies on. A return inside setContent only leaves setContent, so the avatar
     * and status steps still run afterwards.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun convert(helper: BaseViewHolder, item: LMMessage) {
        setContent(helper,item)
        setHeadImage(helper,item)
        setStatus(helper,item)
    }

    /**
     * Only layouts that contain chat_item_header get an avatar. Direction 1 loads the user's
     * headimg, direction 2 the driver's, and any other value, including a null talkBean, shows the
     * system icon. Both loads go through ChatActivity.displayImage with ic_default_head passed
     * along.
     */
    private fun setHeadImage(helper: BaseViewHolder, item: LMMessage) {
        var view:CircleImageView? = null
        if (helper.getView<View>(R.id.chat_item_header) != null ){
            // The cast assumes that every layout with chat_item_header declares it as a
            // CircleImageView.
            view= helper.getView<View>(R.id.chat_item_header) as CircleImageView
            if (item.talkBean?.direction ==1 ){
                if (chatActivity != null ){
                    chatActivity!!.displayImage(
                            item.talkBean?.user?.headimg,
                            R.drawable.ic_default_head,
                            view
                    )
                }
            }else if (item.talkBean?.direction ==2){
                if (chatActivity != null ){
                    chatActivity!!.displayImage(
                            item.talkBean?.driver?.headimg,
                            R.drawable.ic_default_head,
                            view
                    )
                }
            }else{
                // When chatActivity is null, directions 1 and 2 leave the view as it was, but this
                // system icon is still set.
                view.setImageResource(R.drawable.icon_sys_head)
            }

        }
    }

    /**
     * 设置发送状态
     */
    private fun setStatus(helper: BaseViewHolder, item: LMMessage) {
        var type = item.msgType
        // Only these six content types are touched, and only messages whose fromUUID equals the
        // logged-in user's uuid. Other rows keep the progress and fail views as their layout
        // inflates them.
        if (type == MsgType.TEXT || type == MsgType.AUDIO || type == MsgType.VIDEO
                || type == MsgType.FILE || type == MsgType.IMAGE || type == MsgType.POSTION) {
            var sentStatus = item.sentStatus
            if(TextUtils.equals(item.fromUUID, UserUtils.getUserInfo(UserInfoResultBean::class.java).uuid)){
                // While SENDING, the spinner animation is loaded and started again on every bind,
                // and the fail mark is hidden.
                if (sentStatus == MsgSendStatus.SENDING) {
                    helper.setVisible(R.id.chat_item_progress,true)
                    helper.setVisible(R.id.chat_item_fail,false)
                    //启动动画
                    val animation = AnimationUtils.loadAnimation(chatActivity, R.anim.msg_send_loading)
                    val lin = LinearInterpolator() //设置插值器
                    animation.interpolator = lin
                    val view = helper.getView<View>(R.id.chat_item_progress)
                    view.startAnimation(animation)
                } else {
                    // Any other status stops the animation, so a recycled holder does not keep
                    // spinning. FAILED shows the fail mark, SENT hides it, and any other value
                    // leaves the fail mark as it was.
                    helper.setVisible(R.id.chat_item_progress,false)
                    val view = helper.getView<View>(R.id.chat_item_progress)
                    //结束动画
                    view.clearAnimation()
                    if (sentStatus == MsgSendStatus.FAILED) {
                        helper.setVisible(R.id.chat_item_fail,true)
                    } else if (sentStatus == MsgSendStatus.SENT) {
                        helper.setVisible(R.id.chat_item_fail,false)
                    }
                }
            }
        }
    }

    /**
     * Fills the body of the row by msgType. Each branch assumes the layout registered for its type
     * contains the ids it looks up, and most branches parse item.content with Gson into a bean of
     * that type. An unknown type reaches the last else and shows a toast with the type code on
     * every bind.
     */
    @SuppressLint("ResourceAsColor", "ClickableViewAccessibility")
    @RequiresApi(Build.VERSION_CODES.O)
    private fun  setContent( helper:BaseViewHolder,item:LMMessage) {
        // Only layouts that contain tvItemTime show a timestamp. When isShowTime is set, sentTime
        // is formatted by DateUtil with HH:mm; otherwise the view is set to GONE, so it takes no
        // space.
        if (helper .getView<View>(R.id.tvItemTime) != null){//消息时间戳
            val itemRead = helper.getView<TextView>(R.id.tvItemTime)
            if (item.isShowTime) {
                itemRead.visibility = View.VISIBLE
                itemRead.text = DateUtil.getDateWeekToString(item.sentTime.toLong(), "HH:mm")
            } else {
                itemRead.visibility = View.GONE
            }
        }
        // Decides own versus other rows by comparing fromUUID with the uuid of the stored
        // UserInfoResultBean. Several branches below switch layout states on it.
        var isMine = false
        if(TextUtils.equals(item.fromUUID, UserUtils.getUserInfo(UserInfoResultBean::class.java).uuid)){//是否是自己自身的消息
            isMine = true
        }
        var msgType = item.msgType
        if(msgType == MsgType.TEXT){//文本
            helper.setText(R.id.chat_item_content_text,item.showText)
            var  view = helper.getView<View>(R.id.chat_item_content_gps)
            (view as ImageView).visibility = View.VISIBLE
        }else if(msgType == MsgType.AUDIO){//音频
            helper.setText(R.id.tvDuration,"${item.duration}\"")
            helper.addOnClickListener(R.id.chat_item_layout_content)
        }else if(msgType == MsgType.IMAGE) {//图片
            // The callback fires after GlideUtils finishes loading. For messages whose id is
            // negative it scrolls the list to the bottom. Scrolling after the load, not at bind
            // time, lets the scroll account for the row's size once the picture is in.
            GlideUtils.loadChatImageWithAction(mContext, item.url, helper.getView(R.id.bivPic),object: IAction {override fun onNext() {
                if (item.id .toInt() < 0) {
                    chatActivity?.scrollToBottom(true)
                }
            }})
            helper.addOnClickListener(R.id.bivPic)
        }else if(msgType == MsgType.VIDEO) {//视频
            // Video content is JSON. The thumbnail comes from P.URL, and the same
            // scroll-after-load rule as for images applies.
            var bean = Gson().fromJson<TalkVideoBean>(item.content, TalkVideoBean::class.java)
            GlideUtils.loadChatImageWithAction(mContext, bean.P.URL, helper.getView(R.id.bivVideo),object: IAction {override fun onNext() {
                if (item.id .toInt() < 0) {
                    chatActivity?.scrollToBottom(true)
                }
            } })
            helper.addOnClickListener(R.id.bivVideo)
        }else if(msgType == MsgType.POSTION){//位置
            // The chain sets postion_name twice, and the second call replaces the first, so
            // showText is what remains in both name views.
            helper.setText(R.id.postion_name,"加载中")
                    .setText(R.id.postion_name,item.showText)
                    .setText(R.id.postion_name1,item.showText)
            //加载图片
            var view1  = helper.getView<ImageView>(R.id.postion_image)
            // The map snapshot is fetched through ChatActivity, see loadMapPostionToImage.
            loadMapPostionToImage(item,view1)
            helper.addOnClickListener(R.id.postion_image)
        }else if(msgType == MsgType.VOICE_CALL_PHONE){//语音通话
            var isMine = false
            if(TextUtils.equals(item.fromUUID, UserUtils.getUserInfo(UserInfoResultBean::class.java).uuid)){//是否是自己自身的消息
                isMine = true
            }
            var content = item.content
            // Two payload shapes exist. Content containing the text "message" is read as
            // ReceivePushVoiceCallMessageBean, with its text in p.message. Anything else is read
            // as ReceivePushVoiceCallBean, with its text in p.voiceCallMessage. content!! throws
            // if content is null.
            if (content!!.contains("message")){
                var bean = Gson().fromJson<ReceivePushVoiceCallMessageBean>(content, ReceivePushVoiceCallMessageBean::class.java)
                helper.setText(R.id.chat_item_content_call_phone,bean.p.message)
                if (isMine){//我自己发的
                    // call_status picks the icon for the caller's own row: 5 shows the no-answer
                    // icon, 6 the duration icon, and 3, 4, 7, 8 and 9 the refuse icon. Statuses
                    // outside 3..9 set no icon, so the view keeps whatever it last showed.
                    when(bean.p.call_status){
                        3-> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }
                        4 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }
                        5 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_no_answer)
                        }
                        6 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_duration)
                        }
                        7 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }
                        8 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }
                        9 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }

                    }
                }else{
                    // The other party's row uses iv_other_cancel for every listed status except 6,
                    // which shows yyth_img_phone2.
                    when(bean.p.call_status){
                        3-> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        4 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        5 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        6 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.yyth_img_phone2)
                        }
                        7 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        8 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        9 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }

                    }
                }

            }else{
                // Same icon tables as above, applied to the second payload shape.
                var bean = Gson().fromJson<ReceivePushVoiceCallBean>(content, ReceivePushVoiceCallBean::class.java)
                helper.setText(R.id.chat_item_content_call_phone,bean.p.voiceCallMessage)
                if (isMine){//我自己发的
                    when(bean.p.call_status){
                        3-> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }
                        4 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }
                        5 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_no_answer)
                        }
                        6 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_duration)
                        }
                        7 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }
                        8 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }
                        9 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.voice_call_refuse)
                        }

                    }
                }else{
                    when(bean.p.call_status){
                        3-> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        4 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        5 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        6 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.yyth_img_phone2)
                        }
                        7 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        8 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }
                        9 -> {
                            helper.setImageResource(R.id.iv_chat_item_content_call_phone,R.drawable.iv_other_cancel)
                        }

                    }
                }

            }
            helper.addOnClickListener(R.id.clRedPacket)
        }else if(msgType == MsgType.SYS_TIME) {//时间
            helper.setText(R.id.msg_time,item.showText)
        }else if(msgType == MsgType.SYS_ALERT) {//系统提示，无需设置内容
        }else if(msgType == MsgType.PT_CheckAddress) {//代买地址
            // Both address buttons are only registered as child clicks; what they do is decided by
            // the adapter's host.
            helper.addOnClickListener(R.id.pt_change_address, R.id.pt_change_submit)
        }else if(msgType == MsgType.FILE) {//文件
            helper.setText(R.id.chat_item_content_text,item.showText)
        }else if (msgType == MsgType.SYS_TEXT   ||
                msgType == MsgType.JIEDAN_TEXT ||
                msgType==MsgType.CANCEL_TEXT ||
                msgType==MsgType.CANCEL_ACTIVITY ||
                msgType == MsgType.GROUP_JieChengKe ||
                msgType == MsgType.GROUP_XiaChe){
            helper.setText(R.id.chat_item_content_text,item.showText)
        }else if(msgType == MsgType.CZC_TARGETADDRESS) {//我的目的地
            // Own message: the address box and button are disabled, and the button is labelled as
            // ignored in grey. The other party's message stays editable unless it has already been
            // handled, as checked below.
            var bean1 = Gson().fromJson<TalkAddressBean>(item.content, TalkAddressBean::class.java)
            if (isMine){
                var edit_view = helper.getView<EditText>(R.id.tv_address_edit)
                edit_view.isEnabled = false
                var view = helper.getView<TextView>(R.id.tv_address_button)
                view.setText("已忽略")
                chatActivity?.resources?.let { view.setTextColor(it.getColor(R.color.color_c0c0c0)) }
                view.isEnabled = false
            }else{
                // A missing bean, activity or order is first reported to the log service with the
                // user's phone. The try block also turns any exception in this branch, such as the
                // !! on status, into a log entry instead of a crash.
                try{
                    if(bean1==null){
                        NetworkManager.postLogWithContent(UserUtils.getUserInfo(UserInfoResultBean::class.java).phone,true,"content为空，查看原因")
                    }
                    if (chatActivity == null ){
                        NetworkManager.postLogWithContent(UserUtils.getUserInfo(UserInfoResultBean::class.java).phone,true,"chatActivity为空，查看原因")
                    } else {
                        if (chatActivity!!.orderBean == null){
                            NetworkManager.postLogWithContent(UserUtils.getUserInfo(UserInfoResultBean::class.java).phone,true,"orderBean为空，查看原因")
                        }else{
                            chatActivity!!.orderBean!!.status
                        }
                    }
                    if (  bean1  != null){
                        if ( chatActivity != null){
                            if (  chatActivity!!.orderBean != null ){
                                chatActivity!!.orderBean!!.status
                                // Locked when H is 2, when the order status is above 9, or when it
                                // is exactly 2. For example, status 10 locks, while status 5 with
                                // H 1 leaves the row open. The return exits setContent, so a
                                // locked row gets none of the listeners below.
                                if(bean1.H==2 || chatActivity?.orderBean?.status!! > 9 || chatActivity?.orderBean?.status!! == 2 ){
                                    var edit_view = helper.getView<EditText>(R.id.tv_address_edit)
                                    edit_view.isEnabled = false
                                    var view1 = helper.getView<TextView>(R.id.tv_czc_address_cancel)
                                    view1.isEnabled = false
                                    var view2 = helper.getView<TextView>(R.id.tv_czc_address_submit)
                                    view2.isEnabled = false
                                    return
                                }
                            }
                        }
                    }
                    var edit_view = helper.getView<EditText>(R.id.tv_address_edit)
                    // On touch down, the bottom panel of ChatActivity is hidden if it is showing.
                    // Returning false leaves the touch unconsumed, so the EditText still handles
                    // it as usual.
                    edit_view.setOnTouchListener { view, event ->
                        if (event.action == MotionEvent.ACTION_DOWN){
                            if (chatActivity?.mUiHelper?.isShowHideBottom!!){
                                chatActivity?.mUiHelper?.hideBottomLayout()
                            }
                        }
                        return@setOnTouchListener false
                    }
                    // Submit and cancel go to the host as child clicks. They are only registered
                    // when the row is not locked.
                    helper.addOnClickListener(R.id.tv_czc_address_submit)
                    helper.addOnClickListener(R.id.tv_czc_address_cancel)
                }catch (e:Exception){
                    NetworkManager.postLogWithContent(UserUtils.getUserInfo(UserInfoResultBean::class.java).phone,true,"提交地址的聊天记录发生异常")
                }

            }
        }else if(msgType == MsgType.CZC_TARGETADDRESS_SUCCESS) {//目的地已提交
            // The submitted address M is shown read-only. The ?. keeps a null bean, from empty
            // content, from throwing; in that case the box is simply cleared.
            var bean1 = Gson().fromJson<TalkAddressBean_Confrim>(item.content, TalkAddressBean_Confrim::class.java)
            var edit_view = helper.getView<EditText>(R.id.tv_address_edit)
            edit_view.setText(bean1?.M)
            var view = helper.getView<TextView>(R.id.tv_address_button)
            view.setText("已提交")
            edit_view.isEnabled = false
            view.isEnabled=false
        }else if(msgType == MsgType.ORDER_PRICE_FROM_DRIVER){//司机发来的账单
            var bean1 = Gson().fromJson<TalkBillBean>(item.content, TalkBillBean::class.java)
            // The title is ChatActivity's order type name plus the bill suffix. The unit reads per
            // person for order type 3 and plain yuan otherwise.
            helper.setText(R.id.postion_name,chatActivity?.getOrderType() + "账单")
            if (chatActivity?.orderBean !=null && chatActivity?.orderBean!!.type == 3){
                helper.setText(R.id.tvItemChatYuan,"元/人")
            }else{
                helper.setText(R.id.tvItemChatYuan,"元")
            }
            // A bill that appears as the user's own message is shown as rejected, with all texts
            // greyed. color!! throws if chatActivity is null.
            if(isMine){
                helper.setText(R.id.msg_item_order_driver_price,bean1?.P?.PRICE)
                var view1 = helper.getView<TextView>(R.id.tv_status)
                view1.setText("已驳回")
                var color = chatActivity?.resources?.getColor(R.color.color_c0c0c0,null)
                helper.setTextColor(R.id.postion_name,color!!)
                helper.setTextColor(R.id.tvPriceType,color!!)
                helper.setTextColor(R.id.msg_item_order_driver_price,color!!)
                helper.setTextColor(R.id.tvItemChatYuan,color!!)
                view1.setTextColor(color)
            }else{
                helper.setText(R.id.msg_item_order_driver_price,bean1?.P?.PRICE)
                val cancelView = helper.getView<TextView>(R.id.tv_czc_bill_cancel)
                val okView = helper.getView<TextView>(R.id.tv_czc_bill_submit)
                // Buttons are disabled when the bill is already answered, or when the order status
                // is 2. The answer is checked on H for non-type-3 orders and on T for type 3. For
                // example, type 3 with T 2 disables both even when H is 1.
                if ((chatActivity?.orderBean?.type != 3 && bean1 != null && bean1.H == 2)
                        || (chatActivity?.orderBean?.type == 3 && bean1 != null && bean1.T == 2)
                        || chatActivity?.orderBean?.status == 2){
                    okView.isEnabled = false
                    cancelView.isEnabled = false
                    chatActivity?.resources?.let { okView.setTextColor(it.getColor(R.color.color_c0c0c0)) }
                    chatActivity?.resources?.let { cancelView.setTextColor(it.getColor(R.color.color_c0c0c0)) }
                }else{
                    // Otherwise both buttons are enabled explicitly, recoloured (submit green,
                    // cancel grey) and registered as child clicks. Setting them explicitly matters
                    // because a recycled holder may carry a disabled state from a previous bind.
                    okView.isEnabled = true
                    cancelView.isEnabled = true
                    helper.addOnClickListener(R.id.tv_czc_bill_submit)
                    helper.addOnClickListener(R.id.tv_czc_bill_cancel)
                    chatActivity?.resources?.let { okView.setTextColor(it.getColor(R.color.color_89b92a)) }
                    chatActivity?.resources?.let { cancelView.setTextColor(it.getColor(R.color.color_c0c0c0)) }
                }
            }
        }else if(msgType == MsgType.ORDER_PRICE_CARPOOL_CANCEL){
            var bean1 = Gson().fromJson<TalkBillBean>(item.content, TalkBillBean::class.java)
            helper.setText(R.id.postion_name,chatActivity?.getOrderType() + "账单")
            if (chatActivity?.orderBean !=null && chatActivity?.orderBean!!.type == 3){
                helper.setText(R.id.tvItemChatYuan,"元/人")
            }else{
                helper.setText(R.id.tvItemChatYuan,"元")
            }
            // This type is always drawn as rejected. When content parses to null, the price text
            // is cleared.
            helper.setText(R.id.msg_item_order_driver_price,if(bean1 != null ) bean1.P?.PRICE else null)
            var view1 = helper.getView<TextView>(R.id.tv_status)
            view1.setText("已驳回")
            var color = chatActivity?.resources?.getColor(R.color.color_c0c0c0,null)
            helper.setTextColor(R.id.postion_name,color!!)
            helper.setTextColor(R.id.tvPriceType,color!!)
            helper.setTextColor(R.id.msg_item_order_driver_price,color!!)
            helper.setTextColor(R.id.tvItemChatYuan,color!!)
            view1.setTextColor(color)
        }else if(msgType == MsgType.ORDER_PRICE_FROM_USER){
            var bean1 = Gson().fromJson<TalkBillBean>(item.content, TalkBillBean::class.java)
            if (chatActivity?.orderBean != null && chatActivity?.orderBean!!.type == 3) {
                helper.setText(R.id.tvItemChatYuan,"元/人")
            }else{
                helper.setText(R.id.tvItemChatYuan,"元")
            }
            // ll_share ends up GONE in both branches. For type 3, tv_share is still given a click
            // that calls ChatActivity.setShareInfo.
            if (chatActivity?.orderBean != null && chatActivity?.orderBean!!.type == 3) {
                var ll_share = helper.getView<LinearLayout>(R.id.ll_share)
                ll_share.visibility = View.GONE
                var tv_share = helper.getView<TextView>(R.id.tv_share)
                tv_share.setOnClickListener{
                    chatActivity?.setShareInfo()
                }
            }
            else{
                var ll_share = helper.getView<LinearLayout>(R.id.ll_share)
                ll_share.visibility = View.GONE
            }

            helper.setText(R.id.postion_name,chatActivity?.getOrderType() + "账单")
            helper.setText(R.id.msg_item_order_driver_price,bean1?.P?.PRICE)
            var view1 = helper.getView<TextView>(R.id.tv_status)
            view1.setText("已确认")
        }else if(msgType == MsgType.REDPACKET_PASSIVE_RECEIVE) {
            val talkRedPacketPassiveData = Gson().fromJson(item.content, TalkRedPacketPassiveData::class.java)
            helper.setText(R.id.postion_name,talkRedPacketPassiveData.m).setText(R.id.msg_item_order_driver_price,talkRedPacketPassiveData.p.price)
            var cancelView = helper.getView<TextView>(R.id.tv_czc_bill_cancel)
            var okView = helper.getView<TextView>(R.id.tv_czc_bill_submit)
            // The two buttons are live only for an unanswered packet (h 1) on an order whose
            // status is at least 3. Their clicks call ChatActivity directly with item.id and the
            // price, not through child clicks. status!! throws when no order is loaded.
            if(talkRedPacketPassiveData.h == 1 && chatActivity?.orderBean?.status!! >= 3){//未处理且订单已进入服务
                cancelView!!.isEnabled = true
                okView!!.isEnabled = true
                chatActivity?.resources?.let { okView.setTextColor(it.getColor(R.color.color_89b92a)) }
                cancelView!!.setOnClickListener {
                    chatActivity?.cancelRedPacket(item.id, talkRedPacketPassiveData.m, talkRedPacketPassiveData.p.price)
                }
                okView!!.setOnClickListener{
                    chatActivity?.submitRedPacket(item.id, talkRedPacketPassiveData.p.price)
                }
            }else{
                cancelView!!.isEnabled = false
                okView!!.isEnabled = false
                chatActivity?.resources?.let { cancelView.setTextColor(it.getColor(R.color.color_c0c0c0)) }
                chatActivity?.resources?.let { okView.setTextColor(it.getColor(R.color.color_c0c0c0)) }
            }
        } else if(msgType == MsgType.REDPACKET_PASSIVE_BH) {
            // A rejected passive packet is read-only, with every text greyed.
            val talkRedPacketPassiveData = Gson().fromJson(item.content, TalkRedPacketPassiveData::class.java)
            helper.setText(R.id.postion_name,talkRedPacketPassiveData.m).setText(R.id.msg_item_order_driver_price,talkRedPacketPassiveData.p.price)
            var color = chatActivity?.resources?.getColor(R.color.color_c0c0c0,null)
            helper.setTextColor(R.id.postion_name,color!!)
            helper.setTextColor(R.id.tvPriceType,color!!)
            helper.setTextColor(R.id.msg_item_order_driver_price,color!!)
            helper.setTextColor(R.id.tvItemChatYuan,color!!)
            helper.setTextColor(R.id.tv_status,color!!)
        } else if(msgType == MsgType.REDPACKET_ACTIVE) {
            val talkRedPacketActiveData = Gson().fromJson(item.content, TalkRedPacketActiveData::class.java)
            helper.setText(R.id.tvTitle,talkRedPacketActiveData.m)
            var  view1 = helper.getView<TextView>(R.id.tvTips)
            // h 1 shows the unopened image, the first background and the unclaimed label, with
            // tips hidden. Any other h shows the opened state and puts the driver's name into
            // tvTips. The card's click below calls getActiveRedPacket with p whatever h is.
            if(talkRedPacketActiveData.h == 1 ){
                helper.setImageResource(R.id.ivStatus,R.drawable.img_redpacket)
                helper.setBackgroundRes(R.id.clRedPacket,R.drawable.img_bg_redpacket1)
                helper.setText(R.id.tvStatus,"未领取")
                view1.visibility = View.GONE
            }else{
                helper.setImageResource(R.id.ivStatus,R.drawable.img_openredpacket)
                helper.setBackgroundRes(R.id.clRedPacket,R.drawable.img_bg_redpacket2)
                helper.setText(R.id.tvStatus,"已领取")
                view1.visibility = View.VISIBLE
                helper.setText(R.id.tvTips,item.talkBean?.driver?.name+"领取了你的红包")
            }
            helper.getView<View>(R.id.clRedPacket).setOnClickListener {//打开红包
                chatActivity?.getActiveRedPacket(talkRedPacketActiveData.p)
            }

        }else if(msgType == MsgType.ORDER_PAY_PANEL){//支付面板
            // For order type 3, amounts come from the message as TalkPayBean_Carpool: price,
            // orderprice per person, bonus l and seat count n, and the user's avatar is shown. For
            // other types, price and bonus come from ChatActivity.orderBean.
            if (chatActivity?.orderBean != null && chatActivity?.orderBean!!.type == 3) {
                var bean1 = Gson().fromJson(item.content, TalkPayBean_Carpool::class.java)
                helper?.setText(R.id.tvItemChatPtPrice,bean1!!.p!!.price)
                helper.getView<RelativeLayout>(R.id.rlOrderPrice).visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.tvOrderPrice)!!.text = bean1!!.p!!.orderprice + "元/人"
                helper.getView<RelativeLayout>(R.id.rlOrderBonus).visibility = View.VISIBLE
                // The bonus is rendered from HTML with a minus sign inside a coloured font tag.
                // For example, l "5" gives -5 followed by the yuan sign.
                helper?.getView<TextView>(R.id.tvOrderBonus)!!.text = Html.fromHtml(String.format("<font color=#ffab18>-%s</font>元", bean1!!.p!!.l))
                helper.getView<RelativeLayout>(R.id.rlOrderPerson).visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.tvOrderPerson)!!.text = bean1!!.p!!.n + "人"
                var headView = helper.getView<CircleImageView>(R.id.civUser)
                headView.visibility=View.VISIBLE
                if(chatActivity != null){
                    chatActivity!!.displayImage(item.talkBean?.user?.headimg, R.drawable.ic_default_head,headView)
                }
            }else{
                var bean1 = Gson().fromJson(item.content, TalkPayBean::class.java)
                helper?.setText(R.id.tvItemChatPtPrice,chatActivity?.orderBean?.price)
                helper.getView<RelativeLayout>(R.id.rlOrderPrice).visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.tvOrderPrice)!!.text = chatActivity?.orderBean?.price + "元"
                helper.getView<RelativeLayout>(R.id.rlOrderBonus).visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.tvOrderBonus)!!.text = Html.fromHtml(String.format("<font color=#ffab18>-%s</font>元", chatActivity?.orderBean?.bonus))
            }
            //是否触发点击事件
            if (chatActivity?.orderBean?.status!! >= 10){
                // Payment rows lock once the order status reaches 10. Below that, both rows are
                // enabled and forwarded as child clicks. status!! throws when orderBean is null.
                helper.getView<RelativeLayout>(R.id.relItemChatPayWechat).isEnabled = false
                helper.getView<RelativeLayout>(R.id.relItemChatPayAlipay).isEnabled = false
            }else{
                helper.addOnClickListener(R.id.relItemChatPayWechat)
                helper.addOnClickListener(R.id.relItemChatPayAlipay)
                helper.getView<RelativeLayout>(R.id.relItemChatPayWechat).isEnabled = true
                helper.getView<RelativeLayout>(R.id.relItemChatPayAlipay).isEnabled = true
            }
        }else if(msgType == MsgType.ORDER_PAY_END){
            // Only filled in while an order is loaded. PRICE is shown as it is.
            var bean1 = Gson().fromJson<TalkPayBean>(item.content, TalkPayBean::class.java)
            if(chatActivity?.orderBean != null){
                helper.setText(R.id.tv_item_chat_pay_price,(bean1!!.PRICE).toString() + "")//底部显示支付金额
                var fPrice = 0f//红包
                // A non-empty red_price is parsed as a float, and a positive value shows an extra
                // line. For example, "3.5" shows 红包另支付3.50元. An empty value hides the line, a
                // non-numeric one throws NumberFormatException, and a null one throws at the !!.
                if(chatActivity?.orderBean?.red_price!!.length>0)
                {
                    fPrice = chatActivity?.orderBean?.red_price!!.toFloat()
                }
                var  view1 = helper.getView<TextView>(R.id.tvRedPacket)
                if(fPrice > 0 ){
                    view1.visibility = View.VISIBLE
                    view1.setText(String.format("红包另支付%.2f元", fPrice))
                }else{
                    view1.visibility = View.GONE
                }
            }
        }else if(msgType == MsgType.ORDER_COMMENT_INPUT){//评论项输入
            // A new TalkEvaAdapter is created for the three-column tag grid on each bind. Tag
            // selection therefore lives in eva2List and in the T field of the tag beans, not in
            // the grid adapter.
            var bean1 = Gson().fromJson(item.content, TalkCommentBean::class.java)//输入评论源
            helper.setText(R.id.postion_name,bean1.m)//评论
            var view1 = helper.getView<RatingBar>(R.id.ratingBar)//评论星级
            var view2 = helper.getView<RecyclerView>(R.id.rvItemChatEva)//评论项内容
            var adapter = TalkEvaAdapter(mContext)
            var bt_submit = helper.getView<TextView>(R.id.tvItemChatEva)//提交评论项的按钮控件
            var tvTips = helper.getView<TextView>(R.id.tvItemChatStar)//评论项内容的提示
            // Maps a whole-star count to a hint. 0 writes the neutral hint in grey into the view
            // passed in, and 1 to 5 write a yellow verdict into tvTips. Both calls below pass
            // tvTips, so the two targets are the same view. For example, rating 3.5 becomes 3 via
            // toInt and shows the third verdict.
            val action = { textView:TextView,position: Int ->
                if (position == 0) {
                    textView.setText("您的评价会让司机做得更好")
                    chatActivity?.resources?.let { textView.setTextColor(it.getColor(R.color.color_c0c0c0)) }
                } else {
                    chatActivity?.resources?.let { tvTips.setTextColor(it.getColor(R.color.text_yellow)) }
                    when (position) {
                        1 -> tvTips.setText("非常不满意，体验非常差")
                        2 -> tvTips.setText("不满意，比较差")
                        3 -> tvTips.setText("体验一般，还需改善")
                        4 -> tvTips.setText("比较满意，可以优化")
                        5 -> tvTips.setText("非常满意，无可挑剔")
                        else -> tvTips.setText("您的评价会让司机做得更好")
                    }
                }
            }
            view2.layoutManager=GridLayoutManager(mContext,3)
            view2.adapter = adapter
            //监听评星级的具体数目
            view1.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                var datePosition = rating.toInt()
                // On each change, the star count is stored in star and the hint is updated.
                // eva2List is emptied and refilled with the tags whose T is already 1 in
                // ChatActivity's list for that count, and that list becomes the grid's data.
                // starRatingList!! throws if ChatActivity returns null.
                star=datePosition.toString()//星级
                action(tvTips,datePosition)
                eva2List.clear()
                var starRatingList = chatActivity?.getStarRatingList(datePosition)
                starRatingList!!.forEachIndexed { index, bean ->
                    if (bean!!.T == 1) {
                        eva2List!!.add(bean)
                    }
                }
                adapter.setDataList(starRatingList)
            }
            // T on the card selects the mode. With T 1 the card was already rated: the bar gets
            // the saved score F and tags from getStarRatingResult, ConsumeTouchListener is
            // attached, and tag taps and submit return early. Otherwise the bar starts at 0.
            if (bean1.T==1){
                view1.setOnTouchListener(ConsumeTouchListener)
                var data = chatActivity?.getStarRatingResult()
                if (data !=null){
                    view1.rating = data.F.toFloat()
                    adapter.setDataList(data.P.TAPS)
                }else{
                    ToastUtils.showToast("获取不到评价信息，请联系客服")
                }
            }else{
                view1.rating=0f
            }
            // Sets the hint once at bind time from the bar's current value, so an already rated
            // card shows the verdict of its saved score.
            action(tvTips,view1.rating.toInt())
            //评价项点击，切换选中状态
           adapter.setOnItemClickListener{
                   view: View, position: Int ->
               if (bean1.T==1){
                   return@setOnItemClickListener
               }
               // Flips T on the tapped tag and mirrors the change in eva2List, then redraws the
               // whole grid. The tag bean itself is changed, not a copy made here.
               var bean = adapter.dataList!![position]!!
                   if(bean.T==1){
                       bean.T=0
                       if(eva2List.contains(bean)){
                           eva2List.remove(bean)
                       }
                   }else{
                       bean.T=1
                       eva2List.add(bean)
                   }
                  adapter.notifyDataSetChanged()
           }
            bt_submit.setOnClickListener{//提交评价项
                if (bean1.T==1){
                    return@setOnClickListener
                }
                // Joins the keys of eva2List in order with commas. The first element resets keys,
                // and later ones are appended, so keys 3, 7 and 9 give "3,7,9". Star, keys and the
                // message id then go to onItemPtEvaClickListener.
                for(i:Int in 0 until eva2List.size){
                    if(eva2List.size == 1){
                        keys = "" + eva2List!![i]!!.key.toString()
                    }else if(i == 0){
                        keys = "" + eva2List!![0]!!.key.toString()
                    }else{
                        keys = keys + "," + eva2List!![i]!!.key
                    }
                }
                onItemPtEvaClickListener?.onItemClick(star,keys,item.id)
            }
        }else if(msgType == MsgType.ORDER_COMMENT_SUCCESS){//评论项自身
            var bean1 = Gson().fromJson(item.content, TalkCommentBean::class.java)//需要展示的评论源
            var view1 = helper.getView<RatingBar>(R.id.ratingBar)
            var view2 = helper.getView<RecyclerView>(R.id.rvItemChatEva)
            var adapter = TalkEvaAdapter(mContext)
            helper.setText(R.id.postion_name,bean1.m)
            // The card shows a finished comment read-only: F whole stars (F 4 shows as 4 followed
            // by the star suffix), and only the tags whose T is 1.
            view1.setOnTouchListener(ConsumeTouchListener)
            view1.rating = bean1.F.toFloat()
            helper.setText(R.id.tvItemChatStar,bean1.F.toString() + "星评价")
            view2.layoutManager=GridLayoutManager(mContext,3)
            view2.adapter = adapter
            var list = mutableListOf<CommentTapBean?>()
            for(i:Int in 0 until bean1.P.TAPS.size){
                if(bean1.P.TAPS[i].T==1){
                    list.add(bean1.P.TAPS[i])
                }
            }
            adapter.setDataList(list)
        }else if(msgType == MsgType.ORDER_TOUSU_INPUT){//投诉
            var data = mutableListOf<String?>("")
            var rvItemChatEva = helper.getView<RecyclerView>(R.id.rvItemChatEva)
            // The list starts with a single entry. The final true is passed to ImageTouSuAdapter.
            // Tapping an item is forwarded to onImageItemClickListener, and tapping iv_del asks
            // ChatActivity to delete the image at that position.
            var adapter = ImageTouSuAdapter(chatActivity,R.layout.item_tousu_image, (data as MutableList<String>?)!!,true)
            rvItemChatEva.layoutManager = GridLayoutManager(mContext,4)
            rvItemChatEva.adapter = adapter
               adapter.setOnItemClickListener { adapter, view, position ->
                   if (onImageItemClickListener != null) {
                       onImageItemClickListener?.onItemClick(adapter, view, position)
                   }
               }
                adapter.setOnItemChildClickListener{adapter1, view1, position ->
                    if(view1.getId()==R.id.iv_del) {
                        chatActivity?.deleteTouSuImage(position)
                    }
                }
            var etContent = helper.getView<EditText>(R.id.tv_tousu_yuanyin)
            // Same pattern as the address box: hide the bottom panel on touch down, and return
            // false so the EditText still handles the touch.
            etContent.setOnTouchListener{ view, event ->
                if (event.action == MotionEvent.ACTION_DOWN){
                    if (chatActivity?.mUiHelper?.isShowHideBottom!!){
                        chatActivity?.mUiHelper?.hideBottomLayout()
                    }
                }
                return@setOnTouchListener false
            }
            helper.getView<TextView>(R.id.msg_item_submit_tousu_btn).setOnClickListener{view ->
                chatActivity?.uploadAndSubmitTouSu(etContent.text.toString())
            }
            // This layout also serves ORDER_TOUSU_SUCCESS, which hides the button and shows the
            // tips. This branch therefore sets both views back explicitly.
            var sumbit_btn = helper.getView<TextView>(R.id.msg_item_submit_tousu_btn)
            sumbit_btn.visibility = View.VISIBLE
            var ll_tousu_tips = helper.getView<LinearLayout>(R.id.ll_tousu_tips)
            ll_tousu_tips.visibility = View.GONE
        }else if(msgType == MsgType.ORDER_TOUSU_SUCCESS){
            var bean1 = Gson().fromJson(item.content, TalkTousuBean::class.java)
            var etContent = helper.getView<EditText>(R.id.tv_tousu_yuanyin)
            etContent.setText(bean1?.C)
            etContent.isEnabled = false
            var datas = bean1!!.I.split(",").toTypedArray().toMutableList()
            datas.remove("")
            var rvItemChatEva = helper.getView<RecyclerView>(R.id.rvItemChatEva)
            rvItemChatEva.layoutManager=GridLayoutManager(mContext,4)
            var adapter = ImageAdapter(chatActivity,R.layout.item_tousu_image, datas,false)
            rvItemChatEva.adapter = adapter
            var sumbit_btn = helper.getView<TextView>(R.id.msg_item_submit_tousu_btn)
            sumbit_btn.visibility = View.GONE
            var ll_tousu_tips = helper.getView<LinearLayout>(R.id.ll_tousu_tips)
            ll_tousu_tips.visibility = View.VISIBLE
        }else if(msgType == MsgType.ORDER_TOUSU_INPUT_REPLY){
            var bean1 = Gson().fromJson(item.content, TalkTousuBean::class.java)
            helper.setText(R.id.tv_tousu_handle,bean1?.M)
            var tv_handle_2 = helper.getView<TextView>(R.id.tv_handle_2)
            var tv_handle_3 = helper.getView<TextView>(R.id.tv_handle_3)
            // With T 1, both answers are open, and a tap shows a toast and sends "2" or "3" with
            // item.id to submitTousuHandle. Otherwise both are disabled and the option not chosen
            // is greyed: T 2 greys tv_handle_3, and any other T greys tv_handle_2.
            if(bean1.T==1){
                tv_handle_2.setOnClickListener(View.OnClickListener {
                    ToastUtils.showToast("已处理")
                    chatActivity?.submitTousuHandle(item.id, "2")
                })
                tv_handle_3.setOnClickListener(View.OnClickListener {
                    ToastUtils.showToast("未处理")
                    chatActivity?.submitTousuHandle(item.id, "3")
                })
            }else{
                tv_handle_2.isEnabled=false
                tv_handle_3.isEnabled=false
                if(bean1.T == 2){
                    tv_handle_3.setBackgroundResource(R.drawable.shape_gray_real)
                    tv_handle_3.setTextColor(mContext.getColor(R.color.color_c0c0c0))
                }else{
                    tv_handle_2.setBackgroundResource(R.drawable.shape_gray_real)
                    tv_handle_2.setTextColor(mContext.getColor(R.color.color_c0c0c0))
                }

            }

        }else if(msgType == MsgType.ORDER_PAY_DEDIT){//减免
            var bean1 = Gson().fromJson(item.content, TalkDeditBean::class.java)
            helper?.setText(R.id.tvItemChatPtPrice,bean1?.P?.PRICE)
            helper?.setText(R.id.tvItemChatPtOrder_price,bean1?.P?.PRICE)
            // PRICE fills both price views. T 2 locks the payment rows; any other T enables them
            // and forwards them as child clicks.
            if(bean1.T == 2){
                helper.getView<RelativeLayout>(R.id.relItemChatPayWechat).isEnabled = false
                helper.getView<RelativeLayout>(R.id.relItemChatPayAlipay).isEnabled = false
            }else{
                helper.addOnClickListener(R.id.relItemChatPayWechat)
                helper.addOnClickListener(R.id.relItemChatPayAlipay)
                helper.getView<RelativeLayout>(R.id.relItemChatPayWechat).isEnabled = true
                helper.getView<RelativeLayout>(R.id.relItemChatPayAlipay).isEnabled = true
            }
        }else if(msgType == MsgType.ORDER_PAY_DEDIT_SUCCESS){//减免后支付
            var bean1 = Gson().fromJson(item.content, TalkPayBean::class.java)
            helper.setText(R.id.tv_item_chat_pay_price,bean1.PRICE)//底部显示支付金额
        }else if(msgType == MsgType.SFC_SetOrderInfo){//设置订单信息
            // Nothing is bound while the order is missing. chatActivity!! throws if the activity
            // reference is null.
            if(chatActivity!!.orderBean != null){

                var tv_address_start = helper.getView<EditText>(R.id.tv_address_start)
                var tv_address_end = helper.getView<EditText>(R.id.tv_address_end)
                var tv_schedule_time = helper.getView<TextView>(R.id.schedule_time)
                var rvItemChatEvaChange = helper.getView<TextView>(R.id.tvItemChatUpdate)
                var rvItemChatEva = helper.getView<TextView>(R.id.tvItemChatSub)
                var rbGroup = helper.getView<RadioGroup>(R.id.rbGroup)

                tv_address_start.setOnTouchListener{ view, event ->
                    if (event.action == MotionEvent.ACTION_DOWN){
                        if (chatActivity?.mUiHelper?.isShowHideBottom!!){
                            chatActivity?.mUiHelper?.hideBottomLayout()
                        }
                    }
                    return@setOnTouchListener false
                }
                tv_address_end.setOnTouchListener{ view, event ->
                    if (event.action == MotionEvent.ACTION_DOWN){
                        if (chatActivity?.mUiHelper?.isShowHideBottom!!){
                            chatActivity?.mUiHelper?.hideBottomLayout()
                        }
                    }
                    return@setOnTouchListener false
                }

                // Without a target address, the card is a blank form: the edit button is disabled
                // in grey and submit is enabled in green. With an address, the order's addresses,
                // time and seat count are filled in and every input is locked.
                if(chatActivity!!.orderBean!!.target_address == null || chatActivity!!.orderBean!!.target_address!!.isEmpty()){
                    rvItemChatEvaChange!!.setEnabled(false)
                    rvItemChatEvaChange!!.setTextColor(chatActivity!!.resources.getColor(R.color.color_999))
                    rvItemChatEva!!.setEnabled(true)
                    rvItemChatEva!!.setTextColor(chatActivity!!.resources.getColor(R.color.color_89b92a))
                }else{
                    tv_address_start.setText(chatActivity!!.orderBean!!.place_address)
                    tv_address_end.setText(chatActivity!!.orderBean!!.target_address)
                    tv_schedule_time.setText(chatActivity!!.orderBean!!.schedule_time)

                    // count goes through Integer.parseInt, so a non-numeric count throws. Values 1
                    // to 4 check the matching button, and anything else clears the group; for
                    // example, "3" checks rbThree.
                    when(Integer.parseInt(chatActivity!!.orderBean!!.count)){
                        1 -> rbGroup!!.check(R.id.rbOne)
                        2 -> rbGroup!!.check(R.id.rbTwo)
                        3 -> rbGroup!!.check(R.id.rbThree)
                        4 -> rbGroup!!.check(R.id.rbFour)
                        else -> rbGroup!!.clearCheck()
                    }

                    tv_address_start.isEnabled = false
                    tv_address_end.isEnabled = false
                    tv_schedule_time.isEnabled = false
                    for ( i in 0 until rbGroup!!.getChildCount()) {
                            rbGroup!!.getChildAt(i).isEnabled = false
                     }

                    //修改按钮样式
                    val userInfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)
                    // The edit button stays usable only when is_consult is 1 and the order's uid
                    // equals the logged-in user's id. In this branch submit is locked in grey
                    // either way.
                    if ( (chatActivity!!.orderBean!!.is_consult ==1) && (chatActivity!!.orderBean!!.uid ==userInfo.id)) {
                        rvItemChatEvaChange.isEnabled = true
                        rvItemChatEvaChange!!.setTextColor(chatActivity!!.resources.getColor(R.color.color_333))
                    }else{
                        rvItemChatEvaChange.isEnabled = false
                        rvItemChatEvaChange!!.setTextColor(chatActivity!!.resources.getColor(R.color.color_999))
                    }
                    rvItemChatEva.isEnabled = false
                    rvItemChatEva!!.setTextColor(chatActivity!!.resources.getColor(R.color.color_999))
                }

                // This listener turns the three picked indexes of the picker's lists into text in
                // tv_schedule_time. The day label is reduced to digits, so "05月06日(今天)" becomes
                // "0506". If the picked hour is ImmediateGO, that label is used instead of the
                // picked hour and minute. Any exception falls back to the first day plus
                // timeList[0][0].
                class OptionsSelectListener : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                        try {
                            // 返回的分别是三个级别的选中位置
                            var tx = (if (options1 == 0 && currentYear != currentYear) options1Items[1] else options1Items[options1])
                            tx = tx!!.replace("月", "")
                            tx = tx.replace("日", "")
                            tx = tx.replace("(今天)", "").trim()
                            // The picked hour label and the minute label are concatenated without
                            // a space. For example, hour 15时 with 40分 gives 15时40分 after the day
                            // digits.
                            var tx1 = options2Items[options1][options2]//"立即出发"
                            var tx2 = tx1 + options3Items[options1][options2][options3]
                            if (tx1.equals(ImmediateGO)) {
                                tv_schedule_time!!.text = tx + " " + tx1
                            } else {
                                tv_schedule_time!!.text = tx + " " + tx2
                            }

                        } catch (e: Exception) {
                            tv_schedule_time!!.text = (dayList[0]
                                    + " " + timeList[0][0])
                        }

                    }
                }


                // A time can be picked only once both addresses are filled. The first tap also
                // seeds dayList and timeList and writes a default time. Each tap builds a fresh
                // picker whose result goes through OptionsSelectListener.
                tv_schedule_time.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(tv_address_start.text.toString().isEmpty()){
                            ToastUtils.showToast("请输入出发的地址")
                            return
                        }
                        if(tv_address_end.text.toString().isEmpty()){
                            ToastUtils.showToast("请输入要去的地址")
                            return
                        }
                        // The picked day and time are read from dayList / timeList, filled here once.
                        if (dayList.isEmpty()) initDataChooseItemList(tv_schedule_time)
                        setOptionPicker( OptionsSelectListener())
                    }
                })

                // 修改 unlocks the addresses, the time and the seats, and enables 提交.
                rvItemChatEvaChange.setOnClickListener(ScheduleEditClickListener(this, tv_address_start, tv_address_end,
                        tv_schedule_time, rbGroup, rvItemChatEvaChange, rvItemChatEva))

                rvItemChatEva.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(tv_address_start.text.toString().isEmpty()){
                            ToastUtils.showToast("请输入出发的地址")
                            return
                        }
                        if(tv_address_end.text.toString().isEmpty()){
                            ToastUtils.showToast("请输入要去的地址")
                            return
                        }
                        if(tv_schedule_time.text.toString().isEmpty()){
                            ToastUtils.showToast("请选择出发时间")
                            return
                        }
                        var count=0
                        // The checks run in order: start, end, time, then seats, and the first
                        // failure shows its toast and stops. The checked radio id becomes 1 to 4
                        // (rbTwo gives 2). The four values go to carpoolSetOrderInfo as strings.
                        when(rbGroup.getCheckedRadioButtonId()){
                            R.id.rbOne -> count=1
                            R.id.rbTwo -> count=2
                            R.id.rbThree -> count=3
                            R.id.rbFour -> count=4
                            else ->{ }
                        }
                        if(count<=0){
                            ToastUtils.showToast("请选择乘坐人数")
                            return
                        }
                        chatActivity!!.carpoolSetOrderInfo(tv_address_start.text.toString(),tv_address_end.text.toString(),count.toString(),tv_schedule_time.text.toString())
                    }
                })

            }
        }else if(msgType == MsgType.GROUP_NewUserAdd){//新用户加入群聊
            // m is the join notice and p.url the new member's avatar. The !! throws when content
            // parses to null.
            var bean1 = Gson().fromJson(item.content, TalkBean_42::class.java)
            helper.setText(R.id.msg_alertinfo,bean1!!.m)
            chatActivity!!.displayImage(bean1!!.p.url, R.drawable.ic_default_head,helper.getView<ImageView>(R.id.newuser_head))
            helper.addOnClickListener(R.id.postion_image)
        }
        else{
            // Reached by any msgType without a branch above. The toast repeats each time such a
            // row is bound.
            ToastUtils.showToast("找不到聊天类型：" + item.msgType)
        }
    }



    /**
     * Placed first in today's hour list. OptionsSelectListener compares the picked hour against it
     * to drop the minutes.
     */
    private val ImmediateGO = "立即出发"
    /**
     * Three parallel picker levels: options1Items[d] is a day, options2Items[d] its hours, and
     * options3Items[d][h] the minutes for hour h. setOptionPicker clears and rebuilds them.
     */
    internal val options1Items = ArrayList<String>()
    internal val options2Items = ArrayList<ArrayList<String>>()
    internal val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * Filled once by initDataChooseItemList. They supply the default time text and the fallback
     * used when reading a pick fails.
     */
    val dayList = ArrayList<String>()
    val timeList = ArrayList<ArrayList<String>>()
    private var currentYear: Int = 0
    /**
     * Replaced by a new picker on every setOptionPicker call.
     */
    var pvOptions: OptionsPickerView<String>? = null
    var startTimeChoosePicker: OptionsPickerView<String>? = null
    /**
     * Rebuilds all three levels from the current clock, then shows a new picker. It opens at 0, 0,
     * 0, which is today with the ImmediateGO label.
     */
    fun setOptionPicker(listener: OptionsPickerView.OnOptionsSelectListener?) {
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()
        pvOptions = OptionsPickerView<String>(chatActivity)
        // 选项数据
        currentYear = currentYear()
        // DateUtil is given seconds, so adding 60*60*24 = 86400 moves one day ahead. Only today's
        // label carries the (今天) tag that OptionsSelectListener strips.
        options1Items.add(DateUtil.getDateToString(System.currentTimeMillis()/1000, "MM月dd日(今天)"))
        options1Items.add(DateUtil.getDateToString(System.currentTimeMillis()/1000+60*60*24, "MM月dd日 "))
        options1Items.add(DateUtil.getDateToString(System.currentTimeMillis()/1000+60*60*24*2, "MM月dd日 "))
        // Today gets only the remaining hours after the label; the following two days get all 24
        // hours.
        getTodayHourData(ImmediateGO)?.let {
            options2Items.add(
                    it
            )
        }
        getHourData()?.let {
            options2Items.add(
                    it
            )
        }
        getHourData()?.let {
            options2Items.add(
                    it
            )
        }
        // Minute lists line up with those hours. Today's come from getmD2, one per entry of
        // getTodayHourData, and each other day gets 24 full lists.
        getmD2()?.let { options3Items.add(it) }
        getmD()?.let { options3Items.add(it) }
        getmD()?.let { options3Items.add(it) }

        // 三级联动效果
        pvOptions!!.setPicker(options1Items, options2Items, options3Items, true)
        pvOptions!!.setTitle(" ")
        // 是否循环滚动
        pvOptions!!.setCyclic(false, false, false)
        pvOptions!!.setCancelable(true)
        // Index 0 of level two is ImmediateGO, so the picker opens on immediate departure today.
        pvOptions!!.setSelectOptions(0, 0, 0)
        // 点击事件监听
        pvOptions!!.setOnoptionsSelectListener(listener)
        pvOptions!!.show()
    }

    private fun currentYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)

    }
    private fun currentHour(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    }
    private fun currentMin(): Int {
        return Calendar.getInstance().get(Calendar.MINUTE)

    }

    /**
     * 今天剩余的小时，第一项为传入的文字
     */
    private fun getTodayHourData(index_0: String): ArrayList<String>? {
        // Starts at the current hour, or at the next one when more than 50 minutes have passed
        // before 23:00. For example, 14:55 gives the label then 15时 to 23时, 10 entries in all,
        // while 23:55 gives the label then 23时.
        var min = currentHour()
        if (min < 23) {
            val curMin = currentMin()
            if (curMin > 50) {
                min = min + 1
            }
        }
        val list = ArrayList<String>()
        list.add(index_0)

        for (i in min..23) {
            list.add(i.toString() + "时")
        }
        return list
    }

    private fun getHourData(): ArrayList<String>? {
        val list = ArrayList<String>()

        // Full-day hours 0时 to 23时, 24 entries.
        for (i in 0..23) {

            list.add("${i}时")
        }
        return list
    }

    /**
     * 今天剩余各小时的分钟数据
     * @return
     */
    private fun getmD2(): ArrayList<ArrayList<String>>? {
        var min = currentHour()
        // The number of per-hour minute lists must match the hour entries after ImmediateGO in
        // getTodayHourData, because the picker pairs options2Items[0][k] with options3Items[0][k].
        // Example: at 14:55, total = 24 - 14 - 1 = 9, which matches the nine hours 15时 … 23时.
        // At 23:xx the hours stay at 23时, so its one minute list is kept.
        var total = 24 - min
        val curMin = currentMin()
        if (min < 23 && curMin > 50) {
            total--
        }

        val list1 = ArrayList<ArrayList<String>>()
        //第一个为立即出发
        val startList = ArrayList<String>(mutableListOf(PickerViewData("" ).getPickerViewText()))
        list1.add(startList)

        // Only the first real hour gets the trimmed list from getTodyMinData; later hours get all
        // six steps. For example, at 14:37 total is 10, hour 14 gets 40分 and 50分, and hours 15 to
        // 23 get 0分 to 50分.
        for (i in 0 until total) {
            if (i == 0) {
                getTodyMinData()?.let { list1.add(it) }
            } else {
                getMinData()?.let { list1.add(it) }
            }

        }

        return list1
    }

    private fun getmD(): ArrayList<ArrayList<String>>? {
        // One list of six ten-minute steps for each of the 24 hours of a full day.
        val list1 = ArrayList<ArrayList<String>>()
        //小时
        for (i in 0..23) {
            getMinData()?.let { list1.add(it) }

        }

        return list1
    }

    private fun getTodyMinData(): ArrayList<String>? {
        // Rounds the current minute, read into hour, up to the next ten-minute step. For example,
        // minute 37 gives step 4 and the list 40分, 50分, while minute 5 gives 10分 to 50分. Minute 0
        // or 50 to 59 gives all six steps. Before 23:00 that second case matches the next hour,
        // which getTodayHourData moves to.
        var hour = currentMin()
        Log.e("zzdd","min = " + hour)
        var min = 0
        //按当前分钟算出起始的十分钟档位
        if (hour == 0) {
            min = 0
        } else if (1 <= hour && 9 >= hour) {
            min = 1
        } else if (10 <= hour && 19 >= hour) {
            min = 2
        } else if (20 <= hour && 29 >= hour) {
            min = 3
        } else if (30 <= hour && 39 >= hour) {
            min = 4
        } else if (40 <= hour && 49 >= hour) {
            min = 5
        } else if (50 <= hour && 60 >= hour) {
            min = 0
        }
        var max5 = currentHour()
        Log.e("zzdd","max = " + currentHour())
        if (max5 > 24) {
            if (hour > 50) {
                min = 5
            }
        }
        val list = ArrayList<String>()

        // i runs from the start step to 5, and each label is i*10 followed by 分.
        for (i in min..5) {
            if (i == min) {
                list.add(PickerViewData((i * 10).toString() + "分").getPickerViewText())
            } else {
                list.add(PickerViewData((i * 10).toString() + "分").getPickerViewText())
            }
        }
        return list
    }

    private fun getMinData(): ArrayList<String>? {
        val list = ArrayList<String>()
        // Six entries, 0分 to 50分.
        for (i in 0..5) {
            list.add(PickerViewData((i * 10).toString() + "分").getPickerViewText())
        }
        return list;
    }

    fun setOnItemPtEvaClickListener(onItemPtEvaClickListener: OnItemPtEvaClickListener?) {
        this.onItemPtEvaClickListener = onItemPtEvaClickListener
    }

    fun setOnImageItemClickListener(onImageItemClickListener: OnImageItemClickListener?) {
        this.onImageItemClickListener = onImageItemClickListener
    }

    /**
     * Appends three days from getRangeFutureDay(3) and one time list per day from
     * getRangeTime(index). It appends rather than replaces, so its caller runs it only while
     * dayList is empty. It then writes day 0 plus its first time into the given view as the
     * default.
     */
    private fun initDataChooseItemList(creatsfc_starttime1: TextView) {

        val project = ToolsTheProject()
        dayList.addAll(project.getRangeFutureDay(3))
        for (i in 0 until dayList!!.size) {
            val rangeTime = project.getRangeTime(i)
            timeList.add(rangeTime)
        }

        creatsfc_starttime1.setText(dayList.get(0) + " " + timeList!!.get(0)!!.get(0))
    }
    /**
     * Does nothing when there is no activity. Otherwise ChatActivity fetches the map image for
     * item.url and is handed a PositionImageCallback built around this ImageView.
     */
    private fun loadMapPostionToImage(item:LMMessage,postion_image:ImageView){
        if (chatActivity != null ) {
            chatActivity?.getMapImage(item.url, PositionImageCallback(postion_image))
        }
    }
}
