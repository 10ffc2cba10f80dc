/*
 * When the fourth tip closes, clears activity.tipsDialog and then asks the activity for
 * showTip_05.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface

class Tip04DismissListener(private val runnable: ShowTip04Runnable) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        runnable.activity.tipsDialog = null
        runnable.activity.showTip_05()
    }

}
