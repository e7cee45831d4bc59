/*
 * SdkExitDialog calls onExit only after confirm, and only after the dialog has been dismissed.
 */
package com.xz.gamesdk;

/**
 * SDK退出弹框点击确定后的回调
 */
public interface SdkExitCallBack {
    void onExit();
}
