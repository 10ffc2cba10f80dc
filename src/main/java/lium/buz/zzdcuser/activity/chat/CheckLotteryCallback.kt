/*
 * Parses a lottery-list reply and opens ChatActivity's lottery dialog when the list has entries.
 * The body is read twice: first as SimpleResponse for code and msg, then as LotteryListBean for
 * the entries. A non-empty zt opens the dialog at most once per activity, guarded by showBonus.
 */
package lium.buz.zzdcuser.activity.chat

import com.google.gson.Gson
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.StringCallbackDialog
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.bean.LotteryListBean
import lium.buz.zzdcuser.utils.LogUtil

internal class CheckLotteryCallback(private val chatActivity: ChatActivity, private val zt: String, activity: BaseActivity) : StringCallbackDialog(activity) {

    override fun onSuccess(response: Response<String>?) {
        val gson = Gson()
        val simpleResponse = gson.fromJson(response!!.body(), SimpleResponse::class.java)
        if (simpleResponse.code == 100) {
            val bean = Gson().fromJson(response.body(), LotteryListBean::class.java)
            // A null or empty list shows nothing, not even a toast.
            if (bean.data != null && bean.data.size > 0) {
                if (zt.length > 0) {
                    // Example: with zt non-empty and showBonus false, the flag becomes true and
                    // the dialog opens; a second such reply is skipped. The empty-zt branch
                    // neither checks nor sets the flag.
                    if (!chatActivity.showBonus) {
                        chatActivity.showBonus = true
                        LogUtil.i(App.getInstance().getPhone(), "账单[" + (if (chatActivity.orderBean != null) chatActivity.orderBean!!.order_id else null) + "]", "非正常返回进入抽奖")
                        chatActivity.openLotteryDialog(bean.data)
                    }
                } else {
                    LogUtil.i(App.getInstance().getPhone(), "账单[" + (if (chatActivity.orderBean != null) chatActivity.orderBean!!.order_id else null) + "]", "推送/正常返回进入抽奖")
                    chatActivity.openLotteryDialog(bean.data)
                }
            }
        } else {
            ToastUtils.showToast(simpleResponse.msg)
        }
    }
}
