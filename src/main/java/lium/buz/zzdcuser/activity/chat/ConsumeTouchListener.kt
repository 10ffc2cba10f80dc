/*
 * Consumes every touch event by returning true, so the attached view's own touch handling never
 * runs.
 */
package lium.buz.zzdcuser.activity.chat

import android.view.MotionEvent
import android.view.View

internal object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
