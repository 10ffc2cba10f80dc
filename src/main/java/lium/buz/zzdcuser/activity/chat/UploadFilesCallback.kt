/*
 * Handles the reply to a multi-file upload. On code 100 it turns the returned list through
 * activity.setImages and passes the resulting String to the optional action. Any other outcome
 * shows the server's msg as a toast.
 */
package lium.buz.zzdcuser.activity.chat

import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.Interface.IActionWithParam

class UploadFilesCallback(private val activity: ChatActivity, private val action: IActionWithParam<String>?, context: BaseActivity) : DialogCallback<ResponseBean<List<String?>>>(context) {
    override fun onSuccess(response: Response<ResponseBean<List<String?>>>?) {
        if (response != null && response.body() != null && response.body().code == 100) {
            // The data list may contain null entries, and setImages receives it as is.
            val images = activity.setImages(response.body().data)
            // With a null action, setImages still runs but its result is discarded.
            action?.callback(images)
        } else {
            // A null response or body passes null to showToast.
            ToastUtils.showToast(response?.body()?.msg)
        }
    }
}
