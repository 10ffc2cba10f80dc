package lium.buz.zzdcuser.activity.chat

import android.app.Dialog
import android.view.View

import java.util.HashMap

class ShareChatClickListener(val activity: ChatActivity, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        val map = HashMap<String, Any?>()
        val bean = activity.userInfo
        map["uid"] = bean?.id
        map["id"] = activity.orderBean?.id
        // Order type 3 is sent as "3"; any other type, or no order at all, sends "0".
        map["type"] = if (activity.orderBean?.type == 3) "3" else "0"
        activity.postData("/user_api/iteration/duan", map, ShareChatCallback(this))
        // Closes at once, without waiting for the reply.
        dialog.dismiss()
    }

}
