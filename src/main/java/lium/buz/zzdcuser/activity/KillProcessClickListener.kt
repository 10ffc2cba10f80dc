/*
 * Singleton dialog button listener that kills the app's own process whichever button is pressed.
 */
package lium.buz.zzdcuser.activity

import android.content.DialogInterface
import android.os.Process

object KillProcessClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        Process.killProcess(Process.myPid())
    }
}
