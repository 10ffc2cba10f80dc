/*
 * Keeps the chat list at its last item whenever the adapter reports a full data change.
 */
package lium.buz.zzdcuser.activity.chat

import android.support.v7.widget.RecyclerView

import lium.buz.zzdcuser.R

internal class TalkPanelDataObserver(private val activity: ChatActivity) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        super.onChanged()
        (activity.findViewById(R.id.rv_chat_list) as RecyclerView).post(object: Runnable{
            override fun run() {
                if (activity.mAdapter!!.itemCount > 0) {
                    if (!activity.isSmoothScroll) {
                        activity.isSmoothScroll = true
                        (activity.findViewById(R.id.rv_chat_list) as RecyclerView).scrollToPosition(activity.mAdapter!!.itemCount - 1)
                    } else {
                        (activity.findViewById(R.id.rv_chat_list) as RecyclerView).smoothScrollToPosition(activity.mAdapter!!.itemCount - 1)
                    }
                }
            }
        })
    }
}
