/*
 * Holds the backend endpoint URLs as string constants. Three base domains are chosen once, in the
 * static initializer, from Constant.IS_DEBUG_URL: test hosts when it is true, production hosts
 * otherwise. Each endpoint is one of those bases plus a query naming a controller and an action,
 * and is computed during class initialization, so changing IS_DEBUG_URL after Api has loaded
 * changes none of them.
 */
package com.xz.gamesdk.config;

public class Api {
    /**
     * These three pages are fixed and do not depend on IS_DEBUG_URL.
     */
    public static final String CHANNEL_YH_URL = "https://api.sdk-site.example/partner_yh.html";
    public static final String CHANNEL_YS_URL = "https://api.sdk-site.example/partner_ys.html";
    public static final String AGREEMENT_URL = "https://api.sdk-site.example/reg.html";

    /**
     * The three domains are assigned only in the static block below and are read once by the
     * endpoint constants.
     */
    private static String USER_DOMAIN;  // 用户中心
    private static String PAY_DOMAIN;  // 聚合支付
    private static String LY_DOMAIN;

    static {
        // This block must stay above the endpoint constants: static initializers run in textual
        // order, and a constant placed before it would be built from a null domain, giving a URL
        // that starts with "null".
        if (Constant.IS_DEBUG_URL) {
            USER_DOMAIN = "http://api.sdk-test.example/";  // 用户中心
            PAY_DOMAIN = "http://fu.sdk-test.example/";  // 聚合支付
            LY_DOMAIN = "http://mix.sdk-test.example/";
        } else {
            USER_DOMAIN = "https://wan.sdk-site.example/";  // 用户中心
            PAY_DOMAIN = "https://fu.sdk-site.example/";  // 聚合支付
            LY_DOMAIN = "https://mix.sdk-site.example/";
        }
    }

    /****************************************** 聚合支付 ******************************************/

    public static final String PAY = PAY_DOMAIN + "?ct=qian";

    /****************************************** 用户中心 ******************************************/

    public static final String LOGIN = USER_DOMAIN + "?ct=user&ac=login";
    public static final String REGISTER = USER_DOMAIN + "?ct=user&ac=reg";
    public static final String FIND_PASSWORD = USER_DOMAIN + "?ct=user&ac=resetPwd";
    /**
     * Resolves to the same URL as REGISTER.
     */
    public static final String PHONE_LOGIN = USER_DOMAIN + "?ct=user&ac=reg";
    public static final String PHONE_LOGINCODE = USER_DOMAIN + "?ct=user&ac=verity";
    public static final String BIND_PHONE = USER_DOMAIN + "?ct=safe&ac=bind";
    public static final String BIND_PHONE_CODE = USER_DOMAIN + "?ct=safe&ac=verity";
    public static final String CHANGE_PASSWORD = USER_DOMAIN + "?ct=safe&ac=modifyPwd";
    public static final String BIND_ID = USER_DOMAIN + "?ct=safe&ac=realAuth";
    public static final String LOGOUT = USER_DOMAIN + "?ct=safe&ac=quit";
    public static final String DATA_ACTIVE = USER_DOMAIN + "?ct=user&ac=active";
    public static final String REGISTER_PASSWORD = USER_DOMAIN + "?ct=user&ac=init";
    public static final String LOGIN_CHECK = USER_DOMAIN + "time.php";
    public static final String ENTER_DATA = USER_DOMAIN + "?ct=user&ac=role";

    public static final String VERIFY_BIND_ID = USER_DOMAIN + "?ct=safe&ac=isRealAuth";
    public static final String GET_QQ = USER_DOMAIN + "?ct=safe&ac=qqGroup";

    /****************************************** 聚合登录******************************************/

    public static final String CHECK_LOGIN = LY_DOMAIN + "?ct=user&ac=login";   // 登录
    public static final String MAKEPARAM = LY_DOMAIN + "?ct=pay&ac=makeParam";
    /**
     * CHECK_LOGIN, MAKEORDER, QUERYORDER and GET_OPPOUINFO are the endpoints that VIVOSDK posts
     * to, all on LY_DOMAIN.
     */
    public static final String MAKEORDER = LY_DOMAIN + "?ct=pay&ac=makeOrder";
    /**
     * Ends with an empty package_name parameter, so callers append the package name directly to
     * this string.
     */
    public static final String INTERCEPT_URL = LY_DOMAIN + "?ct=other&ac=oppo&package_name=";
    /**
     * From here on the domains are mixed: INIT_SDK and several others use USER_DOMAIN and KJZF
     * uses PAY_DOMAIN, even under the login heading.
     */
    public static final String INIT_SDK = USER_DOMAIN + "?ct=construct&ac=init";
    public static final String GET_IMAGE = USER_DOMAIN + "?ct=construct&ac=image";
    public static final String DETECT = USER_DOMAIN + "?ct=user&ac=detect";
    public static final String IS_BIND_PHONE = USER_DOMAIN + "?ct=safe&ac=isBind";
    public static final String ANNOUNCEMENT = USER_DOMAIN + "?ct=construct&ac=announcement";
    public static final String KJZF = PAY_DOMAIN + "?ct=kjFu&ac=makeOrder";
    public static final String APLST = USER_DOMAIN + "?ct=user&ac=aplst";
    public static final String FCMIFOPEN = USER_DOMAIN + "?ct=user&ac=fcmIfOpen";
    public static final String WORKWEIXIN = USER_DOMAIN + "?ct=construct&ac=workweixin";
    public static final String GET_OPPOUINFO = LY_DOMAIN + "?ct=other&ac=oppoUinfo";
    public static final String QUERYORDER = LY_DOMAIN + "?ct=pay&ac=queryOrder";


}
