/*
 * Holds shared keys and flags: preference keys, manifest metadata names read through
 * CommonUtils.getMetaData, a success code, and the network error text.
 */
package com.xz.gamesdk.config;

public class Constant {
    /**
     * Not final, so it can be changed at run time, but Api reads it only once, when Api
     * initializes.
     */
    public static boolean IS_DEBUG_URL = false;   // 是否Debug模式
    /**
     * Separate from IS_DEBUG_URL; this flag does not choose the endpoints.
     */
    public static boolean IS_DEBUG = false;  // 是否Debug模式
    public static final String ACCOUNTINFO = "accountInfo";
    public static final String SPUUID = "spuuid";
    public static final String PERMISSION_TIME = "permissionTime";
    /**
     * Preference key for privacy consent; VIVOSDK.initVIVO passes the stored value into the SDK
     * config.
     */
    public static final String PRIVACY_OK = "privacyOk";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    public static final String CHANNEL_ID = "channelId";
    public static final String PACKAGE_NAME = "packageName";
    public static final String ACTIVATE = "activate";
    public static final int SUCCESS = 1;
    /**
     * Used as the toast and failure message when a request throws a network exception.
     */
    public static final String NET_ERROR = "网络异常，请稍后重试";
    public static final String SQ_CHANNEL_ID = "SQ_CHANNEL_ID";
    /**
     * Manifest metadata name for the channel app id, read at SDK init and again for each payment.
     */
    public static final String SQ_CHANNEL_APP_ID = "SQ_CHANNEL_APP_ID";
    public static final String SQ_CHANNEL_APP_SECRET = "SQ_CHANNEL_APP_SECRET";
    public static final String SQ_GAME_ID = "SQ_GAME_ID";
    public static final String SQ_GAME_KEY = "SQ_GAME_KEY";
    public static final String SQ_REQUEST_PERMISSION = "SQ_REQUEST_PERMISSION";
    public static final String SQ_JUMP_MAIN = "SQ_JUMP_MAIN";
    public static final String SQ_PACKAGE_NAME = "SQ_PACKAGE_NAME";
    public static final String SQ_SDK_VERSION = "SQ_SDK_VERSION";
    /**
     * Manifest metadata name read by pay to fill the version field.
     */
    public static final String SQ_PAY_VERSION = "SQ_PAY_VERSION";
    public static final String SQ_PACKAGE_VERSION = "SQ_PACKAGE_VERSION";
    public static boolean IS_EXIT = true;
}
