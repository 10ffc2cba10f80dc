/*
 * Dialog button listener that records guide tip TIPS_28 as finished only when the given checkbox
 * is ticked; which button was pressed makes no difference.
 */
package lium.buz.zzdcuser.activity

import android.content.DialogInterface
import android.widget.CheckBox

import lium.buz.zzdcuser.utils.GuideRecordUtil

class GuideRecordClickListener(val record: CheckBox) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if(record.isChecked){
            GuideRecordUtil.SetFinished(GuideRecordUtil.TIPS_28)
        }
    }
}
