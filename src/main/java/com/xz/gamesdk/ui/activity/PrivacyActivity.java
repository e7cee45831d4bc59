/*
 * Startup screen that gets privacy consent, optionally asks for storage permissions, and then
 * hands off to CommonUtils.jumpMain after a two-second delay. Two SPUtils keys carry state across
 * launches. "privacyOk" records consent. "permissionTime" stamps when the permission prompt was
 * last skipped or refused. Without consent, a PrivacyDialog is shown. Confirming it reports
 * consent and moves on without asking for permissions in that launch. With consent,
 * requestPermission either jumps straight away or asks the system and jumps from
 * onRequestPermissionsResult.
 */
package com.xz.gamesdk.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xz.gamesdk.ui.dialog.PrivacyDialog;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.ResourceUtil;
import com.xz.gamesdk.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void initView() {
        // Builds the screen in code with no layout resource: a full-screen FrameLayout whose
        // background drawable is found by name.
        FrameLayout fl = new FrameLayout(this);
        fl.setBackgroundResource(ResourceUtil.getDrawableId(this, "sq_bg_privacy"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fl.setLayoutParams(lp);
        setContentView(fl);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        boolean isOK = SPUtils.getInstance().getBoolean("privacyOk");
        if (isOK) {
            requestPermission();
        } else {
            PrivacyDialog dialog = new PrivacyDialog(PrivacyActivity.this);
            dialog.setOnClickConfirmListener(new PrivacyDialog.OnClickConfirmListener() {
                @Override
                public void onConfirm() {
                    // Stamping permissionTime at consent time means a relaunch within six hours
                    // skips the permission prompt too. This launch never reaches
                    // requestPermission.
                    VivoUnionSDK.onPrivacyAgreed(PrivacyActivity.this);
                    SPUtils.getInstance().put("privacyOk", true);
                    SPUtils.getInstance().put("permissionTime", System.currentTimeMillis());
                    jump();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches the code passed in requestPermission. Any denied permission
        // restamps permissionTime, which starts a new six-hour quiet window. The hand-off happens
        // whether or not the permissions were granted.
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    SPUtils.getInstance().put("permissionTime", System.currentTimeMillis());
                }
            }
            jump();
        }
    }

    private void requestPermission() {
        // Below Android 6.0, permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            jump();
        } else {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            List<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // Only permissions not yet held are collected, so an already granted one is never
                // asked for again.
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.isEmpty()) {
                jump();
            } else {
                // don't ask again within 6 hours of the last request
                long permissionTime = SPUtils.getInstance().getLong("permissionTime");
                // The window is 3600 * 1000 * 6 = 21,600,000 ms, six hours; the int product fits
                // before it is added to the long. Example: stamped at T. At T+5h this jumps
                // without a prompt. At T+7h it asks again. A stored value of 0 or less always
                // asks.
                if (permissionTime > 0 && permissionTime + 3600 * 1000 * 6 > System.currentTimeMillis()) {
                    jump();
                } else {
                    String[] permissionsArr = mPermissionList.toArray(new String[0]);
                    ActivityCompat.requestPermissions(this, permissionsArr, 100);
                }
            }

        }
    }

    /**
     * Every path ends here. new Handler() binds to the calling thread's Looper, so the 2000 ms
     * delayed hand-off runs on that thread.
     */
    private void jump() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.jumpMain(PrivacyActivity.this);
            }
        }, 2000);
    }
}
