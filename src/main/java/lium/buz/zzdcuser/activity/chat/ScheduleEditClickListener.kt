/*
 * Puts a schedule form into edit mode on click. It enables both address fields, the time view and
 * every child of the radio group, then turns off the update control and turns on submit. Both
 * controls are recolored so the active one stands out.
 */
package lium.buz.zzdcuser.activity.chat

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import lium.buz.zzdcuser.R

internal class ScheduleEditClickListener(val adapter:ChatAdapter,
                                  val etCurAddress: EditText,
                                  val etTarAddress: EditText,
                                  val tvScheduleTime: TextView,
                                  val rbGoup:RadioGroup,
                                  val tvUpdate:TextView,
                                  val tvSubmit:TextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        etCurAddress.isEnabled = true
        etTarAddress.isEnabled = true
        tvScheduleTime.isEnabled=true
        for (i in 0 until rbGoup.childCount) {
            val radio = rbGoup.getChildAt(i)
            radio.isEnabled=true
        }
        tvUpdate.isEnabled=false
        // adapter.chatActivity must be set before this click, or the !! throws.
        tvUpdate.setTextColor(adapter.chatActivity!!.resources.getColor(R.color.color_999))
        tvSubmit.isEnabled=true
        tvSubmit.setTextColor(adapter.chatActivity!!.resources.getColor(R.color.color_89b92a))
    }
}
