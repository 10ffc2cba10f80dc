/*
 * Starts a lottery draw for the current order on click. It posts order_id to get_bonuss with a
 * LotteryCallback bound to this listener. It then makes the start and close images unclickable
 * until that callback restores them.
 */
package lium.buz.zzdcuser.activity.chat

import android.view.View
import android.widget.ImageView

/**
 * LotteryCallback moves selectIndex, the cell shown, over iv_selects as the draw spins.
 */
class LotteryStartClickListener(
        val activity: ChatActivity, var selectIndex: Int,
        val iv_selects: ArrayList<ImageView>, val iv_close: ImageView,
        val iv_start: ImageView) : View.OnClickListener {
    override fun onClick(view: View) {
        val hashMap = HashMap<String, Any?>()
        hashMap["order_id"] = activity.orderBean?.order_id
        activity.postData("user_api/site/get_bonuss", hashMap, LotteryCallback(this, activity))
        // Blocks a second draw while one is still pending.
        iv_start.isClickable = false
        iv_close.isClickable = false
    }
}
