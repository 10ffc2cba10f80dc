package lium.buz.zzdcuser.activity.chat

import android.view.MotionEvent
import android.view.View

internal object ConsumeTouchListener20 : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Always true: every touch stops here and never reaches the view's own handlers.
        return true
    }
}
