package lium.buz.zzdcuser.activity.chat

import android.view.View

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.dialog.TipsDialog

class ShowTip04Runnable(val activity: ChatActivity, private val view: View) : Runnable {
    override fun run() {
        // Anchored below the passed view with the negated dp65 as X offset; dismissal
        // leads to showTip_05.
        activity.tipsDialog = TipsDialog(activity)
                .addContentView(View.inflate(activity, R.layout.dialog_tips_04,null))
                .setAnchorView(view).setGravity(TipsDialog.TipGravity.BOTTOM)
                .setOffsetX(-activity.resources.getDimension(R.dimen.dp65).toInt())
                .setDismissListener(Tip04DismissListener(this))
        activity.tipsDialog?.show()
    }

}
