/*
 * Carries an SDK result to the game: data on success, state and message on failure.
 */
package com.xz.gamesdk;

/**
 * 游戏接收SDK结果的回调
 */
public interface ApiCallback {
    void onSuccess(String data);

    void onFailure(int state, String msg);
}
