/*
 * Shows the first tip popup on the chat screen and stores it in activity.tipsDialog. When that
 * popup closes, Tip01DismissListener clears the field and calls showTip_04, which continues the
 * tip sequence.
 */
package lium.buz.zzdcuser.activity.chat

import android.view.View
import android.widget.ImageView

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.dialog.TipsDialog

/**
 * The activity property is public so that the dismiss listener can reach the activity through this
 * runnable.
 */
class ShowTip01Runnable(val activity: ChatActivity) : Runnable {
    override fun run() {
        // Anchored left of and above ivAdd, with an X offset of dp50 in pixels.
        activity.tipsDialog = TipsDialog(activity)
            .addContentView(View.inflate(activity, R.layout.dialog_tips_01,null))
            .setOffsetX(activity.resources.getDimension(R.dimen.dp50).toInt())
            .setAnchorView(activity.findViewById<ImageView>(R.id.ivAdd)).setGravity(TipsDialog.TipGravity.LEFT or TipsDialog.TipGravity.TOP)
            .setDismissListener(Tip01DismissListener(this))
        // tipsDialog is a nullable property, so a safe call is needed even right after it is
        // assigned.
        activity.tipsDialog?.show()
    }

}
