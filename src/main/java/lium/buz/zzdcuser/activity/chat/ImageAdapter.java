/*
 * Adapter for image tiles built from URL strings: an empty string shows the add icon, and any
 * other string is loaded with Glide, center-cropped, with a placeholder while loading. The delete
 * icon on a tile removes that URL from the list passed to the constructor, makes sure an add tile
 * remains, and redraws.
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

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContent;
    private List<String> mImgUrl;
    private Boolean mShowDel;

    public ImageAdapter(Context mContent, @LayoutRes int layoutResId, List<String> data, Boolean showDel) {
        super(layoutResId, data);
        this.mContent = mContent;
        this.mImgUrl = data;
        this.mShowDel = showDel;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Reset first because view holders are reused; otherwise a reused tile could keep a delete
        // icon shown for an earlier item.
        helper.getView(R.id.iv_del).setVisibility(View.GONE);
        if (TextUtils.isEmpty(item)) {
            ((ImageView) helper.getView(R.id.fiv)).setImageResource(R.drawable.about_ic_add);
        } else {
            // mShowDel is unboxed here, so it must not be null.
            helper.getView(R.id.iv_del).setVisibility(mShowDel ? View.VISIBLE : View.GONE);

            Glide.with(mContent).load(item).apply(RequestOptions.bitmapTransform(new CenterCrop())).apply(new RequestOptions().placeholder(R.drawable.ic_defalut_aut)).into((ImageView) helper.getView(R.id.fiv));
        }

        helper.getView(R.id.iv_del).setOnClickListener(v -> {
            // remove drops only the first equal string, so duplicate URLs are deleted one at a
            // time.
            mImgUrl.remove(item);
            // Example: a full list ["a","b"] becomes ["b",""] after deleting "a", bringing the add
            // tile back; if "" is already present, nothing is added.
            if (!mImgUrl.contains("")) {
                mImgUrl.add("");
            }
            notifyDataSetChanged();
        });

    }
}
