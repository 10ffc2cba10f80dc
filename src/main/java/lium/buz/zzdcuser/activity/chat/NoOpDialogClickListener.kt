/*
 * A dialog button listener with an empty body, used by BackToAppTask for its negative button.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface

val NoOpDialogClickListener = DialogInterface.OnClickListener { dialog, which ->  }
