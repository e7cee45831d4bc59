package com.xz.gamesdk.util;

import java.util.Timer;

/**
 * 在线计时，登出时停止
 */
public class TimerUtils {
    private static TimerUtils instance;
    private Timer timer;

    public static synchronized TimerUtils getInstance() {
        if (instance == null) {
            instance = new TimerUtils();
        }
        return instance;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
