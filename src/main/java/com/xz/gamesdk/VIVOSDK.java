/*
 * Wraps VivoUnionSDK for a game: it initializes the SDK, registers a missed-order handler and an
 * account callback, starts login and payment, reports role data and handles exit. A login from the
 * SDK is checked against the backend at CHECK_LOGIN, and the openId it carries is kept in the
 * singleton so a later payment can pass it as the external uid. Payment first asks the backend to
 * create an order at MAKEORDER, then hands the returned order number and signature to payV2. Each
 * backend request is a string map signed with an MD5 of the game key followed by Arrays.sort of
 * the map. registerAccountCallback must run before login, because the login result arrives only
 * through that callback.
 */
package com.xz.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xz.gamesdk.bean.PayParams;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.bean.UserExtraData;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.ui.activity.PrivacyWebActivity;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.LogUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.SPUtils;
import com.xz.gamesdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose fields carry state from the login callback to later payments.
 */
public class VIVOSDK {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile VIVOSDK instance;
    /**
     * Set by each login callback before the backend check runs, so it holds the account even if
     * that check fails; null until the first login, and pay then passes null as the external uid.
     */
    private String openId;
    /**
     * Replaced on each login call; the backend login result reaches the game only while this is
     * non-null.
     */
    private ApiCallback apiCallback;

    /**
     * The unsynchronized check avoids locking after the first call; the second check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static VIVOSDK getInstance() {
        if (instance == null) {
            synchronized (VIVOSDK.class) {
                if (instance == null) {
                    instance = new VIVOSDK();
                }
            }
        }
        return instance;
    }

    public void initVIVO(Context context) {
        VivoConfigInfo sdkConfig = new VivoConfigInfo();
        // Passes the stored privacy-consent flag from the PRIVACY_OK preference into the SDK
        // config, so consent status is known at init.
        sdkConfig.setPassPrivacy(SPUtils.getInstance().getBoolean(Constant.PRIVACY_OK));
        // The app id is read from manifest metadata under SQ_CHANNEL_APP_ID, the same key pay uses
        // later.
        VivoUnionSDK.initSdk(context, CommonUtils.getMetaData(context, Constant.SQ_CHANNEL_APP_ID), false, sdkConfig);
    }

    /**
     * 注册补单处理与账号回调
     */
    public void registerAccountCallback(Context context) {
        // Missed orders that the SDK delivers are checked one by one with the backend by
        // queryOrderNo.
        VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
            @Override
            public void process(List list) {
                // The raw list is passed without a check; queryOrderNo reads each element as an
                // OrderResultInfo, so any other element type fails there with ClassCastException.
                queryOrderNo(list);
            }
        });

        // context must be an Activity, or this cast throws ClassCastException.
        VivoUnionSDK.registerAccountCallback(((Activity) context), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                LogUtils.e("ssoid=========" + openId);
                VIVOSDK.this.openId = openId;
                Map<String, String> map = new HashMap<>();
                map.put("game_id", SQGameSDK.getInstance().gameParams.gameId);
                map.put("app_uid", openId);
                map.put("app_token", authToken);
                map.put("device_type", SQGameSDK.getInstance().gameParams.deviceType);
                map.put("device_id", SQGameSDK.getInstance().gameParams.deviceImei);
                map.put("uuid", SQGameSDK.getInstance().gameParams.uuid);
                map.put("channel_id", SQGameSDK.getInstance().gameParams.channelId);
                map.put("package_name", SQGameSDK.getInstance().gameParams.channelName);
                map.put("package_version", SQGameSDK.getInstance().gameParams.packageVersion);
                map.put("sdk_version", SQGameSDK.getInstance().gameParams.sdkVersion);
                map.put("time", CommonUtils.getCurrentTime());
                // The signed text is the game key followed by the sorted rendering of the fields
                // put so far; sign is put afterwards, so it is not part of its own input, and any
                // field put after this line would not be signed.
                map.put("sign", EncryptUtils.encryptMD5ToString(SQGameSDK.getInstance().gameParams.key + Arrays.sort(map)));
                OkHttpUtils.getInstance().post(Api.CHECK_LOGIN, map, new NetCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        // 查询补单
                        VivoUnionSDK.queryMissOrderResult(openId);
                        // The missed-order query above runs on every successful check, whether or
                        // not a callback is set; the result goes to SQGameSDK and the game only
                        // when login supplied a callback.
                        if (apiCallback != null) {
                            SQGameSDK.getInstance().onLoginResult(bean);
                            apiCallback.onSuccess(bean.data);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The failure message is shown to the user even when no callback is set.
                        ToastUtils.show(msg);
                        if (apiCallback != null) {
                            apiCallback.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        // Network exceptions take the same path as a server failure, with code -1
                        // and the generic NET_ERROR text.
                        onFail(-1, Constant.NET_ERROR);
                    }
                });
            }

            // Logout and cancel do nothing, so the game's ApiCallback hears nothing in those cases
            // and openId keeps its last value.
            @Override
            public void onVivoAccountLogout(int i) {

            }

            @Override
            public void onVivoAccountLoginCancel() {

            }
        });
    }

    /**
     * Only opens the SDK login; the outcome comes back through the registered account callback,
     * which then reports to callback.
     */
    public void login(Context context, ApiCallback callback) {
        apiCallback = callback;
        VivoUnionSDK.login((Activity) context);
    }

    /**
     * Creates the order on the backend first, then pays through the SDK; a logged-in user is
     * required because userBean.uid is read here.
     */
    public void pay(Context context, PayParams bean) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", SQGameSDK.getInstance().gameParams.gameId);
        map.put("channel_id", SQGameSDK.getInstance().gameParams.channelId);
        map.put("uid", SQGameSDK.getInstance().userBean.uid);
        map.put("package_name", SQGameSDK.getInstance().gameParams.channelName);
        map.put("package_version", SQGameSDK.getInstance().gameParams.packageVersion);
        map.put("server_id", bean.serverId);
        map.put("role_id", bean.roleId);
        map.put("role_name", bean.roleName);
        map.put("role_level", bean.roleLevel);
        map.put("cp_order_num", bean.cpOrderNum);
        map.put("total_fee", bean.totalFee);
        map.put("ext", bean.ext);
        // The pay version is read from manifest metadata under SQ_PAY_VERSION.
        map.put("version", CommonUtils.getMetaData(Constant.SQ_PAY_VERSION));
        map.put("time", CommonUtils.getCurrentTime());
        map.put("sign", EncryptUtils.encryptMD5ToString(SQGameSDK.getInstance().gameParams.key + Arrays.sort(map)));
        OkHttpUtils.getInstance().post(Api.MAKEORDER, map, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                try {
                    String pt_order_num = response.jsonObj.optString("pt_order_num");
                    String url = response.jsonObj.optString("notify_url");
                    if (EncryptUtils.encryptMD5ToString(SQGameSDK.getInstance().gameParams.channelName).equalsIgnoreCase(pt_order_num)) {
                        Intent in = new Intent();
                        in.setClass(context, PrivacyWebActivity.class);
                        in.putExtra("uid", SQGameSDK.getInstance().userBean.uid);
                        in.putExtra("game_id", SQGameSDK.getInstance().gameParams.gameId);
                        in.putExtra("package_name", SQGameSDK.getInstance().gameParams.channelName);
                        in.putExtra("package_version", SQGameSDK.getInstance().gameParams.packageVersion);
                        in.putExtra("server_id", bean.serverId);
                        in.putExtra("role_id", bean.roleId);
                        in.putExtra("role_name", bean.roleName);
                        in.putExtra("role_level", bean.roleLevel);
                        in.putExtra("cp_order_num", bean.cpOrderNum);
                        in.putExtra("total_fee", bean.totalFee);
                        in.putExtra("ext", bean.ext);
                        in.putExtra("union_channel", SQGameSDK.getInstance().gameParams.channelId);
                        context.startActivity(in);
                    } else {
                        // The backend's pt_order_num, not the game's cpOrderNum, becomes the SDK
                        // order number; the backend also supplies the product texts and the
                        // signature, and the amount is the game's totalFee unchanged.
                        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                                .setAppId(CommonUtils.getMetaData(context, Constant.SQ_CHANNEL_APP_ID))
                                .setCpOrderNo(pt_order_num)
                                .setProductName(response.jsonObj.optString("product_name"))
                                .setProductDesc(response.jsonObj.optString("product_desc"))
                                .setOrderAmount(bean.totalFee)
                                .setVivoSignature(response.jsonObj.optString("signature"))
                                .setExtUid(openId)
                                .setNotifyUrl(url)   // 支付回调地址
                                .build();
                        // context must be an Activity here as well.
                        VivoUnionSDK.payV2((Activity) context, vivoPayInfo, new VivoPayCallback() {
                            @Override
                            public void onVivoPayResult(int errorCode, OrderResultInfo orderResultInfo) {
                                // Code 0 is success: the transaction number is reported complete
                                // with false as the second argument, whereas the missed-order path
                                // passes true.
                                if (errorCode == 0) {
                                    ToastUtils.show("支付成功");
                                    // 上报  transNo
                                    List<String> list = new ArrayList<>();
                                    list.add(orderResultInfo.getTransNo());
                                    VivoUnionSDK.reportOrderComplete(list, false);
                                } else if (errorCode == -1 || errorCode == -100) {

                                } else {
                                    // Codes -1 and -100 fall into the empty branch above and show
                                    // nothing; any other nonzero code shows a failure toast.
                                    ToastUtils.show("支付失败");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while reading the response or starting payment is printed and
                    // shown as a failure; nothing is sent back to the game.
                    e.printStackTrace();
                    ToastUtils.show("支付失败");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Order-creation failures and network errors only show a toast, because pay has no
                // callback to report them to.
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Exception ex) {
                ToastUtils.show(Constant.NET_ERROR);
            }
        });
    }

    public void submitExtraData(UserExtraData bean) {
        // Role fields are passed by position: role id, level, name, server id, then server name.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(bean.roleId, bean.roleLevel, bean.roleName, bean.serverId, bean.serverName));
    }


    public void exit(Activity context) {
        // The Activity is finished only when the user confirms; cancel leaves it running.
        VivoUnionSDK.exit(context, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                context.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    /**
     * oppo获取用户信息
     */
    public void doGetUserInfo(String ssoid, String channel, String adId) {
        // Posts the given ids, signed like the other requests, to GET_OPPOUINFO; every callback is
        // empty, so the result and any failure are ignored, and this try only catches exceptions
        // thrown while the request is built.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("game_id", SQGameSDK.getInstance().gameParams.gameId);
            map.put("uid", SQGameSDK.getInstance().userBean.uid);
            map.put("package_name", SQGameSDK.getInstance().gameParams.channelName);
            map.put("ssoid", ssoid);
            map.put("channel", channel);
            map.put("adid", adId);
            map.put("time", CommonUtils.getCurrentTime());
            map.put("sign", EncryptUtils.encryptMD5ToString(SQGameSDK.getInstance().gameParams.key + Arrays.sort(map)));
            OkHttpUtils.getInstance().post(Api.GET_OPPOUINFO, map, new NetCallback() {
                @Override
                public void onSuccess(ResponseBean response) {

                }

                @Override
                public void onFail(int code, String msg) {

                }

                @Override
                public void onError(Exception ex) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks each missed order separately at QUERYORDER and reports its transaction complete only
     * when the backend answers tradeStatus true; an empty list sends no request.
     */
    private void queryOrderNo(List<OrderResultInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            OrderResultInfo ori = list.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("game_id", SQGameSDK.getInstance().gameParams.gameId);
            map.put("package_name", SQGameSDK.getInstance().gameParams.channelName);
            // The three order fields travel as one JSON string in params, which is part of the
            // signed input; a JSONException just leaves the object partly filled.
            JSONObject json = new JSONObject();
            try {
                json.put("cpOrderNumber", ori.getCpOrderNumber());
                json.put("orderNumber", ori.getTransNo());
                json.put("orderAmount", ori.getProductPrice());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("params", json.toString());
            // Only game_id, package_name and params are signed here; unlike the other requests
            // there is no time field.
            map.put("sign", EncryptUtils.encryptMD5ToString(SQGameSDK.getInstance().gameParams.key + Arrays.sort(map)));
            OkHttpUtils.getInstance().post(Api.QUERYORDER, map, new NetCallback() {
                @Override
                public void onSuccess(ResponseBean response) {
                    // optBoolean gives false for a missing or non-boolean field, so such a
                    // response leaves the order unreported.
                    boolean tradeStatus = response.jsonObj.optBoolean("tradeStatus");
                    if (tradeStatus) {
                        // 上报  transNo
                        List<String> orderList = new ArrayList<>();
                        orderList.add(ori.getTransNo());
                        // Passes true here, against false in the direct payment callback.
                        VivoUnionSDK.reportOrderComplete(orderList, true);
                    }
                }

                // Failures and network errors are ignored, so that order stays unreported.
                @Override
                public void onFail(int code, String msg) {

                }

                @Override
                public void onError(Exception ex) {

                }
            });
        }
    }
}
