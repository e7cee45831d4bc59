/*
 * Static helpers used by the dialogs and the SDK. Those that take no Context reach the app through
 * SQApplication's static context, so they rely on SQApplication.onCreate having run. The saved
 * account list is one base64 JSON array kept in SPUtils under Constant.ACCOUNTINFO; getAccountInfo
 * decodes it, and saveAccountInfo rewrites the whole value. Account and password input share one
 * format rule, and checkFormat reports problems as toasts instead of returning a reason.
 */
package com.xz.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xz.gamesdk.SQApplication;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.ui.dialog.BindIdDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    //账号与密码：6-20位字母、数字、下划线
    private static final String FORMAT = "^\\w{6,20}$";

    public static String getMetaData(String key) {
        return getMetaData(SQApplication.getContext(), key);
    }

    /**
     * 读取manifest中application的meta-data，数字值也按字符串返回，没有时返回空串
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all; that case falls
            // through to the empty string.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前时间，秒
     */
    public static String getCurrentTime() {
        // Integer division drops the milliseconds, so 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 附加数据，本渠道包没有
     */
    public static String getExtraData() {
        return "";
    }

    /**
     * 登录后服务器下发的操作：1 实名认证，其他非0 提示msg
     */
    public static void disposeOpt(int opt, String msg) {
        // 0 means nothing to do; 1 opens the ID dialog on the SDK's held activity; any other value
        // shows msg.
        if (opt == 1) {
            new BindIdDialog(SQGameSDK.getInstance().reference.get()).show();
        } else if (opt != 0) {
            ToastUtils.show(msg);
        }
    }

    /**
     * 打开SQ_JUMP_MAIN配置的游戏主界面
     */
    public static void jumpMain(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, getMetaData(activity, Constant.SQ_JUMP_MAIN));
        activity.startActivity(intent);
        // Finishing the caller removes the launch screen, so back from the game does not return to
        // it.
        activity.finish();
    }

    /**
     * Each check returns at its first failure with its own toast. For example, account "ab" with
     * an empty password reports only the account format.
     */
    public static boolean checkFormat(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("账号不能为空");
            return false;
        }
        if (!account.matches(FORMAT)) {
            ToastUtils.show("账号6-20位字母、数字、下划线");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("密码不能为空");
            return false;
        }
        if (!isPasswordCorrect(password)) {
            ToastUtils.show("密码6-20位字母、数字、下划线");
            return false;
        }
        return true;
    }

    public static boolean isPasswordCorrect(String password) {
        return password.matches(FORMAT);
    }

    /**
     * 本地保存的账号，base64的JSON数组 [{username, password}]，最新的在最后
     */
    public static JSONArray getAccountInfo() {
        // An empty or missing stored value and text that isn't valid JSON both end in an empty
        // array, so callers never receive null.
        String base64Info = SPUtils.getInstance().getString(Constant.ACCOUNTINFO);
        try {
            if (!TextUtils.isEmpty(base64Info)) {
                return new JSONArray(new String(EncodeUtils.base64Decode(base64Info)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    public static void saveAccountInfo(String username, String password) {
        // Entries with the same username are dropped and the new one is appended, so names stay
        // unique and the latest is last. Saving A over [A, B] gives [B, A] with A's new password.
        JSONArray oldInfo = getAccountInfo();
        JSONArray newInfo = new JSONArray();
        try {
            for (int i = 0; i < oldInfo.length(); i++) {
                JSONObject account = oldInfo.getJSONObject(i);
                if (!username.equals(account.optString(Constant.USERNAME))) {
                    newInfo.put(account);
                }
            }
            newInfo.put(new JSONObject().put(Constant.USERNAME, username).put(Constant.PASSWORD, password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole array is encoded again and overwrites the stored value.
        SPUtils.getInstance().put(Constant.ACCOUNTINFO, EncodeUtils.base64Encode2String(newInfo.toString().getBytes()));
    }

    /**
     * 应用已安装返回1，否则0
     */
    public static int getAppInfo(String packageName) {
        // Flags 0 ask for no extra package details; the lookup only needs to succeed or throw.
        try {
            SQApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
