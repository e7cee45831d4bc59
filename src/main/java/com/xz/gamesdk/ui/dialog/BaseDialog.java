/*
 * Provides the shared setup for the SDK's dialogs. onCreate runs the subclass hooks in order
 * (initView, initListener, initData) and then sizes and centres the window. Layouts and views are
 * looked up by resource name through ResourceUtil. Every view registered with setOnClick reports
 * to the subclass's processClick. Any countdown timer a subclass stores in timer is cancelled when
 * the dialog stops.
 */
package com.xz.gamesdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xz.gamesdk.ApiCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.GameParams;
import com.xz.gamesdk.util.ResourceUtil;
import com.xz.gamesdk.util.ScreenUtils;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    protected int height;
    protected ApiCallback callback;
    /**
     * Read from the SQGameSDK singleton when the dialog object is built, so the SDK's parameters
     * must already be set by then.
     */
    protected GameParams gameParams = SQGameSDK.getInstance().gameParams;
    /**
     * Subclasses that start a countdown assign it here so that onStop can cancel it.
     */
    protected CountDownTimer timer;//验证码倒计时，对话框关闭时停止

    public BaseDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "DialogStyle"));
        this.context = context;
    }

    public BaseDialog(Context context, int height) {
        super(context, ResourceUtil.getStyleId(context, "DialogStyle"));
        this.context = context;
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass hooks run before the window is sized, so the content view exists when the
        // attributes are applied.
        init();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int width = 0;
            if (ScreenUtils.isLandscape(context)) { //横屏
                // In landscape the width comes from the screen height, so a 1080 px tall screen
                // gives a 918 px wide dialog; in portrait the screen width is used.
                width = (int) (ScreenUtils.getScreenHeight(context) * 0.85);
            } else { //竖屏
                width = (int) (ScreenUtils.getScreenWidth(context) * 0.85);
            }
            params.width = width;
            // A height of 0, the value left by the one-argument constructor, means wrap content.
            params.height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    private void init() {
        // initView must find the views before initListener and initData use them.
        initView();
        initListener();
        initData();
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void processClick(View v);

    public void setContentView(String layoutResId) {
        int layoutId = ResourceUtil.getLayoutId(getContext(), layoutResId);
        super.setContentView(layoutId);
    }

    public View getView(String resId) {
        return super.findViewById(ResourceUtil.getId(getContext(), resId));
    }

    public int getViewId(String resId) {
        return ResourceUtil.getId(getContext(), resId);
    }

    public <E extends View> void setOnClick(E view) {
        view.setOnClickListener(this);
    }
}
