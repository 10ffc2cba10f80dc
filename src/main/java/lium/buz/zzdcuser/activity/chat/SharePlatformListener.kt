/*
 * Reports the outcome of a ShareSDK share to the user. Complete, error and cancel each log under
 * the bangzhu tag and show a matching toast. The error case also logs the throwable's message and
 * the code i.
 */
package lium.buz.zzdcuser.activity.chat

import android.util.Log
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.lmlibrary.utils.ToastUtils

/**
 * The internal constructor limits creation to code in the same module.
 */
class SharePlatformListener internal constructor() : PlatformActionListener {
    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        Log.e("bangzhu", "分享成功")
        ToastUtils.showToast("分享成功")
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        Log.e("bangzhu", "分享失败" + throwable.message + "   i = " + i)
        ToastUtils.showToast("分享失败")
    }

    override fun onCancel(platform: Platform, i: Int) {
        Log.e("bangzhu", "分享取消")
        ToastUtils.showToast("分享取消")
    }
}
