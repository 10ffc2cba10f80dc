/*
 * Clears the activity's tipsDialog reference when the third tip is dismissed, which ends the chain
 * of tips.
 */
package lium.buz.zzdcuser.activity

import android.content.DialogInterface

class ShowTip03DismissListener(val runnable: ShowTip03Runnable) : DialogInterface.OnDismissListener{

    override fun onDismiss(dialog: DialogInterface?) {
        runnable.activity.tipsDialog = null
    }
}
