/*
 * Second-step cancel handler: a dialog button sends the cancel request again with "1" as the first
 * argument. When the reply code is 100, it shows the message and switches the chat screen to a
 * cancelled state.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import com.bradaria.hjcdriver.bean.CancelOrderBean
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.R

internal class CancelOrderFailClickListener(private val activity: ChatActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        activity.userCancelOrder("1",object : DialogCallback<ResponseBean<CancelOrderBean>>(activity) {
            override fun onSuccess(response: Response<ResponseBean<CancelOrderBean>>?) {
                if (response != null) {
                    if (null != response.body() && response.body().code == 100) {
                        // It hides right_text, reloads the order info and then sets orderStat to
                        // the cancelled label. Replies with other codes change nothing and show
                        // nothing.
                        ToastUtils.showLongToast(response.body().msg)
                        val rightText = activity.findViewById(R.id.right_text) as TextView
                        rightText.visibility = View.GONE
                        activity.getOrderInfoByOrderId()
                        activity.orderStat = "已取消"
                    }
                }
            }
        })
    }
}
