/*
 * Binds group members as avatars, loading each head image through the hosting activity and showing
 * a mask over it while the member is talking.
 */
package lium.buz.zzdcuser.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lmlibrary.base.BaseActivity
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.OrderGroupUser

class GroupMemberListAdapter() : BaseQuickAdapter<OrderGroupUser, BaseViewHolder>
(R.layout.item_chat_group_member) {
    override fun convert(helper: BaseViewHolder?, item: OrderGroupUser?) {
        // The adapter's context must be a BaseActivity or this cast throws.
        val context = mContext as BaseActivity
        item?.let {
            val headUrl = it.headimg
            context.displayImage(
                headUrl,
                R.drawable.icon_talk_head_defalut,
                helper!!.getView<ImageView>(R.id.user_head)
            )
            // Only myTalkStatus 1 shows the mask; INVISIBLE keeps its space so avatars don't
            // shift.
            helper.getView<ImageView>(R.id.user_head_mask).visibility = if (it.myTalkStatus == 1){ //正在说话
                View.VISIBLE
            } else{
                View.INVISIBLE
            }
        }

    }
}
