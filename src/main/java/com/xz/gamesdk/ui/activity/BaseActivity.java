/*
 * Base for the SDK's screens. onCreate runs initView, initListener and initData in that order, so
 * the views found in initView already exist when listeners and data touch them. Every view passed
 * to setOnClick routes its clicks to processClick. Layouts and views are looked up by resource
 * name through ResourceUtil. gameParams is the SQGameSDK object taken once, when the activity is
 * constructed.
 */
package com.xz.gamesdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.GameParams;
import com.xz.gamesdk.util.ResourceUtil;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected GameParams gameParams = SQGameSDK.getInstance().gameParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    private void init() {
        initView();
        initListener();
        initData();
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void processClick(View v);

    public void setContentView(String layoutResId) {
        int layoutId = ResourceUtil.getLayoutId(this, layoutResId);
        super.setContentView(layoutId);
    }

    public View getView(String resId) {
        return super.findViewById(ResourceUtil.getId(this, resId));
    }

    public int getViewId(String resId) {
        return ResourceUtil.getId(this, resId);
    }

    public <E extends View> void setOnClick(E view) {
        view.setOnClickListener(this);
    }
}
