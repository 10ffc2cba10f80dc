/*
 * Lets the user write feedback, attach up to nine images and send both to the server. mImgUrl is
 * shared with the adapter. It holds the uploaded image URLs plus, while there is room, one empty
 * string that renders as the add-image cell. Tapping that cell opens a single-image picker, and
 * the chosen file is uploaded at once; its returned URL then replaces the empty string. Sending
 * joins the non-empty URLs with commas and posts them alongside the text.
 */
package lium.buz.zzdcuser.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.base.ResponseBean;
import lium.buz.zzdcuser.utils.FullyGridLayoutManager;

/**
 * Description:意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.etContent)
    EditText mEtContent;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private ImageAdapter mAdapter;
    private final int SELECT_IMAGE = 0x069;
    /**
     * Passed to ImageAdapter's constructor, so the adapter renders this same list and every change
     * to it needs notifyDataSetChanged.
     */
    private ArrayList<String> mImgUrl = new ArrayList<>();
    private Map<String, File> mapHttpFile = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("产品反馈");

        mRecycler.setLayoutManager(new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false));
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(1,
                8, false));
        mAdapter = new ImageAdapter();
        mRecycler.setAdapter(mAdapter);

        // 末尾的空串代表"添加图片"按钮
        if (!mImgUrl.contains("")) {
            mImgUrl.add("");
        }
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the placeholder cell reacts; taps on uploaded images do nothing here, and
            // deletion goes through the iv_del button.
            if (TextUtils.equals("", mImgUrl.get(position))) {
                PictureSelector.create(FeedbackActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCamera(true)
                        .compress(true)
                        .minimumCompressSize(100)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(SELECT_IMAGE);
            }
        });
    }

    @OnClick(R.id.btnSend)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSend) {
            sendFeedBack();
        }
    }

    public void sendFeedBack() {
        String content = mEtContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入反馈内容");
            return;
        }

        // Skips placeholders, e.g. ["a", "b", ""] builds "a,b," and the trailing comma is cut to
        // send "a,b"; with no images, "image" is sent as an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mImgUrl.size(); i++) {
            if (!TextUtils.isEmpty(mImgUrl.get(i))) {
                sb.append(mImgUrl.get(i));
                sb.append(",");
            }
        }
        String url;
        if (sb.toString().endsWith(",")) {
            url = sb.substring(0, sb.length() - 1);
        } else {
            url = sb.toString();
        }

        HashMap<String, String> maps = new HashMap<>();
        maps.put("content", content);
        maps.put("image", url);

        postData("user_api/orderx/product_feedback", maps, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                ResponseBean bean = response.body();
                if (bean.code == 100) {
                    ToastUtils.showToast("发布成功");
                    finish();
                } else {
                    ToastUtils.showToast(bean.msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code alone selects this branch, and only the first picked item is used,
        // matching the single-selection picker.
        if (requestCode == SELECT_IMAGE && PictureSelector.obtainMultipleResult(data).size() > 0) {
            String pathLocal = PictureSelector.obtainMultipleResult(data).get(0).getPath();
            if (!TextUtils.isEmpty(pathLocal)) {
                File file = new File(pathLocal);
                postUploadYLYFile(file, new DialogCallback<ResponseBean>(FeedbackActivity.this) {
                    @Override
                    public void onSuccess(Response<ResponseBean> response) {
                        ResponseBean bean = response.body();
                        if (bean.code == 100) {
                            // Swaps the placeholder for the returned URL, so the new image takes
                            // the add cell's place at the end of the list.
                            if (mImgUrl.contains("")) {
                                mImgUrl.remove("");
                                mImgUrl.add(bean.data.toString());
                            }
                            // Re-adds the placeholder while fewer than nine entries exist: with
                            // eight URLs the list grows to nine with the add cell, and after the
                            // ninth upload it holds nine URLs and no add cell.
                            if (mImgUrl.size() < 9 && !mImgUrl.contains("")) {
                                mImgUrl.add("");
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(bean.msg);
                        }
                    }
                });
            } else {
                ToastUtils.showToast("选择图片出错，请重试!");
            }
        }
    }

    private class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImageAdapter() {
            super(R.layout.item_select_image, mImgUrl);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String value) {
            // The delete button is hidden by default and shown only for real images, so the
            // placeholder can't be removed even though every cell gets the listener below.
            helper.getView(R.id.iv_del).setVisibility(View.GONE);
            ((ImageView) helper.getView(R.id.fiv)).setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (TextUtils.isEmpty(value)) {
                ((ImageView) helper.getView(R.id.fiv)).setImageResource(R.drawable.about_ic_add);

            } else {
                helper.getView(R.id.iv_del).setVisibility(View.VISIBLE);
                Log.i("ImageAdapter", value);
                Glide.with(FeedbackActivity.this)
                        .load(value)
                        .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_defalut_aut))
                        .into((ImageView) helper.getView(R.id.fiv));
            }

            helper.getView(R.id.iv_del).setOnClickListener(v -> {
                // Removes the first entry equal to this URL and restores the placeholder if the
                // list was full, so deleting from nine images brings the add cell back.
                mImgUrl.remove(value);
                if (!mImgUrl.contains("")) {
                    mImgUrl.add("");
                }
                notifyDataSetChanged();
            });
        }
    }
}
