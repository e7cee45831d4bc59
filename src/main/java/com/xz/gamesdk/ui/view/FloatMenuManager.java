/*
 * Lazily created singleton guarded by a synchronized getter; hideFloatMenu sets the floating view
 * GONE and does nothing while none is held.
 */
package com.xz.gamesdk.ui.view;

import android.view.View;

/**
 * 悬浮菜单，登出时隐藏
 */
public class FloatMenuManager {
    private static FloatMenuManager instance;
    private View floatView;

    public static synchronized FloatMenuManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuManager();
        }
        return instance;
    }

    public void hideFloatMenu() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }
}
