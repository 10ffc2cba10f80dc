/*
 * Reacts to the chat bottom panel opening. It stores a per-order flag in SpUtils, hides the remind
 * icon and the soft keyboard, then scrolls the chat to the bottom.
 */
package lium.buz.zzdcuser.activity.chat

import android.os.Handler
import android.view.View
import android.widget.ImageView

import chat.ChatUiHelper

import com.lmlibrary.utils.SpUtils

import lium.buz.zzdcuser.R

internal class InitChatUiListener(private val activity: ChatActivity) : ChatUiHelper.IBottomLayoutListener {

    override fun showBottomLayout() {
        SpUtils.getInstance().put("Remind" + activity.order_id, "1")
        val ivRemind = activity.findViewById(R.id.ivRemind) as ImageView
        ivRemind.visibility = View.GONE
        activity.hideSoftInput()
        // The scroll is posted to run 200 ms later on the current thread's looper.
        Handler().postDelayed(object:Runnable{

            override fun run() {
                activity.scrollToBottom(true)
            }
        }, 200)
    }

    override fun hideBottomLayout() {

    }
}
