/*
 * Click listener that dismisses the given alert dialog, whatever view was clicked.
 */
package lium.buz.zzdcuser.activity

import android.app.AlertDialog
import android.view.View

class OrderingDialogCloseListener(private val dialog: AlertDialog) :View.OnClickListener {


    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
