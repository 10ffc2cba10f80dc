/*
 * Dialog button listener whose click does nothing.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface

internal object CancelOrderFailNoopListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {}
}
