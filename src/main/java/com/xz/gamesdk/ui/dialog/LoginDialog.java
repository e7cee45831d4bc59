package com.xz.gamesdk.ui.dialog;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.xz.gamesdk.ApiCallback;
import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.ResourceUtil;
import com.xz.gamesdk.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号登录弹框
 */
public class LoginDialog extends BaseDialog {

    private EditText usernameEt, passwordEt;
    private ImageView showPswIv;
    private boolean isPswVisible;

    public LoginDialog(Context context, ApiCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void initView() {
        setContentView("dialog_sq_login");
        usernameEt = (EditText) getView("et_login_username");
        passwordEt = (EditText) getView("et_login_password");
        showPswIv = (ImageView) getView("iv_login_show_psw");
    }

    @Override
    protected void initListener() {
        setOnClick(showPswIv);
        setOnClick(getView("btn_login_login"));
        setOnClick(getView("tv_login_register"));
        setOnClick(getView("tv_login_forget_password"));
    }

    @Override
    protected void initData() {
        JSONArray accountInfo = CommonUtils.getAccountInfo();
        if (accountInfo.length() > 0) {
            JSONObject account = accountInfo.optJSONObject(accountInfo.length() - 1);//取最后一个账号信息
            usernameEt.setText(account.optString(Constant.USERNAME));
            passwordEt.setText(account.optString(Constant.PASSWORD));
        }
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        if (viewId == getViewId("tv_login_register")) {//注册账号
            new AccountRegisterDialog(context, callback).show();
            dismiss();
        } else if (viewId == getViewId("tv_login_forget_password")) {//忘记密码
            new ForgetPasswordDialog(context, callback).show();
            dismiss();
        } else if (viewId == getViewId("iv_login_show_psw")) {//密码可见开关
            if (!isPswVisible) {
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isPswVisible = true;
            } else {
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPswVisible = false;
            }
            showPswIv.setImageResource(ResourceUtil.getDrawableId(context, isPswVisible ? "sq_ic_login_cansee" : "sq_ic_login_nosee"));
            passwordEt.setSelection(passwordEt.getText().length());
        } else if (viewId == getViewId("btn_login_login")) {//登录
            String usernameStr = usernameEt.getText().toString().trim();
            String passwordStr = passwordEt.getText().toString().trim();
            if (CommonUtils.checkFormat(usernameStr, passwordStr)) {
                loginTask(usernameStr, passwordStr);
            }
        }
    }

    private void loginTask(String username, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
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
        OkHttpUtils.getInstance().post(Api.LOGIN, map, new ProgressDialog(context), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                SQGameSDK.getInstance().onLoginResult(bean);
                CommonUtils.saveAccountInfo(username, password); //保存本地登录信息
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
