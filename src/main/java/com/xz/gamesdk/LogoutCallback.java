/*
 * The SDK calls onLogout, with no arguments, when logging out.
 */
package com.xz.gamesdk;

public interface LogoutCallback {
    void onLogout();
}
