package com.xz.gamesdk.util;

import android.content.Context;
import android.content.res.Configuration;

import com.xz.gamesdk.SQApplication;

public class ScreenUtils {

    public static boolean isLandscape() {
        return isLandscape(SQApplication.getContext());
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(SQApplication.getContext());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
