/*
 * Shows a web page in a WebView. It reads the address from the "web_url" extra and falls back to a
 * fixed registration page when the extra is missing or empty. JavaScript and DOM storage are
 * turned on before the page loads. Tapping the back view closes the screen.
 */
package com.xz.gamesdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xz.gamesdk.config.KR;

public class WebViewActivity extends BaseActivity {
    private WebView webview;
    private String webUrl;

    @Override
    protected void initView() {
        setContentView(KR.layout.activity_sq_webview);
        webview = (WebView) getView(KR.id.wv_sw_webview);

    }

    @Override
    protected void initListener() {
        setOnClick(getView(KR.id.iv_sw_back));
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("web_url");
        }
        // A default WebViewClient keeps link taps loading inside this WebView instead of leaving
        // for an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);

        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "https://api.portal.example/reg.html";
        }
        webview.loadUrl(webUrl);
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        // View IDs are resolved from resource names at runtime, so the clicked view is compared
        // against getViewId rather than against an R constant.
        if (viewId == getViewId(KR.id.iv_sw_back)) {
            finish();
        }
    }
}
