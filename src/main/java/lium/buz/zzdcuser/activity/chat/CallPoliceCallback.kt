/*
 * Handles the server's reply to a police-call request from the chat screen. On code 100 with data
 * type 0 it only shows the server message. On code 100 with any other type it opens a dialog
 * asking to confirm dialing 110, and the positive button launches the phone dialer with that
 * number.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Gravity

import com.bradaria.hjcdriver.bean.AResultBean
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.utils.IAlertDialog

internal class CallPoliceCallback(private val chatActivity: ChatActivity, activity: BaseActivity) : DialogCallback<ResponseBean<AResultBean>>(activity) {

    override fun onSuccess(response: Response<ResponseBean<AResultBean>>?) {
        // Any code other than 100 goes to the else branch and only shows the server message as a
        // toast.
        if (response!!.body()!!.code == 100) {
            if (response.body()!!.data!!.type == 0)
                ToastUtils.showToast(response.body()!!.msg)
            else {
                val dialog = IAlertDialog(chatActivity, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
                dialog.setPositiveMsg("确定拨打110")
                dialog.setMessage("是否确认拨打110报警电话")
                dialog.setPositiveOnClickListener(object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        // ACTION_DIAL opens the dialer with the number already filled in; the user
                        // still places the call.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:110"))
                        chatActivity.startActivity(intent)
                    }
                })
                dialog.show()
            }
        } else {
            ToastUtils.showToast(response.body()!!.msg)
        }
    }
}
