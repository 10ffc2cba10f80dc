/*
 * Shows the same add and image tiles as a URL list, but leaves deletion to its owner. The delete
 * icon is registered as a child click view, so taps go to the adapter's item-child click listener
 * along with the position, and this adapter never changes the list itself.
 */
package lium.buz.zzdcuser.activity.chat;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import lium.buz.zzdcuser.R;

public class ImageTouSuAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    private Context mContent;
    private List<String> mImgUrl;
    private Boolean mShowDel;

    public ImageTouSuAdapter(Context mContent, @LayoutRes int layoutResId, List<String> data, Boolean showDel) {
        super(layoutResId, data);
        this.mContent = mContent;
        this.mImgUrl = data;
        this.mShowDel = showDel;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Reset first because view holders are reused.
        helper.getView(R.id.iv_del).setVisibility(View.GONE);
        if (TextUtils.isEmpty(item)) {
            ((ImageView) helper.getView(R.id.fiv)).setImageResource(R.drawable.about_ic_add);
        } else {
            helper.getView(R.id.iv_del).setVisibility(mShowDel ? View.VISIBLE : View.GONE);

            Glide.with(mContent).load(item).apply(RequestOptions.bitmapTransform(new CenterCrop())).apply(new RequestOptions().placeholder(R.drawable.ic_defalut_aut)).into((ImageView) helper.getView(R.id.fiv));
        }

        // Registered on every tile, including the add tile, where the icon is GONE and so cannot
        // be tapped.
        helper.addOnClickListener(R.id.iv_del);

    }
}
