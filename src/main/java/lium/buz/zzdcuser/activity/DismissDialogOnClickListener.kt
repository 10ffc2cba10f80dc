/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package lium.buz.zzdcuser.activity

import android.app.Dialog
import android.view.View

class DismissDialogOnClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()

    }
}
