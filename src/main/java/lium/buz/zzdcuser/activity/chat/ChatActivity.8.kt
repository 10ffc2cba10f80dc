package lium.buz.zzdcuser.activity.chat

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import chat.activity.LMMessage
import chat.activity.MsgSendStatus
import chat.activity.MsgType
import chat.utils.MediaManager
import chat.view.RecordVoiceButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.callbck.StringCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response
import java.util.ArrayList
import java.util.HashMap
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.RedPacketDetialActivity
import lium.buz.zzdcuser.activity.RedPacketSendActivity
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.RedPacketDetailsBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.content.AudioBean
import lium.buz.zzdcuser.bean.content.FixTalkBean
import lium.buz.zzdcuser.bean.content.PictureBean
import lium.buz.zzdcuser.bean.content.PostionBean
import lium.buz.zzdcuser.bean.content.TalkAudioBean
import lium.buz.zzdcuser.bean.content.TalkHistoryBean
import lium.buz.zzdcuser.bean.content.TalkHistoryUser
import lium.buz.zzdcuser.bean.content.TalkPictureBean
import lium.buz.zzdcuser.bean.content.TalkPostionBean
import lium.buz.zzdcuser.bean.content.TalkVideoBean
import lium.buz.zzdcuser.bean.content.VideoBean
import lium.buz.zzdcuser.utils.DateUtil

class ChatActivity : BaseActivity() , BaseQuickAdapter.OnItemChildClickListener,RecordVoiceButton.IRecordVoice,
        OnItemPtEvaClickListener {

    private lateinit var order_id: String
    private var isPayOrder: Boolean = false
    private var orderBean: OrderDetailBean? = null
    private lateinit var msglist: ArrayList<LMMessage>
    private val talkHistoryBeanList = ArrayList<TalkHistoryBean>()

    //暂时记录在播放动画的左侧语音显示
    private var tempAudioLeft: ImageView? = null
    //暂时记录在播放动画的右侧语音显示
    private var tempAudioRight: ImageView? = null

    /**
     * Counts down by one for each locally sent voice, picture or video message.
     */
    private var customId = 0

    private val REQUEST_RED_PACKET: Int = 0

    private fun confirmOrderBill(push_id: String) {
        val map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map["push_id"] = push_id
        // Both branches overwrite the "order_id" set just above. Type 3 orders send orderBean.id
        // to receive_send_pay, and all other orders send order_id to confirm_order_price.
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
                    // Code 100 is treated as success, and only then is the order reloaded. The
                    // server msg is toasted either way.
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
        // This uses orderBean.id, not order_id, as the "order_id" value.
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
        // isPayOrder is cleared before the red packet screen opens. Its result comes back under
        // REQUEST_RED_PACKET.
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
        postData("user_api/order/red_details", map,
                object : DialogCallback<ResponseBean<RedPacketDetailsBean>>(this@ChatActivity) {
                    override fun onSuccess(response: Response<ResponseBean<RedPacketDetailsBean>>?) {
                        // A null response or a code other than 100 only shows the server message.
                        // Otherwise the details are passed to RedPacketDetialActivity.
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

    private var userInfo: UserInfoResultBean? = null

    /**
     * @param view 对应的view
     * @param tempLMMessage 点击的内容
     */
    private fun playVoiceRight(view: View, tempLMMessage: LMMessage) {
        //先处理tempAudioLeft
        if (tempAudioLeft != null && tempAudioLeft?.drawable is AnimationDrawable) {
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
        // The animation list must be set before its drawable is read and cast, or the cast fails.
        tempAudioRight!!.setImageResource(R.drawable.audio_animation_right_list)
        MediaManager.reset()
        val animationDrawable = tempAudioRight!!.drawable as AnimationDrawable
        animationDrawable.start()
        // On completion the clip goes back to its still frame and the player is released.
        MediaManager.playSound(this, tempLMMessage.url, MediaPlayer.OnCompletionListener {
            tempAudioRight!!.setImageResource(R.mipmap.audio_animation_list_right_3)
            MediaManager.release()
        })

    }

    /**
     * This mirrors playVoiceRight, but stores the view in tempAudioLeft, which the completion
     * listener uses.
     */
    private fun playVoiceLeft(view: View, tempLMMessage: LMMessage) {
        //先处理tempAudioRight
        if (tempAudioRight != null && tempAudioRight?.drawable is AnimationDrawable) {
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

    /**
     * Adds the outgoing message to msglist right away, marked SENDING, before any upload. It needs
     * talkHistoryBeanList and msglist to be non-empty and userInfo to be loaded; otherwise the
     * index and the `!!` throw.
     */
    private fun simulatedData(content: String, msgType: Int, messageId: String) {
        //根据头像对用户进行赋值
        val talkHistoryBean = talkHistoryBeanList[0]
        val user = TalkHistoryUser(userInfo!!.headimg,
                userInfo!!.id, userInfo!!.name)
        val fb = TalkHistoryBean(content,
                (System.currentTimeMillis() / 1000).toString(),
                1, "", "", messageId, "", "",
                this.order_id, "", "", "", msgType, userInfo!!.id, userInfo!!.uuid
                , talkHistoryBean.is_qun(), "",
                user
                , talkHistoryBean.driver)
        val oldTime = DateUtil.getDateWeekToString(
                msglist[msglist.size - 1].talkBean!!.create_time.toLong(),
                "HH:mm")
        val newTime = DateUtil.getDateWeekToString(
                fb.create_time.toLong(),
                "HH:mm")
        // The time label is shown only when this message's "HH:mm" differs from the last
        // message's. For example, 10:05 after 10:04 shows a label, and a second message at 10:05
        // does not. The day is not compared.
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
        // The same code, 21, is used here and as msgType below.
        audio.s = 21
        audio.m = "${userInfo!!.name}:[语音]"
        val sendMessageBean = Gson().toJson(audio)
        simulatedData(sendMessageBean, 21, messageId.toString())
        updateFile(21, localPath, duration, messageId.toString())
    }

    //TODO --------------图片消息--------------
    //选择图片后的回调
    private fun sendPicMessage(compressPath: String) {
        // An empty path stops here, before customId is used, so no placeholder message is added.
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
        // An empty path returns early and leaves customId unchanged.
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

    /**
     * Unlike voice, picture and video, a position gets no local placeholder or id. It goes
     * straight to submitToServer. The coordinates are stored as "lon,lat", longitude first.
     */
    private fun sendPostionMessage(lat: String, lon: String, address: String) {
        // The name comes from UserUtils, not from userInfo, so this path does not need userInfo to
        // be loaded.
        val sendMessageBean = "${UserUtils.getUserInfo(UserInfoResultBean::class.java).name}:[位置]$address"
        val position = TalkPostionBean(PostionBean("$lon,$lat", address))
        position.s = 26
        position.m = sendMessageBean
        val jsonPosition = Gson().toJson(position)
        submitToServer(jsonPosition, sendMessageBean, 26.toString())
    }
}
