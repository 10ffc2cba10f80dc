/*
 * Up-fetch listener with an empty body, so pulling for earlier items loads nothing.
 */
package lium.buz.zzdcuser.activity.chat

import com.chad.library.adapter.base.BaseQuickAdapter

internal object TalkPanelUpFetchListener : BaseQuickAdapter.UpFetchListener {
    override fun onUpFetch() {

    }
}
