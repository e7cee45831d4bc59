package com.xz.gamesdk.util;

import android.widget.Toast;

import com.xz.gamesdk.SQApplication;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(SQApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
