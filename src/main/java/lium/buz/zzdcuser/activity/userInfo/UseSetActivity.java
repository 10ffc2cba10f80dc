/*
 * Shows the user's profile (head image, name, sex, region) and starts the screens that edit it.
 * getUserInfo fetches the profile, stores it through UserUtils and fills the screen with setUI. It
 * also runs on every onResume, so values changed on the name, sex or region screens appear on
 * return. Tapping a row either starts an edit screen with title, type and param extras, or, for
 * the head image, runs an album pick, Luban compression and a multipart upload, after which the
 * profile is fetched again.
 */
package lium.buz.zzdcuser.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lmlibrary.Constants;
import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.bean.ResponseBean;
import com.lmlibrary.bean.SimpleResponse;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lmlibrary.view.CircleImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.authentication.ChooseRegionActivity;
import lium.buz.zzdcuser.bean.UserInfoResultBean;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UseSetActivity extends BaseActivity {

    /**
     * Copies of the last fetched profile; name and sex are passed as the current value to the edit
     * screens.
     */
    private String name, sex, ali_name, phone;
    @BindView(R.id.ivUserHead)
    CircleImageView ivUserHead;
    private ArrayList<AlbumFile> mAlbumFiles;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserSex)
    TextView tvUserSex;
    @BindView(R.id.tvUserHome)
    TextView tvUserHome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_set;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setTitleWithBack("个人信息");
        getUserInfo();
    }

    public void setUI(Response<ResponseBean<UserInfoResultBean>> response) {
        name = response.body().data.getName();
        // Sex arrives as a number and is kept as its string form, e.g. 2 becomes the text 2, which
        // SexSetActivity compares with 1.
        sex = String.valueOf(response.body().data.getSex());
        phone = response.body().data.getPhone();
        displayImage(response.body().data.getHeadimg(), R.drawable.ic_default_head, ivUserHead);
        tvUserName.setText(response.body().data.getName());
        // Only 2 shows 女; every other value, including 0, shows 男.
        if (response.body().data.getSex() == 2) {
            tvUserSex.setText("女");
        } else {
            tvUserSex.setText("男");
        }
        // Province, city and area names are joined with no separator, e.g. A, B and C show as ABC.
        tvUserHome.setText(response.body().data.getPname() +
                response.body().data.getCname() +
                response.body().data.getAname());

    }

    @OnClick({R.id.linUserHead, R.id.linUserName, R.id.linUserSex, R.id.linUserHome})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linUserHead:
                selectAlbum();
                break;
            case R.id.linUserHome:
                startActivity(new Intent(UseSetActivity.this, ChooseRegionActivity.class));
                break;
            case R.id.linUserSex:
                // Sex opens its own radio screen, while name reuses the text-entry screen through
                // setIntent below; both receive the same three extras.
                startActivity(new Intent(UseSetActivity.this, SexSetActivity.class)
                        .putExtra("title", "修改性别")
                        .putExtra("type", "sex")
                        .putExtra("param", sex));
                break;
            case R.id.linUserName:
                setIntent("修改名称", "name", name);
                break;
        }
    }

    /**
     * Starts UserInfoSetActivity, which reads title for its header, type as the field name sent to
     * the server, and param as the starting text.
     */
    public void setIntent(String title, String type, String param) {
        startActivity(new Intent(UseSetActivity.this, UserInfoSetActivity.class)
                .putExtra("title", title)
                .putExtra("type", type)
                .putExtra("param", param));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again so that edits made on the screens started from onClick are shown when this
        // one comes back.
        getUserInfo();
    }

    public void getUserInfo() {
        postData("user_api/user/userInfo", new HashMap<String, String>()
                , new DialogCallback<ResponseBean<UserInfoResultBean>>(UseSetActivity.this) {
                    @Override
                    public void onSuccess(Response<ResponseBean<UserInfoResultBean>> response) {
                        // Only code 100 updates the stored user and the screen; other codes just
                        // show the server message.
                        if (response.body().code == 100) {
                            UserUtils.setUserInfo(response.body().data);
                            setUI(response);
                        } else {
                            ToastUtils.showToast(response.body().msg);
                        }
                    }
                });
    }

    private void selectAlbum() {
        Album.image(this) // Image selection.
                .singleChoice()
                .columnCount(3)
                .camera(true)
                .widget(
                        Widget.newDarkBuilder(this).build()
                )
                .onResult(result -> {
                    // With singleChoice the list holds at most one file, so the first entry is the
                    // chosen image; an empty list asks the user to pick one.
                    if (result.size() > 0) {
                        lubanImage(result.get(0).getPath());
                    } else {
                        ToastUtils.showToast("请选择头像");
                    }
                })
                .onCancel(result -> ToastUtils.showToast("取消选择"))
                .start();
    }

    public void lubanImage(String path) {
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .filter(imagePath -> !(TextUtils.isEmpty(imagePath) || imagePath.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is sent as a form field together with the user
                        // token; the upload starts only from this callback.
                        HttpParams params = new HttpParams();
                        params.put("token", UserUtils.getToken());
                        params.put("file", file);
                        updataToImage(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // TODO 当压缩过程出现问题时调用
                    }
                }).launch();
    }

    public void updataToImage(HttpParams params) {
        // This request goes straight through OkGo on the API base rather than through postData.
        OkGo.<String>post(Constants.BASE_URL + "/user_api/user/updateHeadimg")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SimpleResponse s = new Gson().fromJson(response.body(), SimpleResponse.class);
                        // On code 100 the profile is fetched again so the new head image is
                        // displayed.
                        if (s.code == 100) {
                            ToastUtils.showToast(s.msg);
                            getUserInfo();
                        }
                        ToastUtils.showToast(s.msg);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP failures show a generic failure toast; a reply with a
                        // non-100 code is handled in onSuccess instead.
                        ToastUtils.showToast("修改失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
