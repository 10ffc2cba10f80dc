/*
 * Binds each XianQData post to one item_xianq row: avatar, name, time, text, a picture grid, an
 * optional carpool card, comment and like counts, the like icon state, the joined liker names and
 * a nested comment list. The constructor's type picks a mode. With 2 the row shows a delete button
 * and a review-status badge, and the comment and like icons get no click handlers. With any other
 * value the badge and delete button are hidden and both icons report taps. Taps never change data
 * here; they go to the OnItemXianQClickListener, with the row position as the key into the owner's
 * list.
 */
package lium.buz.zzdcuser.activity.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lmlibrary.UserUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.io.Serializable;

import lium.buz.zzdcuser.Interface.OnItemXianQClickListener;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.adapter.BaseAdapter;
import lium.buz.zzdcuser.adapter.ViewHolder;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.bean.XianQData;
import lium.buz.zzdcuser.utils.DateUtil;
import lium.buz.zzdcuser.view.ExpandTextView;
import lium.buz.zzdcuser.view.MyGridView;

public class XianQuanAdapter extends BaseAdapter<XianQData> {
    /**
     * judge type
     */
    private int type;
    /**
     * The callback collection events
     */
    private OnItemXianQClickListener onItemClickListener;

    /**
     * The mode is fixed for the adapter's life, since there is no setter for type.
     */
    public XianQuanAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setOnItemClickListener(OnItemXianQClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId() {
        // Every id read with holder.getView in onBindItemHolder must exist in this layout.
        return R.layout.item_xianq;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        final QMUIRadiusImageView qivItemXianQ = holder.getView(R.id.qivItemXianQ);
        TextView tvItemXianQName = holder.getView(R.id.tvItemXianQName);
        TextView tvItemXianqType = holder.getView(R.id.tvItemXianqType);
        TextView tvItemXianQCreatetime = holder.getView(R.id.tvItemXianQCreatetime);
        TextView tvItemXianQContent = holder.getView(R.id.tvItemXianQContent);
        TextView text_delete = holder.getView(R.id.text_delete);
        ImageView ivItemXianQComment = holder.getView(R.id.ivItemXianQComment);
        ImageView ivItemXianQZan = holder.getView(R.id.ivItemXianQZan);
        TextView pl_num = holder.getView(R.id.pl_num);
        TextView dz_num = holder.getView(R.id.dz_num);
        RecyclerView rvItemXianq = holder.getView(R.id.rvItemXianq);
        ExpandTextView etvItemCircleTitle = holder.getView(R.id.etvItemCircleTitle);
        ConstraintLayout clCarpool = holder.getView(R.id.clCarpool);
        TextView tv_title = holder.getView(R.id.tvTitle);
        TextView tvAddress = holder.getView(R.id.tvAddress);
        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvPrice = holder.getView(R.id.tvPrice);
        // 拼车
        if (mDataList.get(position).getList() != null && !TextUtils.isEmpty(mDataList.get(position).getList().getTarget_address())) {
            XianQData.OrderInfo orderInfo = mDataList.get(position).getList();
            clCarpool.setVisibility(View.VISIBLE);
            // Example: count 2 and car_num 1 give man 2, so the title reads "还差2人发车", from 4 - 2.
            int man = orderInfo.getCount() + orderInfo.getCar_num() - 1;
            tv_title.setText("还差" + (4 - man) + "人发车，尽快加入吧~");
            tvAddress.setText(orderInfo.getPlace_address() + "-" + orderInfo.getTarget_address());
            tvTime.setText(orderInfo.getSchedule_time());
            tvPrice.setText(orderInfo.getOrder_price() + "元/人");
            // Set again on each bind, so the handler opens ChatActivity with this row's order_id
            // and not that of a post bound earlier to the recycled view.
            clCarpool.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, ChatActivity.class).putExtra("order_id", orderInfo.getOrder_id()));
            });
        } else {
            // Hiding is needed because a recycled row may still show a card from an earlier post.
            clCarpool.setVisibility(View.GONE);
        }
        LinearLayout linItemPinglun = holder.getView(R.id.linItemPinglun);
        LinearLayout linItemZan = holder.getView(R.id.linItemZan);
        View viewItemXianq = holder.getView(R.id.viewItemXianq);
        // The error drawable is shown whenever Glide fails to load the head image.
        Glide.with(mContext).load(mDataList.get(position).getHeadimg()).apply(new RequestOptions().error(R.drawable.ic_default_head)).into(qivItemXianQ);
        // Covers both a null and an empty name.
        if (TextUtils.isEmpty(mDataList.get(position).getUname())) {
            tvItemXianQName.setText("依蓝云");
        } else {
            tvItemXianQName.setText(mDataList.get(position).getUname());
        }

        // Formats caretetime with the pattern field, yyyy-MM-dd HH:mm.
        tvItemXianQCreatetime.setText(DateUtil.getDateToString(mDataList.get(position).getCaretetime(), pattern));
        tvItemXianQContent.setText(mDataList.get(position).getName());
        // 父容器
        MyGridView gridNineGridImageView = holder.getView(R.id.nineGridView);
        // A new picture adapter is made on every bind, so the field keeps only the adapter of the
        // row bound last.
        xianQPictureAdapter = new XianQPictureAdapter(mContext, mDataList.get(position).getImages());
        gridNineGridImageView.setAdapter(xianQPictureAdapter);
        // The preview gets the post's whole image list, cast to Serializable, and the index of the
        // tapped picture.
        xianQPictureAdapter.setOnItemClickListener((view, itemPosition) -> {
            // 打开图片预览
            mContext.startActivity(new Intent(mContext, PreviewImageAndVideoActivity.class)
                    .putExtra("img", (Serializable) mDataList.get(position).getImages()).putExtra("index", itemPosition));
        });
        // 评论数量
        if (mDataList.get(position).getComment().size() > 0) {
            pl_num.setVisibility(View.VISIBLE);
            pl_num.setText("" + mDataList.get(position).getComment().size());
        } else {
            pl_num.setVisibility(View.GONE);
        }
        // The count shown comes from like_num sent by the server, not from the size of the like
        // list used further down, so the two may differ.
        if (mDataList.get(position).getLike_num() == 0) {
            dz_num.setVisibility(View.GONE);
        } else {
            dz_num.setVisibility(View.VISIBLE);
            dz_num.setText("" + mDataList.get(position).getLike_num());
        }
        // Only ulike 1 selects xq_ic_praise; every other value selects xq_ic_praiselist.
        if (mDataList.get(position).getUlike() == 1) {
            ivItemXianQZan.setImageResource(R.drawable.xq_ic_praise);
        } else {
            ivItemXianQZan.setImageResource(R.drawable.xq_ic_praiselist);
        }
        if (type == 2) {
            text_delete.setVisibility(View.VISIBLE);
            tvItemXianqType.setVisibility(View.VISIBLE);
            switch (mDataList.get(position).getType()) {
                case 1:
                    // 通过
                    tvItemXianqType.setBackgroundResource(R.drawable.shape_green_5);
                    tvItemXianqType.setText("已通过");
                    // Only approved posts show the comment and like icons; pending and rejected
                    // posts hide both.
                    ivItemXianQComment.setVisibility(View.VISIBLE);
                    ivItemXianQZan.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // 审核中
                    tvItemXianqType.setBackgroundResource(R.drawable.shape_c0_5);
                    tvItemXianqType.setText("审核中");
                    ivItemXianQComment.setVisibility(View.GONE);
                    ivItemXianQZan.setVisibility(View.GONE);
                    break;
                case 3:
                    // 已驳回
                    tvItemXianqType.setBackgroundResource(R.drawable.shape_c0_5);
                    tvItemXianqType.setText("已驳回");
                    ivItemXianQComment.setVisibility(View.GONE);
                    ivItemXianQZan.setVisibility(View.GONE);
                    break;
            }
        } else {
            text_delete.setVisibility(View.GONE);
            tvItemXianqType.setVisibility(View.GONE);
        }
        // Filled below with the names from the like list.
        String likerNames = "";
        // The outer box linItemPinglun shows if either count is non-zero. The liker line shows
        // only with likes, the divider only with both, and the comment list only with comments.
        int likeCount = mDataList.get(position).getLike().size();
        int commentCount = mDataList.get(position).getComment().size();
        if (likeCount > 0) {
            linItemPinglun.setVisibility(View.VISIBLE);
            linItemZan.setVisibility(View.VISIBLE);
            if (commentCount > 0) {
                viewItemXianq.setVisibility(View.VISIBLE);
                rvItemXianq.setVisibility(View.VISIBLE);
            } else {
                viewItemXianq.setVisibility(View.GONE);
                rvItemXianq.setVisibility(View.GONE);
            }
        } else {
            linItemZan.setVisibility(View.GONE);
            viewItemXianq.setVisibility(View.GONE);
            if (commentCount > 0) {
                linItemPinglun.setVisibility(View.VISIBLE);
                rvItemXianq.setVisibility(View.VISIBLE);
            } else {
                linItemPinglun.setVisibility(View.GONE);
            }
        }
        // Joins names with "、": likers A, B, C give "A、B、C", and a single liker gives "A" with no
        // separator.
        if (likeCount > 0) {
            for (int i = 0; i < mDataList.get(position).getLike().size(); i++) {
                if (mDataList.get(position).getLike().size() == 1) {
                    likerNames += mDataList.get(position).getLike().get(0).getName();
                } else if (i == mDataList.get(position).getLike().size() - 1) {
                    likerNames += mDataList.get(position).getLike().get(i).getName();
                } else {
                    likerNames += mDataList.get(position).getLike().get(i).getName() + "、";
                }

            }
        } else {
            likerNames = "";
        }
        // An empty string is set when there are no likes, which clears any text left from a
        // recycled row.
        etvItemCircleTitle.setText(likerNames);

        // A new layout manager and comment adapter are made on every bind, fed the post's own
        // comment list.
        rvItemXianq.setLayoutManager(new LinearLayoutManager(mContext));
        XianQPlAdapter xianQPlAdapter = new XianQPlAdapter(mContext);

        rvItemXianq.setAdapter(xianQPlAdapter);
        xianQPlAdapter.setDataList(mDataList.get(position).getComment());
        xianQPlAdapter.setOnItemClickListener((view, itemPosition) -> {
            // The signed-in user is read on every tap, and Integer.parseInt throws if that id is
            // not numeric. Tapping one's own comment does nothing.
            UserInfoResultBean userInfo = UserUtils.getUserInfo(UserInfoResultBean.class);

            if (onItemClickListener != null && Integer.parseInt(userInfo.getId()) != xianQPlAdapter.getDataList().get(itemPosition).getUid()) {
                // Sends the commenter's user and uid as strings and a hint such as "回复Tom：" for
                // the input box.
                onItemClickListener.onItemComment(view, position, String.valueOf(xianQPlAdapter.getDataList().get(itemPosition).getUser()), String.valueOf(xianQPlAdapter.getDataList().get(itemPosition).getUid()), "回复" + xianQPlAdapter.getDataList().get(itemPosition).getName() + "：");
            }

        });
        // Wired in every mode, though the button is visible only when type is 2.
        text_delete.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemDelete(view, position);
            }
        });

        // In mode 2 the icons get no handlers; the mode never changes, so recycled rows cannot
        // carry handlers from the other mode.
        if (type != 2) {
            ivItemXianQComment.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemPinglun(view, position);
                }
            });
            ivItemXianQZan.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    // Passes the current ulike and the like-list size so that the owner can tell
                    // which way to toggle.
                    onItemClickListener.onItemDianZan(view, position, mDataList.get(position).getUlike(), mDataList.get(position).getLike().size());
                }
            });
        }

    }

    /**
     * Date pattern used for the post time.
     */
    String pattern = "yyyy-MM-dd HH:mm";
    /**
     * Holds only the most recently created picture adapter.
     */
    XianQPictureAdapter xianQPictureAdapter;
}
