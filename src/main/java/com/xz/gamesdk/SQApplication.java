/*
 * Holds the application context in a static field for SQApplication.getContext; that field stays
 * null until onCreate runs. Helpers that take no Context use it.
 */
package com.xz.gamesdk;

import android.app.Application;
import android.content.Context;

/**
 * SDK的Application：保存全局Context，并初始化VIVO
 */
public class SQApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        VIVOSDK.getInstance().initVIVO(this);
    }
}
