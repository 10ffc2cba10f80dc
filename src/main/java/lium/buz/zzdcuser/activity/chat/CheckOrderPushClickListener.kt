/*
 * Dialog listener that posts the order id to /user_api/order/order_again and resets pnum on the
 * given bean after a code-100 reply.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface

import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.bean.OrderDetailBean

import java.util.HashMap

internal class CheckOrderPushClickListener(private val activity: ChatActivity, private val orderBean: OrderDetailBean?) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val map = HashMap<String, String?>()
        // A null orderBean still sends the request, with a null order_id.
        map["order_id"] = if (orderBean != null) orderBean.order_id else null
        activity.postData("/user_api/order/order_again", map, object : DialogCallback<ResponseBean<String>>(activity) {
            override fun onSuccess(response: Response<ResponseBean<String>>?) {
                if (response != null) {
                    if (null != response.body() && response.body().code == 100) {
                        if (orderBean != null)
                            // This changes the same OrderDetailBean instance the caller passed in.
                            orderBean.pnum = 0
                        return
                    }
                }
                // Reached for a null response, a null body or any non-100 code; with no body the
                // toast text is null.
                ToastUtils.showToast(if (response != null && response.body() != null) response.body().msg else null)
            }
        })
    }
}
