/*
 * Runs the payment flow inside a WebView. initData reads the order and role fields from the
 * Intent, packs them into one Base64 "data=" form body and POSTs it to Api.PAY. From then on the
 * page drives navigation. URLs starting with any of the prefixes decoded in initData are handed to
 * another app through ACTION_VIEW. URLs starting with "kuaijiezhifu" go to kjzf, which signs and
 * posts their data/paid values. Plain http(s) links load in place with a Referer header. Page
 * script reaches the activity through "androidPayJSPlug", which can close the screen or ask
 * whether an app is installed.
 */
package com.xz.gamesdk.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.config.KR;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.EncodeUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyWebActivity extends BaseActivity {

    private WebView mWebView;
    /**
     * URL of the previous overridden navigation, sent as the Referer of the next one. It is empty
     * for the first override.
     */
    private String lastUrl = "";

    /**
     * Set in initData and read by the WebViewClient. initData starts the first load, so navigation
     * callbacks only arrive once these are set.
     */
    private String decodeA1, decodeA2, decodeW, decodeQ;
    /**
     * Static, so the values are shared by all instances. isWeixinAvailable reads decodeW2.
     */
    private static String decodeQ2, decodeQ3, decodeW2;

    @Override
    protected void initView() {
        setContentView(KR.layout.activity_sq_pay);
        mWebView = (WebView) getView(KR.id.wv_sp_webview);
        mWebView.setBackgroundColor(0);//设置背景色透明
        mWebView.getSettings().setJavaScriptEnabled(true);//可用JS
        mWebView.addJavascriptInterface(new SQJavaScriptInterface(), "androidPayJSPlug");//自定义的类方法， 为js的window 注册了一个属性androidPayJSPlug
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The order of checks matters: app prefixes first, then the "kuaijiezhifu" scheme,
                // then the http filter. Every branch returns true, so the WebView never follows a
                // link on its own. If no app handles an ACTION_VIEW, the exception is logged and
                // the URL is still consumed.
                if (url.startsWith(decodeA1) || url.startsWith(decodeA2)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (url.startsWith(decodeW)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (url.startsWith(decodeQ)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                //不重定向快捷支付
                if (url.startsWith("kuaijiezhifu")) {
                    kjzf(url);
                    return true;
                }
                // Every https URL also starts with "http", so this keeps only http(s). Any other
                // scheme not matched above is dropped without loading.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }
                // The Referer is read before lastUrl moves on. Example: with overrides to A and
                // then B, A loads with Referer "" and B loads with Referer A.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Referer", lastUrl);
                lastUrl = url;
                mWebView.loadUrl(url, hashMap);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // cancel() stops the load on any TLS certificate error instead of going ahead.
                sslErrorHandler.cancel();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid");
        String game_id = intent.getStringExtra("game_id");
        String package_name = intent.getStringExtra("package_name");
        String package_version = intent.getStringExtra("package_version");
        String server_id = intent.getStringExtra("server_id");
        String role_id = intent.getStringExtra("role_id");
        String role_name = intent.getStringExtra("role_name");
        String role_level = intent.getStringExtra("role_level");
        String cp_order_num = intent.getStringExtra("cp_order_num");
        String total_fee = intent.getStringExtra("total_fee");
        String ext = intent.getStringExtra("ext");
        String channel_id = intent.getStringExtra("union_channel");

        String encodeA1 = "YWxpcGF5czo=";
        String encodeA2 = "YWxpcGF5";
        String encodeW = "d2VpeGluOi8vd2FwL3BheT8=";
        String encodeQ = "bXFxYXBpOi8v";
        String encodeQ2 = "Y29tLnRlbmNlbnQucXFsaXRl";
        String encodeQ3 = "Y29tLnRlbmNlbnQubW9iaWxlcXE=";
        String encodeW2 = "Y29tLnRlbmNlbnQubW0=";

        decodeA1 = new String(EncodeUtils.base64Decode(encodeA1));
        decodeA2 = new String(EncodeUtils.base64Decode(encodeA2));
        decodeW = new String(EncodeUtils.base64Decode(encodeW));
        decodeQ = new String(EncodeUtils.base64Decode(encodeQ));
        decodeQ2 = new String(EncodeUtils.base64Decode(encodeQ2));
        decodeQ3 = new String(EncodeUtils.base64Decode(encodeQ3));
        decodeW2 = new String(EncodeUtils.base64Decode(encodeW2));

        // A null or empty ext becomes "". Only a value containing '&' is URL-encoded: "a=1" passes
        // through unchanged, while "a&b" is encoded.
        if (TextUtils.isEmpty(ext)) {
            ext = "";
        } else {
            if (ext.contains("&")) {
                ext = EncodeUtils.urlEncode(ext);
            }
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("uid", uid);
        mParams.put("game_id", game_id);
        mParams.put("package_name", package_name);
        mParams.put("package_version", package_version);
        mParams.put("server_id", server_id);
        mParams.put("role_id", role_id);
        mParams.put("role_name", role_name);
        mParams.put("role_level", role_level);
        mParams.put("cp_order_num", cp_order_num);
        mParams.put("total_fee", total_fee);
        mParams.put("ext", ext);
        mParams.put("sdk_version", gameParams.sdkVersion);
        // Every other field goes into the map even when its extra is missing. union_channel is
        // added only when non-empty.
        if (!TextUtils.isEmpty(channel_id)) {
            mParams.put("union_channel", channel_id);
        }
        // The string from Arrays.sort is turned into bytes with the platform default charset, then
        // Base64-encoded. It is sent as a single "data" form field through postUrl, which issues a
        // POST.
        String postData = Arrays.sort(mParams);
        byte[] data = postData.getBytes();
        postData = "data=" + EncodeUtils.base64Encode2String(data);
        mWebView.postUrl(Api.PAY, postData.getBytes());
    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * Takes the data and paid values from the intercepted URL and adds the package name, game id
     * and current time. The sign is an MD5 of gameParams.key followed by Arrays.sort(map),
     * computed before "sign" is put in, so the sign never covers itself. The map is then posted to
     * Api.KJZF. Any exception during the build is caught and logged.
     */
    private void kjzf(String url) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("pack_name", getPackageName());
            map.put("data", getData(url));
            map.put("paid", getPaid(url));
            map.put("game_id", gameParams.gameId);
            map.put("time", CommonUtils.getCurrentTime());
            String sign = EncryptUtils.encryptMD5ToString(gameParams.key + Arrays.sort(map));
            map.put("sign", sign);
            OkHttpUtils.getInstance().post(Api.KJZF, map, new NetCallback() {
                @Override
                public void onSuccess(ResponseBean response) {
                    String mimiid = response.jsonObj.optString("mimiid");
                    String appid = response.jsonObj.optString("appid");
                    String token_id = response.jsonObj.optString("token_id");
                }

                @Override
                public void onFail(int code, String msg) {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPaid(String content) {
        String regex = "paid=([^\\\\&]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    private String getData(String content) {
        String regex = "data=([^\\\\&]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Only a result of exactly 1 from CommonUtils.getAppInfo counts as installed. Any other code
     * reports false.
     */
    public boolean isWeixinAvailable() {
        int appInfo = CommonUtils.getAppInfo(decodeW2);
        return appInfo == 1;
    }

    final class SQJavaScriptInterface {
        @JavascriptInterface
        public void backGame() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public boolean wxPay() {
            if (isWeixinAvailable()) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Reports true without checking anything on the device.
         */
        @JavascriptInterface
        public boolean qqPay() {
            return true;
        }
    }
}
