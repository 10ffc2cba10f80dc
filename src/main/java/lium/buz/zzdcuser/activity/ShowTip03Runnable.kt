/*
 * Builds the third tip dialog anchored to the right of the tvMenuOrderList view, shifted down by
 * dp10, stores it in the activity's tipsDialog and shows it. Dismissing the dialog clears that
 * reference again.
 */
package lium.buz.zzdcuser.activity

import android.view.View
import android.widget.TextView

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.dialog.TipsDialog

class ShowTip03Runnable(val activity: MainActivity) : Runnable {

    override fun run() {
        activity.tipsDialog = TipsDialog(activity).addContentView(View.inflate(activity, R.layout.dialog_tips_03, null))
            .setOffsetY(activity.resources.getDimension(R.dimen.dp10).toInt())
            .setAnchorView(activity.findViewById<TextView>(R.id.tvMenuOrderList))
            .setGravity(TipsDialog.TipGravity.RIGHT)
            .setDismissListener(ShowTip03DismissListener(this))
        activity.tipsDialog?.show()
    }
}
