/*
 * Binds saved addresses into rows showing the full address, the contact with a title chosen from
 * sex, a colored type label and a default marker. An edit flag switches each row between a delete
 * icon and an edit icon. Taps on either icon go to the registered AddressOnItemClickListener with
 * the row's current position.
 */
package lium.buz.zzdcuser.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.AddressListResultBean;
import lium.buz.zzdcuser.utils.AddressOnItemClickListener;

public class AddressListAdapter extends BaseQuickAdapter<AddressListResultBean, BaseViewHolder> {
    private Context mContext;

    public void setAddressOnItemClickListener(AddressOnItemClickListener addressOnItemClickListener) {
        this.addressOnItemClickListener = addressOnItemClickListener;
    }

    private AddressOnItemClickListener addressOnItemClickListener;

    /**
     * Rebinds every row so the icon swap applies to all visible rows at once.
     */
    public void setEditStatus(boolean is_edit){
        this.isEdit = is_edit;
        notifyDataSetChanged();
    }

    public AddressListAdapter(Context mContext) {
        super(R.layout.item_address_list);
        this.mContext = mContext;
    }

    private boolean isEdit;

    @Override
    protected void convert(BaseViewHolder helper, AddressListResultBean item) {
        // In edit mode only the delete icon shows, otherwise only the edit icon, so exactly one of
        // the two is visible.
        helper.getView(R.id.iv_delete).setVisibility(isEdit ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_edit).setVisibility(isEdit ? View.GONE : View.VISIBLE);

        helper.setText(R.id.tv_address, item.getArea() + item.getAddress() + item.getAddress_detail());
        // A sex value of 1 gives "先生"; any other value gives "女士".
        helper.setText(R.id.tv_person, item.getName() + " " + (item.getSex() == 1 ? "先生" : "女士") + "  " + item.getPhone());

        TextView tvType = helper.getView(R.id.tv_type);
        tvType.setText(item.getAddress_name());
        // Address types 1 to 4 each get their own background and matching text color. Any other
        // value falls back to the gray pair.
        switch (item.getAddress_type()) {
            case 1:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_panel_radius2dp_33ffab18));
                tvType.setTextColor(0xffffab18);
                break;
            case 2:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_panel_radius2dp_3389b929));
                tvType.setTextColor(0xff89b929);
                break;
            case 3:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_panel_radius2dp_33ff6565));
                tvType.setTextColor(0xffff6565);
                break;
            case 4:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_panel_radius2dp_3373c9ff));
                tvType.setTextColor(0xff73c9ff);
                break;
            default:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_panel_radius2dp_33c0c0c0));
                tvType.setTextColor(0xffc0c0c0);
                break;
        }


        // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not they
        // are the default (def == 1).
        helper.getView(R.id.tv_default).setVisibility(item.getDef()==1?View.VISIBLE :View.INVISIBLE);

        // The position is read when the icon is tapped, not when the row is bound, so it stays
        // correct after rows move. The listener must be set before any icon is tapped, since it is
        // called without a check.
        helper.getView(R.id.iv_delete).setOnClickListener(v -> addressOnItemClickListener.onClickDel(v,helper.getLayoutPosition()));
        helper.getView(R.id.iv_edit).setOnClickListener(v -> addressOnItemClickListener.onClickEdit(v,helper.getLayoutPosition()));
    }
}
