/*
 * Upload callback for a voice file on the main screen. On code 100 it passes the uploaded data and
 * the stored duration to MainActivity.createOrder. The first argument comes from the pressed
 * button: button type 0 sends 2 and button type 2 sends 1. A null body or any other code shows the
 * message as a toast.
 */
package lium.buz.zzdcuser.activity

import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

class UpdateVoiceFileCallback(
    private val activity: MainActivity,
    private val pressBtnType: Int,
    private val voiceDuration: Int,
    baseActivity: BaseActivity?
) : DialogCallback<ResponseBean<String>>(baseActivity) {

    override fun onSuccess(response: Response<ResponseBean<String>>?) {
        if (response?.body() != null && response.body().code == 100) {
            // Any other button type, for example 1, falls through, so no order is created and no
            // toast is shown.
            when (pressBtnType) {
                0 ->
                    activity.createOrder(2, response.body().data, voiceDuration)

                2 -> {
                    activity.createOrder(1, response.body().data, voiceDuration)
                }
            }
        } else {
            ToastUtils.showToast(response?.body()?.msg)
        }
    }


}
