/*
 * Lets the signed-in user bind a phone number to the account. initData labels the dialog with the
 * username of the last account stored under accountInfo. The send-code click posts the phone with
 * the SDK user's uid and token, and starts a 60-second resend countdown once the server accepts.
 * The bind click posts the phone and code, marks the shared user as bound and closes the dialog.
 * initView must run before initListener and initData, because both use the views it looks up.
 */
package com.xz.gamesdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.util.EncodeUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.SPUtils;
import com.xz.gamesdk.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindPhoneDialog extends BaseDialog {

    /**
     * Label showing the account whose phone is being bound, filled by initData.
     */
    private TextView usernameTv;
    private TextView sendCodeTv;

    private EditText phoneEt;
    private EditText codeEt;

    public BindPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Views are fetched by string name, so each name used here must match an id in the
        // dialog_sq_bind_phone layout.
        setContentView("dialog_sq_bind_phone");
        usernameTv = (TextView) getView("tv_sbp_username");
        sendCodeTv = (TextView) getView("tv_sbp_send_code");
        phoneEt = (EditText) getView("et_sbp_phone");
        codeEt = (EditText) getView("et_sbp_code");
    }

    @Override
    protected void initListener() {
        setOnClick(sendCodeTv);
        setOnClick(getView("tv_bind_phone"));
        setOnClick(getView("btn_sbp_bind"));
    }

    @Override
    protected void initData() {
        // accountInfo holds Base64 text of a JSON array of account objects; a missing or empty
        // value skips the label entirely.
        String base64Info = SPUtils.getInstance().getString("accountInfo");
        if (!TextUtils.isEmpty(base64Info)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(new String(EncodeUtils.base64Decode(base64Info)));
                // An empty array gives index -1 and get throws, so the catch leaves the label
                // unset, just as it does for bad Base64 or malformed JSON.
                JSONObject jsonObject = (JSONObject) jsonArray.get(jsonArray.length() - 1);//取最后一个账号信息
                usernameTv.setText("账号：".concat(jsonObject.optString("username")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        // Click ids are compared against name lookups, so a view not registered in initListener
        // never reaches these branches.
        if (viewId == getViewId("tv_bind_phone")) {//取消绑定
            dismiss();
        } else if (viewId == getViewId("tv_sbp_send_code")) {//验证码请求
            // trim makes input of only spaces count as empty, so it gets the same toast as a blank
            // field.
            String phoneStr = phoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(phoneStr)) {
                ToastUtils.show("手机号不能为空");
                return;
            }
            // Validation stays here, so sendCodeTask and bindPhoneTask assume a non-empty trimmed
            // phone.
            sendCodeTask(phoneStr);
        } else if (viewId == getViewId("btn_sbp_bind")) {//绑定手机
            String phoneStr = phoneEt.getText().toString().trim();
            String codeStr = codeEt.getText().toString().trim();
            if (TextUtils.isEmpty(phoneStr)) {
                ToastUtils.show("手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(codeStr)) {
                ToastUtils.show("验证码不能为空");
                return;
            }
            bindPhoneTask(phoneStr, codeStr);
        }
    }

    private void startCounting() {
        // Runs 60 s in 1 s ticks and stores the timer in the inherited timer field; the button
        // stays disabled until onFinish re-enables it.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeTv.setEnabled(false);
                // Integer division truncates, so 58400 ms left shows 58. For 59000 ms the text is
                // "59s重新发送": indexOf gives 2 and end is 2 + 5 = 7, so only the suffix turns red
                // and the number keeps the default color.
                String text = (millisUntilFinished / 1000) + "s重新发送";
                int start = text.indexOf("s重新发送");
                int end = start + "s重新发送".length();
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sendCodeTv.setText(style);
            }

            @Override
            public void onFinish() {
                sendCodeTv.setText("发送验证码");
                sendCodeTv.setEnabled(true);
            }
        }.start();
    }

    private void sendCodeTask(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // uid and sdkToken come from the logged-in userBean held by the SDK singleton.
        map.put("uid", SQGameSDK.getInstance().userBean.uid);
        map.put("token", SQGameSDK.getInstance().userBean.sdkToken);

        OkHttpUtils.getInstance().post(Api.BIND_PHONE_CODE, map, new ProgressDialog(context), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button enabled for an immediate retry.
                startCounting();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show(Constant.NET_ERROR);
            }
        });
    }

    private void bindPhoneTask(String phone, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("uid", SQGameSDK.getInstance().userBean.uid);
        map.put("token", SQGameSDK.getInstance().userBean.sdkToken);

        OkHttpUtils.getInstance().post(Api.BIND_PHONE, map, new ProgressDialog(context), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                ToastUtils.show("绑定手机成功");
                // Sets the shared user's phone flag so later readers of userBean see the account
                // as bound. onFail and onError keep the dialog open for another attempt.
                SQGameSDK.getInstance().userBean.phone = true;
                dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show(Constant.NET_ERROR);
            }
        });
    }
}
