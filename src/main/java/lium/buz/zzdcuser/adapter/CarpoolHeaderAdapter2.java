/*
 * Works like CarpoolHeaderAdapter but uses a larger row that also shows the member's name and a
 * confirmation status. The avatar loads with Glide and falls back to the default head image on
 * error. is_fride() drives both the badge and the status text.
 */
package lium.buz.zzdcuser.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.OrderUserListBean;

public class CarpoolHeaderAdapter2 extends BaseQuickAdapter<OrderUserListBean, BaseViewHolder> {

    public CarpoolHeaderAdapter2(@Nullable List<OrderUserListBean> data) {
        super(R.layout.item_sfc_header_member2, data);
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
        baseViewHolder.setText(R.id.tvName, bean.getName());
        TextView tvStatus = baseViewHolder.getView(R.id.tvStatus);
        // A value of 0 marks the member as confirmed: the badge is shown and "已确认" appears in
        // green. Any other value hides the badge and shows "未确认" in gray.
        if (bean.is_fride() == 0) {
            ivItemPushUser.setVisibility(View.VISIBLE);
            tvStatus.setText("已确认");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            ivItemPushUser.setVisibility(View.GONE);
            tvStatus.setText("未确认");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_999));
        }
    }
}
