/*
 * Shows the fifth tip, anchored below show_carpool_userlist with no X offset. Its dismiss listener
 * only clears activity.tipsDialog, so no tip follows this one.
 */
package lium.buz.zzdcuser.activity.chat

import android.view.View
import android.widget.ImageView

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.dialog.TipsDialog

class ShowTip05Runnable(val activity: ChatActivity) : Runnable {
    override fun run() {
        activity.tipsDialog = TipsDialog(activity)
            .addContentView(View.inflate(activity, R.layout.dialog_tips_05,null))
            .setAnchorView(activity.findViewById<ImageView>(R.id.show_carpool_userlist)).setGravity(TipsDialog.TipGravity.BOTTOM)
            .setDismissListener(Tip05DismissListener(this))
        // The safe call is required because the activity field is nullable.
        activity.tipsDialog?.show()
    }

}
