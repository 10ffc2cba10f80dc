/*
 * Tracks when the app moves between background and foreground for a ChatActivity. Coming back
 * starts a new Timer that runs a BackToAppTask after the activity's delayTime.
 */
package lium.buz.zzdcuser.activity.chat

import android.util.Log
import com.lmlibrary.manager.AppActivityManager
import java.util.Timer

class ChatLifecycleCallbacks(val activity: ChatActivity) : AppActivityManager.AppLifecycleCallbacks {

    override fun onBackToApp() {
        Log.i("onBackToApp", "MainActivity1")
        // A fresh Timer is created on every return to the app.
        Timer().schedule(BackToAppTask(this), activity.delayTime)
    }

    override fun onLeaveApp() {
        Log.i("onLeaveApp", "MainActivity1")
    }

}
