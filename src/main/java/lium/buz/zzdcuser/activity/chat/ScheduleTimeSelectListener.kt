/*
 * Turns the three picker wheel positions into one text by joining the chosen items, and shows it
 * in the click listener's tvScheduleTime.
 */
package lium.buz.zzdcuser.activity.chat

import android.util.Log
import android.view.View
import lium.buz.zzdcuser.view.timepicker.OptionsPickerView

internal class ScheduleTimeSelectListener(val clickListener: ScheduleTimeClickListener) : OptionsPickerView.OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        Log.e("滚轮位置：",options1.toString()+"    "+option2+"     "+options3)
        // Each wheel list is nested under the ones before it. For positions (0, 1, 2) this joins
        // options1Items[0], options2Items[0][1] and options3Items[0][1][2].
        val tx = clickListener.adapter.options1Items[options1] +
                clickListener.adapter.options2Items[options1][option2] +
                clickListener.adapter.options3Items[options1][option2][options3]
        clickListener.tvScheduleTime.text=tx
    }
}
