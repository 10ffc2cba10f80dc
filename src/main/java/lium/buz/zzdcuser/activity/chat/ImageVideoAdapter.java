/*
 * Shows add and picture tiles for a URL list and overlays a video marker on URLs ending in "mp4".
 * Delete taps are passed to the owner's item-child click listener, so this adapter never changes
 * the list itself.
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

public class ImageVideoAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    private Context mContent;
    private List<String> mImgUrl;
    private Boolean mShowDel;

    public ImageVideoAdapter(Context mContent, @LayoutRes int layoutResId, List<String> data, Boolean showDel) {
        super(layoutResId, data);
        this.mContent = mContent;
        this.mImgUrl = data;
        this.mShowDel = showDel;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.getView(R.id.iv_del).setVisibility(View.GONE);
        // Both overlays are reset because view holders are reused.
        helper.getView(R.id.ivVideo).setVisibility(View.GONE);
        if (TextUtils.isEmpty(item)) {
            ((ImageView) helper.getView(R.id.fiv)).setImageResource(R.drawable.about_ic_add);
        } else {
            // The suffix test is case-sensitive: "clip.mp4" shows the marker and "clip.MP4" does
            // not; any string ending in "mp4" counts, even without a dot.
            if(item.endsWith("mp4")){
                helper.getView(R.id.ivVideo).setVisibility(View.VISIBLE);
            }
            helper.getView(R.id.iv_del).setVisibility(mShowDel ? View.VISIBLE : View.GONE);

            Glide.with(mContent).load(item).apply(RequestOptions.bitmapTransform(new CenterCrop())).apply(new RequestOptions().placeholder(R.drawable.ic_defalut_aut)).into((ImageView) helper.getView(R.id.fiv));
        }

        // Delete taps reach the owner's item-child click listener along with the tile position.
        helper.addOnClickListener(R.id.iv_del);

    }
}
