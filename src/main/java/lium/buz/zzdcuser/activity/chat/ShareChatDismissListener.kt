/*
 * Closes the dialog given at construction whenever the attached view is clicked.
 */
package lium.buz.zzdcuser.activity.chat

import android.app.Dialog
import android.view.View

class ShareChatDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
