package com.xz.gamesdk;

/**
 * 游戏传入的退出回调（渠道退出由VIVO处理）
 */
public interface ExitCallBack {
}
