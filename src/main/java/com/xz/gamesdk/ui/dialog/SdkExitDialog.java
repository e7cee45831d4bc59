/*
 * Exit confirmation. Cancel only closes the dialog. Confirm closes it and then calls the callback
 * given to setSDKExitCallBack, so the game's exit code runs after the dialog is gone; with no
 * callback set, confirm just closes.
 */
package com.xz.gamesdk.ui.dialog;

import android.content.Context;
import android.view.View;

import com.xz.gamesdk.SdkExitCallBack;

/**
 * 退出游戏弹框
 */
public class SdkExitDialog extends BaseDialog {

    private SdkExitCallBack sdkExitCallBack;

    public SdkExitDialog(Context context) {
        super(context);
    }

    /**
     * Any callback set before the player presses confirm is the one used.
     */
    public void setSDKExitCallBack(SdkExitCallBack sdkExitCallBack) {
        this.sdkExitCallBack = sdkExitCallBack;
    }

    @Override
    protected void initView() {
        setContentView("dialog_sq_exit");
    }

    @Override
    protected void initListener() {
        setOnClick(getView("tv_se_cancel"));
        setOnClick(getView("tv_se_true"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        if (viewId == getViewId("tv_se_cancel")) {
            dismiss();
        } else if (viewId == getViewId("tv_se_true")) {
            dismiss();
            if (sdkExitCallBack != null) {
                sdkExitCallBack.onExit();
            }
        }
    }
}
