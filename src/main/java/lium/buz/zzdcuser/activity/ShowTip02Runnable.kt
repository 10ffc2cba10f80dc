/*
 * Builds the second tip dialog anchored above the tvMain1 view, shifted left by dp15, and stores
 * it in the activity's tipsDialog before showing it. Its dismiss listener goes on to the third
 * tip, so tips two and three appear one after the other.
 */
package lium.buz.zzdcuser.activity

import android.view.View
import android.widget.TextView

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.dialog.TipsDialog

class ShowTip02Runnable(val activity: MainActivity) : Runnable{

    override fun run() {
        activity.tipsDialog = TipsDialog(activity).addContentView(View.inflate(activity, R.layout.dialog_tips_02, null))
            .setAnchorView(activity.findViewById<TextView>(R.id.tvMain1))
            .setOffsetX(-activity.resources.getDimension(R.dimen.dp15).toInt())
            .setGravity(TipsDialog.TipGravity.TOP)
            .setDismissListener(ShowTip02DismissListener(this))
        activity.tipsDialog?.show()
    }
}
