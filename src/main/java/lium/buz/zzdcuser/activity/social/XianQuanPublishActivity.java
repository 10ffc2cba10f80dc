/*
 * Lets the user write a post of text plus up to nine images or one video, then publishes it.
 * Picker results come back through onActivityResult into refreshImage, which fills the parallel
 * lists selectionMedia and imageList that the grid adapter shows. Publishing runs compressVideo,
 * then uploadFiles, then findCountyCircle. Videos are first compressed on background tasks that
 * record their output in videoMap. Only when every video has an output are the files uploaded, and
 * the returned paths are joined into images for the final post request.
 */
package lium.buz.zzdcuser.activity.social;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.iceteck.silicompressorr.SiliCompressor;
import com.lmlibrary.Constants;
import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lmlibrary.view.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.ImageVideoAdapter;
import lium.buz.zzdcuser.activity.chat.VideoActivity;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;

public class XianQuanPublishActivity extends BaseActivity {

    @BindView(R.id.lRecyclerView)
    RecyclerView lRecyclerView;
    @BindView(R.id.etPublish)
    EditText etPublish;
    UserInfoResultBean userInfo;
    /**
     * name and images are filled while publishing and read by findCountyCircle.
     */
    private String name;//名称
    private String images;//图片

    /**
     * Request code that onActivityResult matches to send picker results to refreshImage.
     */
    private final int SELECT_IMAGE = 105;//视频图片选择器
    private ImageVideoAdapter mAdapter;
    /**
     * Paths shown in the grid, in the same order as selectionMedia. An empty string is the
     * trailing add tile, present while more items can be chosen.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private List<LocalMedia> selectionMedia = new ArrayList<>();
    /**
     * Maps each selected mp4 path to its compressed output path; an empty value means that video
     * has not finished compressing.
     */
    private Map<String, String> videoMap = new HashMap<>();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("发布线圈");
        userInfo = UserUtils.getUserInfo(UserInfoResultBean.class);
        setAdapter();

    }

    @OnClick(R.id.butPublish)
    public void onClick() {
        name = etPublish.getText().toString().trim();
        // A post needs text or at least one picked item; media with empty text is allowed.
        if (TextUtils.isEmpty(name) && selectionMedia.size() <= 0) {
            ToastUtils.showToast("请输入您要发布的内容");
            return;
        }
        compressVideo();
    }

    /**
     * 压缩视频
     */
    private void compressVideo() {
        // Rebuilt on each publish so entries from an earlier attempt don't count; the isEmpty
        // check skips the empty add tile.
        videoMap.clear();
        for (int i = 0; i < imageList.size(); i++) {
            if (!TextUtils.isEmpty(imageList.get(i)) && imageList.get(i).endsWith("mp4")) {
                videoMap.put(imageList.get(i), "");
            }
        }
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/Silicompressor/videos");
        Log.e("f.getPath()", f.getPath());
        // Compression runs only when there is a video and the output folder exists or could be
        // created; otherwise the picked files are uploaded unchanged. In the video case
        // uploadFiles is not called here, because the last task to finish triggers it.
        if (videoMap.size() > 0 && (f.mkdirs() || f.isDirectory())) {
            LoadingDialog.getInstance(this).show();
            for (Map.Entry<String, String> entry : videoMap.entrySet()) {
                // One task per video, each given the source path and the output folder; an
                // AsyncTask instance can execute only once, so a new one is made each time.
                VideoCompressAsyncTask videoCompressor = new VideoCompressAsyncTask(this);
                videoCompressor.execute(entry.getKey().toString(), f.getPath());
            }
            Log.e("f.getPath()", f.getPath());
        } else {
            uploadFiles();
        }
    }

    /**
     * 文件上传
     */
    private void uploadFiles() {
        List<File> file = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            if (!TextUtils.isEmpty(imageList.get(i))) {
                // Videos are sent as their compressed copy when there is one, and images and
                // videos left uncompressed as the path the picker returned.
                if (!TextUtils.isEmpty(videoMap.get(imageList.get(i)))) {
                    file.add(new File(videoMap.get(imageList.get(i))));
                } else {
                    file.add(new File(imageList.get(i)));
                }
            }
        }
        // With nothing to upload, images becomes empty and only the text is published.
        if (file.size() > 0) {
            postDataWithFile(file, new DialogCallback<ResponseBean<List<String>>>(this) {
                @Override
                public void onSuccess(Response<ResponseBean<List<String>>> response) {
                    // On code 100 the returned list holds the uploaded file references, which are
                    // joined into images before posting.
                    if (response.body().code == 100) {
                        setImages(response.body().data);
                        findCountyCircle(userInfo.getAid() + "", name, images);
                    } else {
                        ToastUtils.showToast(response.body().msg);
                    }
                }
            });
        } else {
            setImages(null);
            findCountyCircle(userInfo.getAid() + "", name, images);
        }
    }

    /**
     * Sets up a three-column grid over imageList, starting with only the add tile. Tapping the add
     * tile opens the picker, tapping a video opens the player, and tapping an image opens the
     * previewer with all non-empty paths.
     */
    public void setAdapter() {
        imageList.clear();
        imageList.add("");
        lRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ImageVideoAdapter(this, R.layout.item_select_image, imageList, true);
        lRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (TextUtils.equals("", imageList.get(position))) {
                openFallery(SELECT_IMAGE);
            } else {
                if (imageList.get(position).endsWith("mp4")) {
                    startActivity(new Intent(this, VideoActivity.class).putExtra("url", imageList.get(position)));
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < imageList.size(); i++) {
                        if (!TextUtils.isEmpty(imageList.get(i))) {
                            list.add(imageList.get(i));
                        }
                    }
                    // The add tile is always last, so the tapped position is the same index in the
                    // filtered list.
                    startActivity(new Intent(this, PreviewImageAndVideoActivity.class).putExtra("img", list).putExtra("index", position));
                }

            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            if (view.getId() == R.id.iv_del) {
                // Both lists lose the same position, which keeps them aligned. If the grid was
                // full and had no add tile, one is added back so more can be picked.
                selectionMedia.remove(position);
                imageList.remove(position);
                if (!imageList.contains("")) {
                    imageList.add("");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Passes selectionMedia as the picker's already-chosen items, and refreshImage replaces the
     * whole selection with the result.
     */
    public void openFallery(int selectImage) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(9)
                .videoMaxSecond(15)
                .maxVideoSelectNum(1)
                .isCamera(true)
                .compress(true)
                .cropCompressQuality(90)
                .recordVideoSecond(15)
                .videoQuality(1)
                .minimumCompressSize(100)
                .selectionMedia(selectionMedia)// 是否传入已选图片
                .compressSavePath(Constants.IMAGE_CACHE_DIR)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(selectImage);
    }

    /**
     * Rebuilds both lists from the picker result, using the compressed path when the picker
     * produced one. The add tile is appended only when the count is under the limit: nine items,
     * or one if any video is present. For example, three images give maxNum 9 and four grid cells,
     * while one video gives maxNum 1 and no add tile.
     */
    public void refreshImage(List<LocalMedia> selectList) {
        selectionMedia.clear();
        selectionMedia.addAll(selectList);
        imageList.clear();
        boolean isVideo = false;
        for (int i = 0; i < selectList.size(); i++) {
            if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                imageList.add(selectList.get(i).getPath());
            } else {
                imageList.add(selectList.get(i).getCompressPath());
            }
            isVideo = isVideo | imageList.get(imageList.size() - 1).endsWith("mp4");
        }
        int maxNum = 9;
        if (isVideo) {
            maxNum = 1;
        }
        if (selectList.size() < maxNum) {
            imageList.add("");
        }
        mAdapter.notifyDataSetChanged();
    }

    private File getTempMovieDir() {
        File ret = new File(getCacheDir(), "movie");
        ret.mkdirs();
        return ret;
    }

    /**
     * Joins the server's returned paths with commas, keeping the first entry as it is and skipping
     * later empty ones. For example, [a, "", b] gives "a,b", and null gives an empty string.
     */
    private void setImages(List<String> result) {
        images = "";
        if (null != result) {
            for (int i = 0; i < result.size(); i++) {
                if (i == 0) {
                    images = result.get(0);
                } else {
                    if (!TextUtils.equals(result.get(i), "")) {
                        images += "," + result.get(i);
                    }
                }
            }
        }
    }

    /**
     * 发布
     *
     * @param aid
     * @param name
     * @param images
     */
    private void findCountyCircle(String aid, String name, String images) {
        // user is always sent as 1. The activity closes only when the server answers code 100, and
        // its message is shown in every case.
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("name", name);
        params.put("images", images);
        params.put("user", "1");
        postData("user_api/find/county_circle", params, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 100) {
                    finish();
                }
                ToastUtils.showToast(response.body().msg);
            }
        });
    }

    /**
     * Compresses one video off the main thread. Back on the main thread it records the result in
     * videoMap and starts the upload once every video has an output.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {
        Context mContext;
        String sourcePath;

        public VideoCompressAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... paths) {
            // The source itself is sent when compression fails.
            String filePath = paths[0];
            try {
                sourcePath = paths[0];
                // paths[0] is the source video and paths[1] the output folder; sourcePath is kept
                // so onPostExecute can find the matching videoMap key.
                filePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1]);

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return filePath;
        }


        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            // The size is only logged: bytes divided by 1024 give KB, and 1024 KB or more is shown
            // as MB.
            File imageFile = new File(compressedFilePath);
            float length = imageFile.length() / 1024f; // Size in KB
            String value;
            if (length >= 1024)
                value = length / 1024f + " MB";
            else
                value = length + " KB";
            Log.i("Silicompressor", "Path: " + compressedFilePath + "   " + value);
            if (videoMap.containsKey(sourcePath)) {
                videoMap.put(sourcePath, compressedFilePath);
            }
            // onPostExecute runs on the main thread, so tasks finish one at a time. Only the task
            // that fills the last empty entry sees every value set and uploads.
            boolean isUpload = true;
            for (Map.Entry<String, String> entry : videoMap.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue().toString())) {
                    isUpload = false;
                    break;
                }
            }
            if (isUpload) {
                uploadFiles();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled picker returns no data, so the selection stays as it was.
            case SELECT_IMAGE:
                if (null != data) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    refreshImage(selectList);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xianquan_publish;
    }


}
