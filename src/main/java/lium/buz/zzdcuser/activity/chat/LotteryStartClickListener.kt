package lium.buz.zzdcuser.activity.chat

import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref

/**
 * The Ref holders let LotteryCallback update the index and image list in place.
 */
class LotteryStartClickListener(
        val activity: ChatActivity, val selectIndex: Ref.IntRef,
        val iv_selects: Ref.ObjectRef<ArrayList<ImageView>>, val iv_close: ImageView,
        val iv_start: ImageView) : View.OnClickListener {
    override fun onClick(view: View) {
        val hashMap = HashMap<String, Any?>()
        hashMap["order_id"] = activity.orderBean?.order_id
        activity.postData("user_api/site/get_bonuss", hashMap, LotteryCallback(this, activity))
        // Both buttons stay disabled until LotteryCallback re-enables them.
        iv_start.isClickable = false
        iv_close.isClickable = false
    }
}
