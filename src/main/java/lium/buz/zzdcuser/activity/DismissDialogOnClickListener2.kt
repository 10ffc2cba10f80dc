package lium.buz.zzdcuser.activity

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

/**
 * dialog.element is read only on click, not when the listener is built.
 */
class DismissDialogOnClickListener2(var dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.element.dismiss()
    }
}
