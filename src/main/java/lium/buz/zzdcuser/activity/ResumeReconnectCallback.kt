/*
 * Callback for a Hyphenate reconnect attempt that only logs success, failure or progress, tagged
 * with the user's phone; the error code and message are not logged.
 */
package lium.buz.zzdcuser.activity

import com.hyphenate.EMCallBack

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.utils.LogUtil

class ResumeReconnectCallback : EMCallBack {

    override fun onSuccess() {
        LogUtil.i(App.getInstance().phone, "环信","重新连接成功")
    }

    override fun onError(code: Int, error: String) {
        LogUtil.i(App.getInstance().phone, "环信","重新连接失败")
    }

    override fun onProgress(progress: Int, status: String) {
        LogUtil.i(App.getInstance().phone, "环信","重新连接进度${progress}")
    }
}
