/*
 * A view click listener whose only action is to dismiss the AlertDialog it was given.
 */
package lium.buz.zzdcuser.activity.chat

import android.app.AlertDialog
import android.view.View

class DismissClickListener(val dialog: AlertDialog) :View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
