/*
 * When the first tip closes, clears the activity's tipsDialog and then moves on by calling
 * showTip_04.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface

class Tip01DismissListener(private val runnable: ShowTip01Runnable) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        runnable.activity.tipsDialog = null
        runnable.activity.showTip_04()
    }

}
