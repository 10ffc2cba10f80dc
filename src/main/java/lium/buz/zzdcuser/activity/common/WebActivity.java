/*
 * Opens the page from the extra "url" in a WebView with JavaScript on, and titles the screen with
 * the extra "title".
 */
package lium.buz.zzdcuser.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lmlibrary.base.BaseActivity;

import lium.buz.zzdcuser.R;

/**
 * 网页：标题取 extra "title"，在页内打开 extra "url"。
 */
public class WebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // If the "title" extra is missing, a null title is passed on.
        setTitleWithBack(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
