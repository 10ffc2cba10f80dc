/*
 * Base fragment that inflates getLayoutId(), calls initView once its view exists and reports each
 * time the user can see it. Visibility is detected on three paths: onResume, setUserVisibleHint
 * for pager pages and onHiddenChanged for show and hide transactions, each only while resumed and
 * shown. dispatchUserVisible then calls onFirstUserVisible once per instance and onUserVisible
 * afterwards.
 */
package com.lmlibrary.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.callback.Callback;

import java.util.Map;

/**
 * Base fragment of a BaseActivity: the layout from getLayoutId(), then initView(); each time the
 * user can see it, onFirstUserVisible() the first time and onUserVisible() afterwards.
 */
public abstract class BaseLazyFragment extends Fragment implements View.OnClickListener {

    private boolean firstVisible = true;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) dispatchUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is resumed. isResumed leaves that case to
        // onResume, which then sees the hint.
        if (isVisibleToUser && isResumed()) dispatchUserVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) dispatchUserVisible();
    }

    private void dispatchUserVisible() {
        if (firstVisible) {
            firstVisible = false;
            onFirstUserVisible();
        } else {
            // Every later path, such as returning from another screen, lands here again, so
            // onUserVisible can run many times.
            onUserVisible();
        }
    }

    public BaseActivity getBaseActivity() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        return (BaseActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
    }

    public void addOnClickListeners(int... ids) {
        for (int id : ids) {
            // Needs the created view, so call it from initView or later; getView is null before
            // that.
            getView().findViewById(id).setOnClickListener(this);
        }
    }

    public <T> void postData(String url, Map<String, ?> params, Callback<T> callback) {
        getBaseActivity().postData(url, params, callback);
    }

    public void displayImage(String url, int placeholder, ImageView imageView) {
        Glide.with(this).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }
}
