/*
 * A shared Runnable that shows the payment-success toast each time it runs.
 */
package lium.buz.zzdcuser.activity.chat

import com.lmlibrary.utils.ToastUtils

val PaySuccessToast = Runnable {
    ToastUtils.showToast("支付成功")
}
