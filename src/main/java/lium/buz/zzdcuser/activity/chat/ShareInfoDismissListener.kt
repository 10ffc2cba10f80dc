/*
 * Click handler that dismisses its stored dialog, ignoring which view fired.
 */
package lium.buz.zzdcuser.activity.chat

import android.app.Dialog
import android.view.View

class ShareInfoDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
