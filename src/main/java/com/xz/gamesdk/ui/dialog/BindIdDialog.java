/*
 * Collects a real name and an ID number and submits them to the ID-binding endpoint for the
 * logged-in user. Two text watchers switch the commit button's background between a drawable and a
 * colour resource, depending on whether both fields have text. processClick still checks for empty
 * fields before it calls bindIdTask. On success, the SDK's user is marked as authenticated and the
 * server's opt value goes to CommonUtils.disposeOpt. The user can also close or skip without
 * binding.
 */
package com.xz.gamesdk.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.ui.activity.WebViewActivity;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.ResourceUtil;
import com.xz.gamesdk.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证页面
 */
public class BindIdDialog extends BaseDialog {

    private EditText nameEt, idEt;
    private TextView fcmTv;
    private Button commitBtn;
    private ImageView showPswIv;
    private TextView idTestTv;
    /**
     * Whether the ID field shows plain text; it starts false, and each tap of the eye icon flips
     * it.
     */
    private boolean isIdVisible;

    public BindIdDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView("dialog_sq_bind_id");
        nameEt = (EditText) getView("et_sbi_name");
        idEt = (EditText) getView("et_sbi_id");
        idTestTv = (TextView) getView("tv_sbi_idtest");
        commitBtn = (Button) getView("btn_sbi_commit");
        fcmTv = (TextView) getView("tv_sbi_fcm");
        showPswIv = (ImageView) getView("iv_sbi_show_psw");
    }

    @Override
    protected void initListener() {
        setOnClick(getView("iv_sbi_close"));
        setOnClick(commitBtn);
        setOnClick(getView("btn_sbi_play"));
        setOnClick(fcmTv);
        setOnClick(showPswIv);
    }

    @Override
    protected void initData() {
        fcmTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Shows SQGameSDK's idNo as a sample; a long press copies that same value to the
        // clipboard.
        idTestTv.setText("身份证号，如：" + SQGameSDK.getInstance().idNo);
        idTestTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData 设置纯文本
                ClipData mClipData = ClipData.newPlainText(null, SQGameSDK.getInstance().idNo);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.show("复制成功");
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule from their own side: the button looks active
                // only when this field and the other one are non-empty. Only the background
                // changes, and the button stays clickable either way.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(idEt.getText().toString())) {
                    commitBtn.setBackgroundResource(ResourceUtil.getDrawableId(context,"sq_ic_login_btn"));
                }else
                    commitBtn.setBackgroundResource(ResourceUtil.getColorId(context,"FF8E8E93"));
            }
        });
        idEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the name watcher, reading the name field instead.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(nameEt.getText().toString())){
                    commitBtn.setBackgroundResource(ResourceUtil.getDrawableId(context,"sq_ic_login_btn"));
                }else
                    commitBtn.setBackgroundResource(ResourceUtil.getColorId(context,"FF8E8E93"));
            }
        });
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        if (viewId == getViewId("iv_sbi_close")) {
            dismiss();
        } else if (viewId == getViewId("btn_sbi_commit")) { //提交
            String nameStr = nameEt.getText().toString().trim();
            String idStr = idEt.getText().toString().trim();
            // The name is checked before the ID, so when both are empty only the name message
            // appears.
            if (TextUtils.isEmpty(nameStr)) {
                ToastUtils.show("真实姓名不能为空");
                return;
            } else if (TextUtils.isEmpty(idStr)) {
                ToastUtils.show("身份证号码不能为空");
                return;
            }
            bindIdTask(nameStr, idStr);
        } else if (viewId == getViewId("btn_sbi_play")) { //直接游戏
            // Closes without binding, leaving userBean.auth unchanged.
            dismiss();
        } else if (viewId == getViewId("tv_sbi_fcm")) {
            // The link opens only when fcmNewsUrl is set; otherwise the tap does nothing.
            if (!TextUtils.isEmpty(SQGameSDK.getInstance().fcmNewsUrl)) {
                context.startActivity(new Intent(context, WebViewActivity.class).putExtra("web_url", SQGameSDK.getInstance().fcmNewsUrl));
            }
        } else if (viewId == getViewId("iv_sbi_show_psw")) {
            if (!isIdVisible) {
                isIdVisible = true;
                idEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                isIdVisible = false;
                idEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            showPswIv.setImageResource(ResourceUtil.getDrawableId(context, isIdVisible ? "sq_ic_login_cansee" : "sq_ic_login_nosee"));
            // Keeps the cursor at the end of the ID after switching between plain and masked
            // display.
            idEt.setSelection(idEt.getText().length());
        }
    }

    /**
     * 认证任务
     */
    private void bindIdTask(String name, String id) {
        Map<String, String> map = new HashMap<>();
        // uid and sdkToken come from SQGameSDK's userBean, so a user must be logged in before this
        // runs.
        map.put("uid", SQGameSDK.getInstance().userBean.uid);
        map.put("token", SQGameSDK.getInstance().userBean.sdkToken);
        map.put("name", name);
        map.put("id_no", id);
        OkHttpUtils.getInstance().post(Api.BIND_ID, map, new ProgressDialog(context), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                ToastUtils.show("恭喜身份认证成功");
                // The flag is set before disposeOpt is called with the server's opt value and
                // message, and the dialog closes last.
                SQGameSDK.getInstance().userBean.auth = true;
                int opt = response.jsonObj.optInt("opt");
                CommonUtils.disposeOpt(opt, response.msg);
                dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the dialog stays open and shows the server's message, so the user can
                // correct the input.
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show(Constant.NET_ERROR);
            }
        });
    }
}
