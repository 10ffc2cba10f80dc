/*
 * Click handler for a cancel-order dialog button that asks ChatActivity to cancel the order, then
 * either closes the chat or hands off to the activity's failure path.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface

import com.bradaria.hjcdriver.bean.CancelOrderBean
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

internal class CancelOrderClickListener(private val activity: ChatActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // This request passes an empty first argument, whereas the follow-up in
        // CancelOrderFailClickListener passes "1".
        activity.userCancelOrder("",object : DialogCallback<ResponseBean<CancelOrderBean>>(activity) {
            override fun onSuccess(response: Response<ResponseBean<CancelOrderBean>>?) {
                if (response != null) {
                    if (null != response.body() && response.body().code == 100) {
                        // Code 100 with is_pay 0 closes the screen. Code 100 with no data or a
                        // non-zero is_pay goes to cancelOrderFail. Any other code is ignored.
                        if (response.body().data != null && response.body().data.is_pay == 0) {
                            activity.finish()
                            ToastUtils.showLongToast(response.body().msg)
                            return
                        }
                        activity.cancelOrderFail(response.body().msg)
                    }
                }
            }
        })
    }
}
