/*
 * Runs the optional follow-up action after a code-100 reply and shows the server message for any
 * other code. A null action makes success do nothing.
 */
package lium.buz.zzdcuser.activity.chat

import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.Interface.IAction

internal class CleanClientIdCallback(private val chatActivity: ChatActivity, private val action: IAction?, activity: BaseActivity) : DialogCallback<ResponseBean<String>>(activity) {

    override fun onSuccess(response: Response<ResponseBean<String>>) {
        if (response.body().code == 100) {
            if (action != null) action.onNext()
        } else {
            ToastUtils.showToast(response.body().msg)
        }
    }
}
