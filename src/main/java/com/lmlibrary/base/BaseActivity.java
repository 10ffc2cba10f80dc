/*
 * Base for the app's screens. onCreate sets the layout, binds ButterKnife views, registers with
 * EventBus only when a subclass declares @Subscribe methods and then calls initView, and onDestroy
 * undoes the Rx, dialog and EventBus parts. Requests resolve the URL against Constants.BASE_URL,
 * add the login token through BaseParamMap and go out as a multipart POST tagged with the
 * activity. Title bar helpers tolerate screens without those views, and the other methods wrap
 * Glide, one loading dialog, the keyboard, disposables and permissions.
 */
package com.lmlibrary.base;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lmlibrary.Constants;
import com.lmlibrary.view.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import lium.buz.zzdcuser.R;

/**
 * Base screen: the layout from getLayoutId(), ButterKnife, EventBus for screens with @Subscribe
 * methods, the title bar (include_title_bar), requests to the API and small helpers.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_LOCATION_PERMISSIONS = 1001;
    private static final int REQUEST_VOICE_PERMISSIONS = 1002;
    private static final int REQUEST_PHOTO_PERMISSIONS = 1003;
    private static final String UPLOAD_FILE_URL = "user_api/user/uploadFile";
    private static final String UPLOAD_FILES_URL = "user_api/user/uploadFiles";

    public CompositeDisposable mCompositeDisposable;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks its views up in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // EventBus rejects a subscriber with no @Subscribe methods, so registration happens only
        // for screens that have some.
        if (hasSubscribeMethods()) {
            EventBus.getDefault().register(this);
        }
        // initView runs last, so bound views and the event subscription are ready inside it.
        initView(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        clearDisposable();
        hideProgressDialog();
        // Registration was conditional, so it is checked before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private boolean hasSubscribeMethods() {
        // Walks from the concrete class up to, but not including, BaseActivity and checks each
        // level's declared methods, so a @Subscribe in an intermediate base class also counts.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public void addOnClickListeners(int... ids) {
        for (int id : ids) {
            // Each id must exist in the current layout, or findViewById returns null and this call
            // throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Override point for back handling. It calls the framework's onBackPressed directly, so the
     * back arrow and the back key both end here without looping.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    public void setTitle(String title) {
        TextView center = findViewById(R.id.center_text);
        // Title bar views are optional, so screens without include_title_bar ignore these calls.
        if (center != null) center.setText(title);
    }

    public void setTitleWithBack(String title) {
        setTitle(title);
        setIvBack();
    }

    public void setIvBack() {
        View leftImg = findViewById(R.id.left_img);
        View leftBar = findViewById(R.id.left_bar);
        if (leftImg != null) leftImg.setVisibility(View.VISIBLE);
        if (leftBar != null) leftBar.setOnClickListener(v -> onBackPressed());
    }

    public TextView getRight() {
        TextView right = findViewById(R.id.right);
        if (right != null) right.setVisibility(View.VISIBLE);
        return right;
    }

    public ImageView getRightIMG() {
        ImageView rightImg = findViewById(R.id.right_img);
        if (rightImg != null) rightImg.setVisibility(View.VISIBLE);
        return rightImg;
    }

    /** url is relative to Constants.BASE_URL unless it starts with http. */
    public <T> void postData(String url, Map<String, ?> params, Callback<T> callback) {
        OkGo.<T>post(fullUrl(url)).tag(this).isMultipart(true).params(baseParams(params)).execute(callback);
    }

    public <T> void postDataWithFile(String url, Map<String, ?> params, String key, List<File> files, Callback<T> callback) {
        HttpParams httpParams = baseParams(params);
        httpParams.putFileParams(key, files);
        OkGo.<T>post(fullUrl(url)).tag(this).isMultipart(true).params(httpParams).execute(callback);
    }

    /** Uploads files; the answer's data holds their URLs. */
    public <T> void postDataWithFile(List<File> files, Callback<T> callback) {
        // Sends all files under the one field file[] to the multi-file upload path.
        postDataWithFile(UPLOAD_FILES_URL, null, "file[]", files, callback);
    }

    /** Uploads one file; the answer's data holds its URL. */
    public <T> void postUploadYLYFile(File file, Callback<T> callback) {
        postDataWithFile(UPLOAD_FILE_URL, null, "file", Collections.singletonList(file), callback);
    }

    private static String fullUrl(String url) {
        // Any URL starting with http, including https, is used as given. Otherwise one leading
        // slash is dropped, so /user_api/x and user_api/x both become BASE_URL plus user_api/x.
        if (url.startsWith("http")) return url;
        return Constants.BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static HttpParams baseParams(Map<String, ?> params) {
        BaseParamMap map = new BaseParamMap();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Null values are left out and the rest are sent as strings, so an Integer 5 goes
                // as 5. A caller key named token replaces the one BaseParamMap put in.
                if (e.getValue() != null) map.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put(map);
        return httpParams;
    }

    public void displayImage(String url, int placeholder, ImageView imageView) {
        Glide.with(this).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public void showProgressDialog(String message) {
        // One dialog is made lazily and reused; only its message changes between calls.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(disposable);
    }

    public void clearDisposable() {
        // clear disposes every added item but keeps the container usable for later additions.
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
    }

    public void requestLocationPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSIONS);
    }

    public void requestVoicePermissions() {
        // Recordings are written to external storage, hence the storage permission next to the
        // microphone.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_VOICE_PERMISSIONS);
    }

    public void requestPhotoPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PHOTO_PERMISSIONS);
    }
}
