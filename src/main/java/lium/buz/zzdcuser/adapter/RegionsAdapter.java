/*
 * Shows regions as a row of selectable labels, with one position highlighted in green and the rest
 * in gray. The selection is held as a position in mSelect and is changed from outside through
 * changeSelected. Clicks are forwarded to the registered listener with the tapped position; the
 * adapter does not change the selection on a click by itself.
 */
package lium.buz.zzdcuser.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.RegionResultBean;
import lium.buz.zzdcuser.utils.MyOnItemClickListener;

public class RegionsAdapter extends BaseQuickAdapter<RegionResultBean, BaseViewHolder> {

    private MyOnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public RegionsAdapter() {
        super(R.layout.item_address_type);
    }

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int mSelect = 0;   //选中项

    /**
     * A repeat call with the current position does nothing. Otherwise all rows are rebound so both
     * the old and the new selection repaint.
     */
    public void changeSelected(int positon) {
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, RegionResultBean bean) {
        // The click handler is attached only if a listener was set before this row was bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        TextView tvItemAddressType = holder.getView(R.id.tvItemAddressType);
        tvItemAddressType.setText(bean.getName());

        // The comparison uses the layout position, so the highlight follows positions, not the
        // region objects.
        if (mSelect == holder.getLayoutPosition()) {
            tvItemAddressType.setTextColor(Color.rgb(250, 250, 250));
            tvItemAddressType.setBackgroundResource(R.drawable.shape_green_bg);
        } else {
            tvItemAddressType.setTextColor(Color.rgb(120, 120, 120));
            tvItemAddressType.setBackgroundResource(R.drawable.shape_gray_bg);
        }
    }

}
