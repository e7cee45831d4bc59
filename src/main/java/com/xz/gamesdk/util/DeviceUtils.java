/*
 * Device details used in request fields: model and OS release from Build, a random UUID kept in
 * SPUtils under Constant.SPUUID, and the IMEI from TelephonyManager.
 */
package com.xz.gamesdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xz.gamesdk.SQApplication;
import com.xz.gamesdk.config.Constant;

import java.util.UUID;

public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 首次生成后保存，之后不变
     */
    public static String getUUID() {
        String uuid = SPUtils.getInstance().getString(Constant.SPUUID);
        // An empty stored value also produces a new UUID, which then replaces it.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.getInstance().put(Constant.SPUUID, uuid);
        }
        return uuid;
    }

    /**
     * 系统不允许读取时返回空串
     */
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) SQApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // A device that reports no ID gives an empty string, the same as a refused read.
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
