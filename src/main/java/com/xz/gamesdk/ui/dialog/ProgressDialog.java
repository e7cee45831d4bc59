/*
 * Loading dialog that shows only the dialog_sq_progress layout; its listener, data and click hooks
 * are empty.
 */
package com.xz.gamesdk.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * 请求中的加载框
 */
public class ProgressDialog extends BaseDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView("dialog_sq_progress");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
