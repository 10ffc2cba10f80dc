/*
 * Loads chat images with Glide into an ImageView whose size is set from the loaded bitmap. Each
 * method first loads the URL into a SimpleTarget, reads the bitmap and sizes the ImageView's
 * RelativeLayout parameters from BitmapUtil.getImageSize. It then loads the already received
 * drawable into the view. The second method also runs an IAction callback once the load succeeds.
 */
package lium.buz.zzdcuser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import chat.utils.BitmapUtil;
import chat.utils.ImageSize;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import lium.buz.zzdcuser.Interface.IAction;
import lium.buz.zzdcuser.R;

/**
 * 加载图片
 *
 */
public class GlideUtils {

    /**
     * The ImageView's layout params must be RelativeLayout.LayoutParams and the loaded drawable
     * must be a BitmapDrawable, or the casts throw when the image arrives.
     */
    public static void loadChatImage(Context mContext, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_img_failed).error(R.mipmap
                .default_img_failed);
        // Loading into a SimpleTarget rather than straight into the view lets the size be set
        // before the image is shown; the second Glide call then shows the same drawable in the
        // resized view.
        Glide.with(mContext).load(url).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
                    transition) {
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                ImageSize sizes = BitmapUtil.getImageSize(bitmap);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = sizes.getWidth();
                params.height = sizes.getHeight();
                imageView.setLayoutParams(params);
                // The same options are reused so the placeholder and error image also apply to
                // this second load into the view.
                Glide.with(mContext).load(resource).apply(options).into(imageView);
            }
        });
    }

    public static void loadChatImageWithAction(Context mContext, String url, ImageView imageView, IAction action) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_img_failed).error(R.mipmap
                .default_img_failed);
        // Glide calls the listener before the target. Returning false from both callbacks lets
        // Glide go on with its normal handling, so the sizing code below still runs after
        // action.onNext.
        Glide.with(mContext).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable>
                    target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // With a null action this method behaves like loadChatImage.
                if (null != action) {
                    action.onNext();
                }
                return false;
            }
        }).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
                    transition) {
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                ImageSize sizes = BitmapUtil.getImageSize(bitmap);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = sizes.getWidth();
                params.height = sizes.getHeight();
                imageView.setLayoutParams(params);
                Glide.with(mContext).load(resource).apply(options).into(imageView);
            }
        });
    }

}
