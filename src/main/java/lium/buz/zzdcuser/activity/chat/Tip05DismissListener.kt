/*
 * When the fifth tip closes, clears activity.tipsDialog and calls nothing further.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface

class Tip05DismissListener(private val runnable: ShowTip05Runnable) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        runnable.activity.tipsDialog = null
    }

}
