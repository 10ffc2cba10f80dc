/*
 * Feeds an AdapterView with image URLs, one row per URL. Rows are reused where possible, and Glide
 * loads each image with an error drawable as fallback. A click reports the row position to the
 * listener, if one is set.
 */
package lium.buz.zzdcuser.activity.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.utils.OnItemClickListener;

/**
 * 县圈动态的九宫格图片，点击一张报告它的位置。
 */
public class XianQPictureAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> images;
    private OnItemClickListener onItemClickListener;

    public XianQPictureAdapter(Context context, List<String> images) {
        this.mContext = context;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached for it.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the images.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and inflation happens only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_xianq_picture, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.ivXianQPicture);
        // Loading into a reused view replaces Glide's earlier request for it, so an old image
        // cannot land in a new row.
        Glide.with(mContext).load(images.get(position)).apply(new RequestOptions().error(R.drawable.ic_defalut_aut)).into(imageView);
        // The listener is set again on each call, so a reused row reports its current position.
        convertView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return convertView;
    }
}
