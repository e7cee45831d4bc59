package com.xz.gamesdk.util;

import android.util.Log;

import com.xz.gamesdk.config.Constant;

public class LogUtils {
    private static final String TAG = "SQGameSDK";

    public static void e(String msg) {
        if (Constant.IS_DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
