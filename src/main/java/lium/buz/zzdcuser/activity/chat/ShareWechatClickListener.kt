/*
 * Shares the stored title, link, text and image through ShareUtils.shareWechat, with results
 * reported to the chat activity's platformActionListener, and then closes the dialog.
 */
package lium.buz.zzdcuser.activity.chat

import android.app.Dialog
import android.view.View

import lium.buz.zzdcuser.utils.ShareUtils

class ShareWechatClickListener(private val activity: ChatActivity , private val title: String?,
                               private val url: String?, private val content: String?,
                               private val imgUrl: String?, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        ShareUtils.shareWechat(title, url, content, imgUrl, activity.platformActionListener)
        // The dialog closes as soon as the share call returns.
        dialog.dismiss()
    }

}
