/*
 * Picks the adapter view type for each chat message by pairing its msgType with whether the
 * logged-in user sent it, so each known type gets a send-side or receive-side layout. Any type not
 * listed here keeps its raw value.
 */
package lium.buz.zzdcuser.activity.chat

import android.text.TextUtils
import chat.activity.LMMessage
import chat.activity.MsgType
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.lmlibrary.UserUtils
import lium.buz.zzdcuser.bean.UserInfoResultBean

class ChatMessageTypeDelegate : MultiTypeDelegate<LMMessage>() {

    override fun getItemType(entity: LMMessage): Int {
        var isSelf = false
        // The message counts as sent by this user only when fromUUID equals the stored user's
        // uuid. TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(entity.fromUUID, UserUtils.getUserInfo(UserInfoResultBean::class.java).uuid)) {
            isSelf = true
        }

        if (entity.msgType == MsgType.TEXT) {
            return if (isSelf) ChatAdapter.TYPE_SEND_TEXT else ChatAdapter.TYPE_RECEIVE_TEXT
        } else if (entity.msgType == MsgType.IMAGE) {
            return if (isSelf) ChatAdapter.TYPE_SEND_IMAGE else ChatAdapter.TYPE_RECEIVE_IMAGE
        } else if (entity.msgType == MsgType.VIDEO) {
            return if (isSelf) ChatAdapter.TYPE_SEND_VIDEO else ChatAdapter.TYPE_RECEIVE_VIDEO
        } else if (entity.msgType == MsgType.FILE) {
            return if (isSelf) ChatAdapter.TYPE_SEND_FILE else ChatAdapter.TYPE_RECEIVE_FILE
        } else if (entity.msgType == MsgType.AUDIO) {
            return if (isSelf) ChatAdapter.TYPE_SEND_AUDIO else ChatAdapter.TYPE_RECEIVE_AUDIO
        } else if (entity.msgType == MsgType.POSTION) {
            return if (isSelf) ChatAdapter.TYPE_SEND_POSTION else ChatAdapter.TYPE_RECEIVE_POSTION
        }else if (entity.msgType == MsgType.CZC_TARGETADDRESS) {
            return if (isSelf) ChatAdapter.TYPE_SEND_CZC_TARGET_IGNORE else ChatAdapter.TYPE_RECEIVE_CZC_TARGET
        }else if (entity.msgType == MsgType.ORDER_PRICE_FROM_DRIVER) {
            return if (isSelf) ChatAdapter.TYPE_SEND_CZC_PRICE_CANCEL else ChatAdapter.TYPE_RECEIVE_CZC_PRICE
        }else if (entity.msgType == MsgType.VOICE_CALL_PHONE) {
            return if (isSelf) ChatAdapter.TYPE_SEND_CALL_PHONE else ChatAdapter.TYPE_RECEIVE_CALL_PHONE
        }

        // Any other msgType passes through unchanged as the item type, whoever sent it.
        return entity.msgType
    }
}
