/*
 * Receives the drawn prize from the request that LotteryStartClickListener sends, then spins a
 * highlight over eight cells before landing on the prize. Over five seconds the animator counts
 * from the current selectIndex up to the prize id plus 15. Each update takes that value mod 8,
 * hides the old cell's image in iv_selects and shows the new one. When the spin ends, the close
 * button is re-enabled and a toast reports a miss or the prize name. A failing code or an error
 * re-enables both buttons.
 */
package lium.buz.zzdcuser.activity.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response
import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.bean.LotteryItemBean
import lium.buz.zzdcuser.utils.LogUtil

class LotteryCallback(private val listener: LotteryStartClickListener,
                      activity: BaseActivity) : DialogCallback<ResponseBean<LotteryItemBean>>(activity) {

    override fun onSuccess(response: Response<ResponseBean<LotteryItemBean>>?) {
        if (response!!.body().code == 100) {
            val lotteryItemBean = response.body().data
            // Null data with code 100 starts no animation, and both buttons stay unclickable.
            if (null != lotteryItemBean) {
                // Example: with selectIndex 0 and prize id 3 the value runs 0 to 18, passes cells
                // 0 to 7 twice, and stops at 18 % 8 = 2. The landing cell is (id + 15) % 8, which
                // is id - 1 for ids 1 to 8.
                val animator = ValueAnimator.ofInt(listener.selectIndex, lotteryItemBean.id + 8 * 2 - 1)
                animator.setDuration(5000)
                animator.addUpdateListener { animator ->
                    val position = animator.animatedValue as Int % 8
                    Log.e("ValueAnimator", "position:" + position)
                    // Several animated values map to the same cell, so the images are swapped only
                    // when the cell changes.
                    if (listener.selectIndex != position) {
                        listener.iv_selects[listener.selectIndex].visibility = View.GONE
                        listener.selectIndex = position
                        listener.iv_selects[listener.selectIndex].visibility = View.VISIBLE
                    }
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // This is reset to 0, so the next draw counts from 0.
                        listener.selectIndex = 0
                        // Only the close button is re-enabled here; iv_start stays unclickable
                        // after a finished draw.
                        listener.iv_close.isClickable = true
                        LogUtil.i(App.getInstance().phone, "账单[" + listener.activity.orderBean?.order_id + "]", "抽奖完成")
                        // A prize of type 0 is treated as a miss.
                        if (lotteryItemBean.type == 0) {
                            ToastUtils.showToast("差一点哦！再接再厉！")
                        } else {
                            ToastUtils.showToast(String.format("恭喜您获得%s", lotteryItemBean.name))
                        }
                    }
                })
                animator.start()
            }

        } else {
            ToastUtils.showToast(response.body().msg)
            // Both buttons were disabled when the request was sent, so they are restored here and
            // in onError to allow another try.
            listener.iv_start.isClickable = true
            listener.iv_close.isClickable = true
        }
    }

    override fun onError(response: Response<ResponseBean<LotteryItemBean>>?) {
        listener.iv_start.isClickable = true
        listener.iv_close.isClickable = true
    }

}
