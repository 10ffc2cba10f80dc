/*
 * Handles the server's answer to a voice-call availability check made from ChatActivity. The
 * adapter's setUpFetching(false) runs first, before any branch. On code 100 it reads voice_status
 * from the data map. Status 0 or 2 shows a one-button alert, and status 1 either sets up a new
 * call or reopens the call already held. Any other code shows the server's msg as a toast.
 */
package lium.buz.zzdcuser.activity.chat

import android.content.Intent
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response
import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.utils.IAlertDialog

class AudioCallCallback(val activity: ChatActivity, baseActivity: BaseActivity) : DialogCallback<ResponseBean<HashMap<String, Int>>>(baseActivity) {

    override fun onSuccess(response: Response<ResponseBean<HashMap<String, Int>>>?) {
        activity.mAdapter!!.setUpFetching(false)
        if (response!!.body().code == 100) {
            // A missing voice_status key gives null, which matches none of the branches below, so
            // nothing is shown.
            val voiceStatus = response.body().data["voice_status"]
            //0 关闭，对话框提示，不允许使用，1 可使用语音，2 数据异常，对话框提示
            if (voiceStatus != null && voiceStatus == 0) {
                IAlertDialog.showDialogSingle(activity,
                        "提示", "因本地通话时长已使用完毕，该功能暂不可使用，有疑问可联系当地客服！", "知道啦", null)
            } else if (voiceStatus != null && voiceStatus == 1) {
                // A null callCache means no call is held, so a new one is set up, but only when
                // isPermission() returns true; cleanClientId gets the order id and a
                // CallConnectAction that continues with this callback's activity.
                if (App.getInstance().callCache == null) {
                    if (activity.isPermission())
                        activity.cleanClientId(
                                activity.orderBean?.id.toString(), CallConnectAction(this))
                } else {
                    // A held call is reopened in CallActivity instead of starting a second one.
                    val intent = Intent(App.getInstance().applicationContext,
                            CallActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }
            } else if (voiceStatus != null && voiceStatus == 2) {
                IAlertDialog.showDialogSingle(activity,
                        "提示", "数据异常，请联系客服", "知道啦", null)
            }
        } else {
            ToastUtils.showToast(response.body().msg)
        }
    }
}
