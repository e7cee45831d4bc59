package com.xz.gamesdk.util;

import android.os.Handler;
import android.os.Looper;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.ui.dialog.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：服务器返回 {"state":1,"msg":"...","data":{...}}，state为Constant.SUCCESS时成功。
 * 回调都在主线程执行；传入ProgressDialog时请求期间显示。
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public void get(String url, Map<String, String> params, NetCallback callback) {
        get(url, params, null, callback);
    }

    public void get(String url, Map<String, String> params, ProgressDialog dialog, NetCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), valueOf(entry));
        }
        enqueue(new Request.Builder().url(builder.build()).build(), dialog, callback);
    }

    public void post(String url, Map<String, String> params, NetCallback callback) {
        post(url, params, null, callback);
    }

    public void post(String url, Map<String, String> params, ProgressDialog dialog, NetCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), valueOf(entry));
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), dialog, callback);
    }

    private static String valueOf(Map.Entry<String, String> entry) {
        return entry.getValue() == null ? "" : entry.getValue();
    }

    private void enqueue(Request request, final ProgressDialog dialog, final NetCallback callback) {
        if (dialog != null) {
            dialog.show();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(dialog, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(dialog, callback, response.body().string(), null);
                } catch (IOException e) {
                    deliver(dialog, callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final ProgressDialog dialog, final NetCallback callback, final String body, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                    return;
                }
                ResponseBean bean = new ResponseBean();
                int state;
                try {
                    JSONObject json = new JSONObject(body);
                    state = json.optInt("state");
                    bean.msg = json.optString("msg");
                    bean.data = json.optString("data");
                    JSONObject data = json.optJSONObject("data");
                    bean.jsonObj = data == null ? new JSONObject() : data;
                } catch (JSONException e) {
                    callback.onError(e);
                    return;
                }
                if (state == Constant.SUCCESS) {
                    callback.onSuccess(bean);
                } else {
                    callback.onFail(state, bean.msg);
                }
            }
        });
    }
}
