/*
 * When the second tip dialog is dismissed, it clears the activity's tipsDialog reference and then
 * shows the third tip.
 */
package lium.buz.zzdcuser.activity

import android.content.DialogInterface

class ShowTip02DismissListener(val runnable: ShowTip02Runnable) :DialogInterface.OnDismissListener{

    override fun onDismiss(dialog: DialogInterface?) {
        runnable.activity.tipsDialog = null
        runnable.activity.showTip_03()
    }

}
