/*
 * Cancels the order when a dialog button is clicked, using the same request and reply handling as
 * CancelOrderClickListener.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface

import com.bradaria.hjcdriver.bean.CancelOrderBean
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

internal class CheckOrderPushCancelListener(private val activity: ChatActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        activity.userCancelOrder("",object : DialogCallback<ResponseBean<CancelOrderBean>>(activity) {
            override fun onSuccess(response: Response<ResponseBean<CancelOrderBean>>?) {
                if (response != null) {
                    if (null != response.body() && response.body().code == 100) {
                        // When is_pay is 0, the toast comes before finish() here, the reverse of
                        // CancelOrderClickListener. Other code-100 replies go to cancelOrderFail,
                        // and non-100 replies are ignored.
                        if (response.body().data != null && response.body().data.is_pay == 0) {
                            ToastUtils.showLongToast(response.body().msg)
                            activity.finish()
                            return
                        }
                        activity.cancelOrderFail(response.body().msg)
                    }
                }
            }
        })
    }
}
