package lium.buz.zzdcuser.activity.chat

import android.app.Dialog
import android.view.View

import java.util.HashMap

class ShareChatClickListener(val activity: ChatActivity, private val dialog: Dialog, private val sms: Boolean = false) : View.OnClickListener {
    override fun onClick(view: View?) {
        val map = HashMap<String, Any?>()
        val bean = activity.userInfo
        map["uid"] = bean?.id
        map["id"] = activity.orderBean?.id
        // Order type 3 is sent as "3"; any other type, or no order at all, sends "0".
        map["type"] = if (activity.orderBean?.type == 3) "3" else "0"
        // The returned link is shared by SMS or to WeChat, as the button chose.
        activity.postData("/user_api/iteration/duan", map, if (sms) ShareChatSmsCallback(this) else ShareChatCallback(this))
        // Closes at once, without waiting for the reply.
        dialog.dismiss()
    }

}
