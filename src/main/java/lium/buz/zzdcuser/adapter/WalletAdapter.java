/*
 * Inflates item_wallet rows for wallet index entries. convert binds no data, so every row shows
 * the layout exactly as inflated.
 */
package lium.buz.zzdcuser.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.WalletIndexResultBean;

public class WalletAdapter extends BaseQuickAdapter<WalletIndexResultBean, BaseViewHolder> {

    public WalletAdapter() {
        super(R.layout.item_wallet);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WalletIndexResultBean walletIndexResultBean) {

    }
}
