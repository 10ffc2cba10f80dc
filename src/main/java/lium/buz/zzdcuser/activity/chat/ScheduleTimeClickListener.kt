/*
 * On click of the schedule time view, hides the address fields' cursors, moves focus to the time
 * view and closes the soft keyboard. It then opens the adapter's option picker, whose selection
 * writes back into tvScheduleTime.
 */
package lium.buz.zzdcuser.activity.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView

internal class ScheduleTimeClickListener(val adapter:ChatAdapter,
                                        val etCurAddress:EditText,
                                        val etTarAddress: EditText,
                                        val tvScheduleTime:TextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        etCurAddress.isCursorVisible=false
        etTarAddress.isCursorVisible=false
        tvScheduleTime.requestFocus()
        adapter.chatActivity?.hideSoftInput()
        adapter.setOptionPicker(ScheduleTimeSelectListener(this))
    }
}
