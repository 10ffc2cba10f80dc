/*
 * Shows each member of a shared ride as a rounded avatar plus a badge icon. The avatar is loaded
 * with Glide from the member's head image and falls back to a default head when loading fails. The
 * badge's visibility follows is_fride().
 */
package lium.buz.zzdcuser.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.OrderUserListBean;

public class CarpoolHeaderAdapter extends BaseQuickAdapter<OrderUserListBean, BaseViewHolder> {

    public CarpoolHeaderAdapter(@Nullable List<OrderUserListBean> data) {
        super(R.layout.item_sfc_header_member, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderUserListBean bean) {
        QMUIRadiusImageView qivItemPushHead = baseViewHolder.getView(R.id.qivItemPushHead);
        ImageView ivItemPushUser = baseViewHolder.getView(R.id.ivItemPushUser);
        Glide.with(mContext)
                .load(bean.getHeadimg())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_head))
                .into(qivItemPushHead);
        // The badge shows only when is_fride() returns 0. Any other value hides it with GONE,
        // freeing its space.
        if (bean.is_fride() == 0) {
            ivItemPushUser.setVisibility(View.VISIBLE);
        } else {
            ivItemPushUser.setVisibility(View.GONE);
        }
    }
}
