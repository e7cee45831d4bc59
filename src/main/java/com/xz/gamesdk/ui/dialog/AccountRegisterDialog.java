/*
 * Shows a username-and-password sign-up form and sends it to the register endpoint. Clicks arrive
 * in processClick through BaseDialog's shared listener. Before registerTask runs, the agreement
 * box must be ticked, the fields must pass CommonUtils.checkFormat, and the two passwords must
 * match. registerTask sends usernames that look like phone numbers to PhoneRegisterDialog after a
 * one-second delay. Otherwise it signs the request and, on success, reports the login to
 * SQGameSDK, stores the credentials locally and hands the result to the caller's ApiCallback.
 */
package com.xz.gamesdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号独立注册弹框
 */
public class AccountRegisterDialog extends BaseDialog {

    private TextView agreementTv;
    private EditText accountEt;
    private EditText pswEt, pswAgainEt;
    private ImageView showPswIv,showPswAgainIv;
    private CheckBox checkView;
    /**
     * Track whether each password field shows plain text. Both start false, matching the masked
     * default, and each one flips on every tap of its eye icon.
     */
    private boolean isPswVisible, isPswAgainVisible;

    public AccountRegisterDialog(Context context, ApiCallback callback) {
        super(context);
        // The callback is passed on to LoginDialog or PhoneRegisterDialog when the user switches
        // flows, and is called directly after a successful registration.
        this.callback = callback;
    }

    @Override
    protected void initView() {
        // The layout must be set before the getView lookups below, because they search the
        // inflated content.
        setContentView("dialog_sq_account_register");
        agreementTv = (TextView) getView("tv_nar_agreement");
        accountEt = (EditText) getView("et_nar_account");
        pswEt = (EditText) getView("et_nar_psw");
        pswAgainEt = (EditText) getView("et_nar_psw_again");
        showPswIv = (ImageView) getView("iv_nar_show_psw");
        showPswAgainIv = (ImageView) getView("iv_nar_show_psw_again");
        checkView = (CheckBox) getView("cb_nar_check");
    }

    @Override
    protected void initListener() {
        // Only the text with its highlighted agreement title is set here; the view's click handler
        // is attached in initData.
        agreementTv.setText(Html.fromHtml("同意<font color=\"#FF8800\">《用户注册和隐私协议》</font>"));
    }

    @Override
    protected void initData() {
        // Every clickable view reports to processClick through BaseDialog.onClick, so each id
        // handled there must be registered here.
        setOnClick(showPswIv);
        setOnClick(showPswAgainIv);
        setOnClick(agreementTv);
        setOnClick(getView("tv_account_register"));
        setOnClick(getView("btn_nar_register"));
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        if (viewId == getViewId("tv_account_register")){
            //跳转账号登录
            LoginDialog dialog = new LoginDialog(context, callback);
            dialog.show();
            // The login dialog is shown before this one is dismissed, and the same callback
            // carries on into the new flow.
            dismiss();
        }else if (viewId == getViewId("iv_nar_show_psw")) {
            //密码可见开关
            if (!isPswVisible) {
                // HideReturnsTransformationMethod shows the text as typed;
                // PasswordTransformationMethod masks it again.
                pswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isPswVisible = true;
            } else {
                pswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPswVisible = false;
            }
            showPswIv.setImageResource(ResourceUtil.getDrawableId(context, isPswVisible ? "sq_ic_login_cansee" : "sq_ic_login_nosee"));
            // Puts the cursor back at the end of the text after the display mode changes.
            pswEt.setSelection(pswEt.getText().length());
        }else if (viewId == getViewId("iv_nar_show_psw_again")) {
            //确认密码可见开关
            if (!isPswAgainVisible) {
                pswAgainEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isPswAgainVisible = true;
            } else {
                pswAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPswAgainVisible = false;
            }
            showPswAgainIv.setImageResource(ResourceUtil.getDrawableId(context, isPswAgainVisible ? "sq_ic_login_cansee" : "sq_ic_login_nosee"));
            // Same toggle as the one above, applied to the confirmation field.
            pswAgainEt.setSelection(pswAgainEt.getText().length());
        }else if (viewId == getViewId("btn_nar_register")) {
            //注册
            if (checkView.isChecked()){
                // Both passwords are trimmed before they are compared and sent, so leading or
                // trailing spaces the user typed are dropped.
                String accountStr = accountEt.getText().toString().trim();
                String pswStr = pswEt.getText().toString().trim();
                String pswAgainStr = pswAgainEt.getText().toString().trim();
                boolean isCheck = CommonUtils.checkFormat(accountStr,pswStr);
                // When checkFormat returns false, this branch stops without showing a toast of its
                // own.
                if (!isCheck){
                    return;
                }
                // The confirmation is checked only after checkFormat has accepted the first
                // password. An empty confirmation and a mismatch each stop with their own toast.
                if (TextUtils.isEmpty(pswAgainStr)){
                    ToastUtils.show("确认密码不能为空");
                    return;
                }else if (!TextUtils.equals(pswStr,pswAgainStr)){
                    ToastUtils.show("两次密码不一致，请重新输入");
                    return;
                }
                registerTask(accountStr,pswStr);
            }else
                ToastUtils.show("请选择用户协议");
        }else if (viewId == getViewId("tv_nar_agreement")){ //用户注册和隐私协议
            context.startActivity(new Intent(context, WebViewActivity.class));
        }
    }

    /**
     * 注册任务
     */
    private void registerTask(String username,String password){
        //匹配 是否为手机号
        String regex = "^1[3-9][0-9]{9}$";
        // The pattern matches an 11-digit number that starts with 1 and has 3 to 9 as its second
        // digit. For example, "13000000000" matches, while "12000000000" and the 10-digit
        // "1300000000" do not. The ^ and $ anchors make find() test the whole username.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(username);
        if (m.find()){
            ToastUtils.show("检测到手机号，请使用手机号注册方式");
            // The Handler is bound to the calling thread, the main thread for a click. After 1000
            // ms it builds the phone dialog there with the typed username and password, then
            // dismisses this dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PhoneRegisterDialog dialog = new PhoneRegisterDialog(context, callback, username, password);
                    dialog.show();
                    dismiss();
                }
            },1000);
            return;
        }
        // Every field is added before the signature is computed, and "sign" is added last, so it
        // is not part of its own input.
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("reg_type", "1");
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
        // The signature joins the SDK key with Arrays.sort(map) and passes the result through
        // EncryptUtils.encryptMD5ToString.
        map.put("sign", EncryptUtils.encryptMD5ToString(SQGameSDK.getInstance().gameParams.key + Arrays.sort(map)));
        OkHttpUtils.getInstance().post(Api.REGISTER, map, new ProgressDialog(context), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // isRegister is set before onLoginResult, so the SDK receives the response already
                // marked as a registration.
                bean.isRegister = true;
                SQGameSDK.getInstance().onLoginResult(bean);
                CommonUtils.saveAccountInfo(username, password); //保存本地登录信息
                callback.onSuccess(bean.data); //给游戏回调登录信息
                // The dialog closes only on success. onFail and onError just show a toast and
                // leave the form open for another try.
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
