/*
 * Network callback for order details. It parses the body first as SimpleResponse to read its code.
 * Only on code 100 does it parse the body again as OrderDetailResultBean and pass it to the
 * action. Any other code shows the server message as a toast.
 */
package lium.buz.zzdcuser.activity

import com.google.gson.Gson
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.JsonCallbackNoBindContext
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.Interface.IActionWithParam
import lium.buz.zzdcuser.bean.OrderDetailResultBean

class OrderInfoCallback(private val action: IActionWithParam<OrderDetailResultBean>?) : JsonCallbackNoBindContext<String>() {

    override fun onSuccess(response: Response<String>?) {
        val baseBean = Gson().fromJson(response?.body(), SimpleResponse::class.java)
        if (baseBean.code == 100) {
            val orderDetailResultBean = Gson().fromJson(response?.body(), OrderDetailResultBean::class.java)
            // With a null action, the parsed order is dropped silently.
            action?.callback(orderDetailResultBean)
        } else {
            ToastUtils.showToast(baseBean.msg)
        }
    }
}
