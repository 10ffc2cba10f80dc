/*
 * Lists rating tags as text rows. A tag whose t equals 1 is drawn highlighted, and the others are
 * drawn grey. A click passes the row position to the listener, if one is set. The selected state
 * lives in the beans; the adapter only reads it.
 */
package lium.buz.zzdcuser.activity.chat;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.adapter.BaseAdapter;
import lium.buz.zzdcuser.adapter.ViewHolder;
import lium.buz.zzdcuser.bean.content.czc.CommentTapBean;
import lium.buz.zzdcuser.utils.OnItemClickListener;

/**
 * 评价标签：选中（t == 1）的标签高亮，点击报告位置。
 */
public class TalkEvaAdapter extends BaseAdapter<CommentTapBean> {
    private OnItemClickListener onItemClickListener;

    public TalkEvaAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_talk_eva;
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        TextView textView = holder.getView(R.id.tvTalkEva);
        CommentTapBean bean = mDataList.get(position);
        textView.setText(bean.getValue());
        boolean selected = bean.getT() == 1;
        // Example: t of 1 gives #FF8C00 text on #FFF3E0, while any other value gives #666666 on
        // #F5F5F5.
        textView.setTextColor(Color.parseColor(selected ? "#FF8C00" : "#666666"));
        textView.setBackgroundColor(Color.parseColor(selected ? "#FFF3E0" : "#F5F5F5"));
        // The listener is rebound on every bind, so the position it reports is the one the row was
        // last bound to.
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }
}
