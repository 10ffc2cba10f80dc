/*
 * Turns one stored chat history record into an LMMessage for display. The record's direction picks
 * the sender, recipient and avatar. The message type then picks which bean Gson parses the
 * record's JSON content into, and a few fields are copied out: text, a media or point URL, audio
 * length, or address details. Fields that a type does not use keep their empty defaults, and the
 * raw content and the record itself are passed along too. Every message is marked as already sent,
 * and isShowTime is forwarded unchanged.
 */
package lium.buz.zzdcuser.bean.content

import android.util.Log
import chat.activity.LMMessage
import chat.activity.MsgSendStatus
import chat.activity.MsgType
import com.google.gson.Gson
import com.lmlibrary.UserUtils
import lium.buz.zzdcuser.bean.UserInfoResultBean

class FixTalkBean {
    fun fixMessage(talkBean: TalkHistoryBean,isShowTime:Boolean): LMMessage {
        val type = talkBean.type
        val content = talkBean.content
        var cPicUrl: String? = ""
        var cMessage = ""
        // every message type except voice reports an audio length of "0"
        var cAudioLong: String = "0"
        var cFrom = ""
        var cTo = ""
        var cHead = ""
        var cAddressType = ""
        var cAddress = ""
        var cPhone = ""
        val userInfo= UserUtils.getUserInfo(UserInfoResultBean::class.java)

        // Direction 1 is read as user to driver and direction 2 as driver to the current user; any
        // other value leaves sender, recipient and avatar empty.
        if(talkBean.direction == 1){
            cFrom = talkBean.user_uuid
            cTo = talkBean.driver_uuid
            cHead = talkBean.user.headimg
        }else if(talkBean.direction == 2){
            cFrom = talkBean.driver_uuid
            // The recipient comes from the locally stored user info rather than from the record.
            cTo = userInfo.uuid
            cHead = talkBean.driver.headimg
        }


        // Types not matched below keep the defaults, so their message text and URL stay empty.
        when (type) {
            // A comment-success record parses nothing, so its text stays empty.
            MsgType.ORDER_COMMENT_SUCCESS->{

            }
            MsgType.PT_CheckAddress->{
                Log.e("ssssss", "address1 = " + talkBean.content)
                // Malformed content makes fromJson throw, and nothing here catches it, so one bad
                // record stops the whole conversion.
                val bean = Gson().fromJson(talkBean.content, TalkAddressBean::class.java)
                cMessage = bean.M
                cAddressType = "\u4ffa\u4e5f\u4e0d\u77e5\u9053"
                cAddress = "\u4ffa\u4e5f\u4e0d\u77e5\u9053"
                cPhone = "\u4ffa\u4e5f\u4e0d\u6562\u95ee"
            }
            MsgType.PT_ConfirmAddress->{
                Log.e("ssssss", "address2 = " + talkBean.content)
                val bean = Gson().fromJson(talkBean.content, TalkAddressBean::class.java)
                cMessage = bean.M
                cAddressType = bean.P.ADDRESSTYPE
                cAddress = bean.P.ADDRESS
                // Name and phone are joined with no separator, so NAME "Home" and PHONE "123" give
                // "Home123".
                cPhone = bean.P.NAME+bean.P.PHONE
            }
            MsgType.AUDIO -> {
                val bean = Gson().fromJson(talkBean.content, TalkAudioBean::class.java)
                // For voice messages the picture URL slot carries the audio file URL.
                cPicUrl = bean.P.URL
                cAudioLong = bean.P.LONG
            }
            MsgType.IMAGE -> {
                val bean = Gson().fromJson(talkBean.content, TalkPictureBean::class.java)
                cPicUrl  = bean.P.URL
            }
            MsgType.POSTION->{
                val bean = Gson().fromJson(talkBean.content, TalkPostionBean::class.java)
                // For positions the picture URL slot carries the POINT value, and the message text
                // holds the address.
                cPicUrl = bean.P.POINT
                cMessage = bean.P.ADDRESS
            }
            // Plain text and the target-address success type share the same payload shape.
            MsgType.TEXT,MsgType.CZC_TARGETADDRESS_SUCCESS->{
                val bean = Gson().fromJson(talkBean.content, TalkTextBean::class.java)
                cMessage = bean.P.TEXT
            }
            MsgType.SYS_TEXT,MsgType.JIEDAN_TEXT,MsgType.CANCEL_TEXT,MsgType.CANCEL_ACTIVITY->{
                val baseBean = Gson().fromJson(talkBean.content, TalkBaseRecordBean::class.java)
                // These types read their text from the base record's lowercase m field, not from a
                // P payload.
                cMessage = baseBean.m
            }
            MsgType.ORDER_PRICE_FROM_DRIVER->{
                val bean = Gson().fromJson(talkBean.content, TalkOrderPriceBean::class.java)
                cMessage = bean.P.PRICE
            }
            MsgType.GROUP_NewUserAdd,MsgType.GROUP_JieChengKe,MsgType.GROUP_ShangChe,MsgType.GROUP_XiaChe->{
                // Group notices put a head image URL, which may be null, into the picture slot
                // beside the base record text.
                val addnewuserBean = Gson().fromJson(talkBean.content, GroupTalkOrderNewUserAddBean::class.java)
                cPicUrl = addnewuserBean.P.HEADURL
                cMessage = addnewuserBean.m
            }
        }
        // Arguments are positional, so their order must match the constructor; the empty strings
        // fill slots this conversion never sets.
        return LMMessage(
                talkBean.id,
                talkBean.type,
                cMessage,
                cPicUrl,
                MsgSendStatus.SENT,
                cFrom,
                cTo,
                cHead,
                talkBean.create_time,
                "",
                cAudioLong,
                "",
                "",
                "",
                cAddressType,
                cAddress,
                cPhone,
                content,
                talkBean,
                isShowTime)
    }
}
