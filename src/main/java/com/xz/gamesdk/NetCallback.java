/*
 * A request ends in one of three ways: a parsed response, a failed state with a message, or an
 * exception.
 */
package com.xz.gamesdk;

import com.xz.gamesdk.bean.ResponseBean;

/**
 * 网络请求回调，都在主线程执行
 */
public interface NetCallback {
    void onSuccess(ResponseBean response);

    void onFail(int state, String msg);

    void onError(Exception e);
}
