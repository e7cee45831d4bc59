/*
 * Stand-in for the VIVO union SDK (com.vivo.unionsdk.open), a sign-in and billing service that no
 * package registry serves. Only what the project calls; a game ships the real SDK.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Signs in one account of its own, records what it is told, answers every payment unpaid unless a
 * test says otherwise, and holds no missed orders unless a test adds one.
 */
public class VivoUnionSDK {
    /** Neither success (0) nor the cancel codes (-1, -100): a payment that did not go through. */
    public static final int PAY_UNPAID = -2;

    public static final String USER_NAME = "vivo_" + UUID.randomUUID().toString().substring(0, 8);
    public static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "");
    public static final String AUTH_TOKEN = UUID.randomUUID().toString();

    public static String appId;
    public static VivoConfigInfo configInfo;
    public static boolean privacyAgreed;
    public static final List<VivoRoleInfo> roleInfos = new ArrayList<>();
    public static final List<String> completedOrders = new ArrayList<>();
    public static final List<OrderResultInfo> missOrders = new ArrayList<>();

    private static boolean answerPaid;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderEventHandler;

    /** Test hook: payments from now on answer paid (true) or unpaid (false, the default). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        VivoUnionSDK.appId = appId;
        VivoUnionSDK.configInfo = configInfo;
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    public static void login(Activity activity) {
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogin(USER_NAME, OPEN_ID, AUTH_TOKEN);
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        OrderResultInfo result = new OrderResultInfo(payInfo.cpOrderNo, "vivo" + System.nanoTime(), payInfo.orderAmount);
        callback.onVivoPayResult(answerPaid ? 0 : PAY_UNPAID, result);
    }

    public static void queryMissOrderResult(String openId) {
        if (missOrderEventHandler != null && !missOrders.isEmpty()) {
            missOrderEventHandler.process(new ArrayList<>(missOrders));
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        completedOrders.addAll(transNos);
        missOrders.removeIf(order -> transNos.contains(order.getTransNo()));
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        roleInfos.add(roleInfo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }
}
