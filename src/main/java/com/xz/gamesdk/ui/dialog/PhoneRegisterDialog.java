package com.xz.gamesdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xz.gamesdk.ApiCallback;
import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.ui.activity.WebViewActivity;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.ResourceUtil;
import com.xz.gamesdk.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号注册弹框
 */
public class PhoneRegisterDialog extends BaseDialog {

    private EditText phoneEt, codeEt, passwordEt;
    private TextView sendCodeTv, agreementTv;
    private ImageView showPswIv;
    private CheckBox checkView;
    private boolean isPswVisible;
    private final String phone, password;

    public PhoneRegisterDialog(Context context, ApiCallback callback, String phone, String password) {
        super(context);
        this.callback = callback;
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected void initView() {
        setContentView("dialog_sq_phone_register");
        phoneEt = (EditText) getView("et_pr_phone");
        codeEt = (EditText) getView("et_pr_code");
        passwordEt = (EditText) getView("et_pr_password");
        sendCodeTv = (TextView) getView("tv_pr_send_code");
        agreementTv = (TextView) getView("tv_pr_agreement");
        showPswIv = (ImageView) getView("iv_pr_show_psw");
        checkView = (CheckBox) getView("cb_pr_check");
    }

    @Override
    protected void initListener() {
        setOnClick(sendCodeTv);
        setOnClick(showPswIv);
        setOnClick(agreementTv);
        setOnClick(getView("tv_phone_register"));
        setOnClick(getView("btn_pr_register"));
    }

    @Override
    protected void initData() {
        agreementTv.setText(Html.fromHtml("同意<font color=\"#FF8800\">《用户注册和隐私协议》</font>"));
        phoneEt.setText(phone);
        passwordEt.setText(password);
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        String phoneStr = phoneEt.getText().toString().trim();
        if (viewId == getViewId("tv_phone_register")) {//跳转账号登录
            new LoginDialog(context, callback).show();
            dismiss();
        } else if (viewId == getViewId("iv_pr_show_psw")) {//密码可见开关
            if (!isPswVisible) {
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isPswVisible = true;
            } else {
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPswVisible = false;
            }
            showPswIv.setImageResource(ResourceUtil.getDrawableId(context, isPswVisible ? "sq_ic_login_cansee" : "sq_ic_login_nosee"));
            passwordEt.setSelection(passwordEt.getText().length());
        } else if (viewId == getViewId("tv_pr_agreement")) {//用户注册和隐私协议
            context.startActivity(new Intent(context, WebViewActivity.class));
        } else if (viewId == getViewId("tv_pr_send_code")) {//验证码请求
            if (TextUtils.isEmpty(phoneStr)) {
                ToastUtils.show("手机号不能为空");
                return;
            }
            sendCodeTask(phoneStr);
        } else if (viewId == getViewId("btn_pr_register")) {//注册
            String codeStr = codeEt.getText().toString().trim();
            String passwordStr = passwordEt.getText().toString().trim();
            if (!checkView.isChecked()) {
                ToastUtils.show("请选择用户协议");
            } else if (TextUtils.isEmpty(phoneStr)) {
                ToastUtils.show("手机号不能为空");
            } else if (TextUtils.isEmpty(codeStr)) {
                ToastUtils.show("验证码不能为空");
            } else if (!CommonUtils.isPasswordCorrect(passwordStr)) {
                ToastUtils.show("密码6-20位字母、数字、下划线");
            } else {
                registerTask(phoneStr, codeStr, passwordStr);
            }
        }
    }

    private void startCounting() {
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeTv.setEnabled(false);
                sendCodeTv.setText((millisUntilFinished / 1000) + "s重新发送");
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
        map.put("type", "reg");
        map.put("game_id", gameParams.gameId);
        map.put("time", CommonUtils.getCurrentTime());
        map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + Arrays.sort(map)));

        OkHttpUtils.getInstance().post(Api.PHONE_LOGINCODE, map, new ProgressDialog(context), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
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

    private void registerTask(String phone, String code, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("verity", code);
        map.put("reg_type", "2");
        map.put("device_type", gameParams.deviceType);
        map.put("device_id", gameParams.deviceImei);
        map.put("device_name", gameParams.deviceName);
        map.put("device_version", gameParams.deviceVersion);
        map.put("uuid", gameParams.uuid);
        map.put("channel_id", gameParams.channelId);
        map.put("package_name", gameParams.channelName);
        map.put("package_version", gameParams.packageVersion);
        map.put("sdk_version", gameParams.sdkVersion);
        map.put("extra", CommonUtils.getExtraData());
        map.put("game_id", gameParams.gameId);
        map.put("time", CommonUtils.getCurrentTime());
        map.put("oaid", gameParams.oaid);
        map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + Arrays.sort(map)));
        OkHttpUtils.getInstance().post(Api.PHONE_LOGIN, map, new ProgressDialog(context), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                bean.isRegister = true;
                SQGameSDK.getInstance().onLoginResult(bean);
                CommonUtils.saveAccountInfo(phone, password); //保存本地登录信息
                callback.onSuccess(bean.data); //给游戏回调登录信息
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
