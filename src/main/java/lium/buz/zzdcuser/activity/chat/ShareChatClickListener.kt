package lium.buz.zzdcuser.activity.chat

import android.app.Dialog
import android.view.View

class ShareChatClickListener(val activity: ChatActivity, val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val map = HashMap<String, Any?>()
        map["uid"] = activity.userInfo?.id
        map["id"] = activity.getOrderBean()?.id
        // Type 3 orders send "3". Every other type, or no order at all, sends "0".
        map["type"] = if (null != activity.getOrderBean() && activity.getOrderBean()?.type == 3) "3" else "0"
        activity.postData("/user_api/iteration/duan", map, ShareChatCallback(this))
        // The dialog closes at once. The share opens later, when the request returns.
        dialog.dismiss()
    }
}
