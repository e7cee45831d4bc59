package com.xz.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.xz.gamesdk.bean.GameParams;
import com.xz.gamesdk.bean.PayParams;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.bean.UserBean;
import com.xz.gamesdk.bean.UserExtraData;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.ui.activity.PrivacyWebActivity;
import com.xz.gamesdk.ui.dialog.AnnouncementDialog;
import com.xz.gamesdk.ui.dialog.ProgressDialog;
import com.xz.gamesdk.ui.dialog.SdkExitDialog;
import com.xz.gamesdk.ui.view.FloatMenuManager;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.DeviceUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.LogUtils;
import com.xz.gamesdk.util.MyTask;
import com.xz.gamesdk.util.NetworkUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.SPUtils;
import com.xz.gamesdk.util.TimerUtils;
import com.xz.gamesdk.util.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SQGameSDK {
    private static SQGameSDK instance;

    public GameParams gameParams;

    public WeakReference<Activity> reference;

    //用户登录后返回的信息
    public UserBean userBean;

    public LogoutCallback onLogoutCallback;

    //qq
    public String kfQq;

    public String imageCode;
    public String edition;
    public int dt;
    public int announce;
    public String idNo;
    public String upurl;
    public String upvs;

    public String fcmNewsUrl;
    public int kfSwitch;

    //拦截状态码
    public int state;
    public int needAuth;

    public static SQGameSDK getInstance() {
        if (instance == null) {
            synchronized (SQGameSDK.class) {
                if (instance == null) {
                    instance = new SQGameSDK();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String gameId, String key) {
        init(activity);
    }

    public void init(Activity activity) {
        reference = new WeakReference<>(activity);
        gameParams = new GameParams();
        gameParams.deviceName = DeviceUtils.getModel();
        gameParams.deviceVersion = DeviceUtils.getSysVersion();
        gameParams.gameId = CommonUtils.getMetaData("SQ_GAME_ID");
        gameParams.key = CommonUtils.getMetaData("SQ_GAME_KEY");
        gameParams.packageVersion = CommonUtils.getMetaData("SQ_PACKAGE_VERSION");
        gameParams.sdkVersion = CommonUtils.getMetaData("SQ_SDK_VERSION");
        getChannel();
        if (TextUtils.isEmpty(gameParams.channelName) || TextUtils.isEmpty(gameParams.channelId)) {
            gameParams.channelName = CommonUtils.getMetaData("SQ_PACKAGE_NAME");
            gameParams.channelId = CommonUtils.getMetaData("SQ_CHANNEL_ID");
        }
        //注册VIVO回调
        VIVOSDK.getInstance().registerAccountCallback(reference.get());
        //开启权限申请
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //不用请求权限，直接获取imei，uuid
            gameParams.uuid = DeviceUtils.getUUID();
            gameParams.deviceImei = DeviceUtils.getIMEI();
            getOAID();
        } else {
            //6.0及以上进行权限申请
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            List<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(reference.get(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.isEmpty()) {
                //说明已经获取权限了，不用请求，直接获取imei，uuid
                gameParams.uuid = DeviceUtils.getUUID();
                gameParams.deviceImei = DeviceUtils.getIMEI();
                getOAID();
            } else {
                //manifest中meta请求权限
                String requestPermission = CommonUtils.getMetaData("SQ_REQUEST_PERMISSION");
                if (!TextUtils.isEmpty(requestPermission) && "0".equals(requestPermission)) {
                    //接入方设置不需要动态获取权限，直接初始化自己取到imei，uuid
                    gameParams.uuid = DeviceUtils.getUUID();
                    gameParams.deviceImei = DeviceUtils.getIMEI();
                    getOAID();
                } else {
                    //开始动态申请权限
                    String[] permissions2 = mPermissionList.toArray(new String[0]);
                    ActivityCompat.requestPermissions(reference.get(), permissions2, 100);
                }
            }
        }
    }

    public void login(Activity activity, ApiCallback callback) {
        reference = new WeakReference<>(activity);
        VIVOSDK.getInstance().login(activity, callback);
    }

    public void channelLogin(Activity activity, final ApiCallback callback) {
        reference = new WeakReference<>(activity);
        String token = "";
        String uid = "";
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameParams.gameId);
        map.put("app_uid", uid);
        map.put("app_token", token);
        map.put("device_type", gameParams.deviceType);
        map.put("device_id", gameParams.deviceImei);
        map.put("uuid", gameParams.uuid);
        map.put("channel_id", gameParams.channelId);
        map.put("package_name", gameParams.channelName);
        map.put("package_version", gameParams.packageVersion);
        map.put("sdk_version", gameParams.sdkVersion);
        String mapStr = Arrays.sort(map);
        String sign = gameParams.key + mapStr;
        map.put("sign", EncryptUtils.encryptMD5ToString(sign));
        OkHttpUtils.getInstance().get(Api.CHECK_LOGIN, map, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                onLoginResult(response);
                callback.onSuccess(response.data);
            }

            @Override
            public void onFail(int state, String msg) {
                ToastUtils.show(msg);
                if (callback != null) {
                    callback.onFailure(state, msg);
                }
            }

            @Override
            public void onError(Exception e) {
                onFail(-1, Constant.NET_ERROR);
            }
        });
    }

    public void submitExtraData(UserExtraData extraData) {
        VIVOSDK.getInstance().submitExtraData(extraData);

        Map<String, String> map = new HashMap<>();
        map.put("uid", userBean.uid);
        //服务器区id
        map.put("server_id", extraData.serverId);
        //服务器区名称
        map.put("server_name", extraData.serverName);
        //角色id
        map.put("role_id", extraData.roleId);
        //角色名称
        map.put("role_name", extraData.roleName);
        //角色等级
        map.put("role_level", extraData.roleLevel);
        //更新时间
        map.put("update_time", extraData.updateTime);

        map.put("game_id", gameParams.gameId);
        map.put("time", CommonUtils.getCurrentTime());
        map.put("package_name", gameParams.channelName);
        String mapStr = Arrays.sort(map);
        String sign = gameParams.key + mapStr;
        map.put("sign", EncryptUtils.encryptMD5ToString(sign));

        OkHttpUtils.getInstance().post(Api.ENTER_DATA, map, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {

            }

            @Override
            public void onFail(int state, String msg) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 支付
     */
    public void pay(Activity activity, PayParams payParams) {
        reference = new WeakReference<>(activity);
        VIVOSDK.getInstance().pay(activity, payParams);
    }

    public void pay(PayParams payParams) {
        //打开简介界面页
        Intent intent = new Intent();
        intent.setClass(reference.get(), PrivacyWebActivity.class);
        intent.putExtra("uid", userBean.uid);
        intent.putExtra("game_id", gameParams.gameId);
        intent.putExtra("package_name", gameParams.channelName);
        intent.putExtra("package_version", gameParams.packageVersion);
        //区服信息
        intent.putExtra("server_id", payParams.serverId);
        intent.putExtra("role_id", payParams.roleId);
        intent.putExtra("role_name", payParams.roleName);
        intent.putExtra("role_level", payParams.roleLevel);
        //订单信息
        intent.putExtra("cp_order_num", payParams.cpOrderNum);
        intent.putExtra("total_fee", payParams.totalFee);
        intent.putExtra("ext", payParams.ext);

        reference.get().startActivity(intent);
    }

    public void channelPay(final Activity activity, final PayParams payParams) {
        reference = new WeakReference<>(activity);
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameParams.gameId);
        map.put("channel_id", gameParams.channelId);
        map.put("uid", userBean.uid);
        map.put("package_name", gameParams.channelName);
        map.put("package_version", gameParams.packageVersion);
        //区服信息
        map.put("server_id", payParams.serverId);
        map.put("role_id", payParams.roleId);
        map.put("role_name", payParams.roleName);
        map.put("role_level", payParams.roleLevel);
        //订单信息
        map.put("cp_order_num", payParams.cpOrderNum);
        map.put("total_fee", payParams.totalFee);
        map.put("ext", payParams.ext);
        map.put("version", payParams.version);

        String mapStr = Arrays.sort(map);

        map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + mapStr));

        OkHttpUtils.getInstance().post(Api.MAKEORDER, map, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                String ptOrderNum = response.jsonObj.optString("pt_order_num");
                if (EncryptUtils.encryptMD5ToString(gameParams.channelName).equalsIgnoreCase(ptOrderNum)) {
                    //打开简介界面页
                    Intent intent = new Intent();
                    intent.setClass(activity, PrivacyWebActivity.class);
                    intent.putExtra("uid", userBean.uid);
                    intent.putExtra("game_id", gameParams.gameId);
                    intent.putExtra("package_name", gameParams.channelName);
                    intent.putExtra("package_version", gameParams.packageVersion);
                    //区服信息
                    intent.putExtra("server_id", payParams.serverId);
                    intent.putExtra("role_id", payParams.roleId);
                    intent.putExtra("role_name", payParams.roleName);
                    intent.putExtra("role_level", payParams.roleLevel);
                    //订单信息
                    intent.putExtra("cp_order_num", payParams.cpOrderNum);
                    intent.putExtra("total_fee", payParams.totalFee);
                    intent.putExtra("ext", payParams.ext);
                    //渠道
                    intent.putExtra("union_channel", gameParams.channelId);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFail(int state, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show(Constant.NET_ERROR);
            }
        });
    }

    public void logout(final LogoutCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", userBean.uid);
        map.put("token", userBean.sdkToken);

        OkHttpUtils.getInstance().post(Api.LOGOUT, map, new ProgressDialog(reference.get()), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                FloatMenuManager.getInstance().hideFloatMenu();
                TimerUtils.getInstance().stop();
                if (callback != null) {
                    callback.onLogout();
                }
            }

            @Override
            public void onFail(int state, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show(Constant.NET_ERROR);
            }
        });
    }

    public void exit(Activity activity, boolean isExit, ExitCallBack exitCallback) {
        reference = new WeakReference<>(activity);
        VIVOSDK.getInstance().exit(activity);
    }

    //权限申请的回调
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            gameParams.uuid = DeviceUtils.getUUID();
            gameParams.deviceImei = DeviceUtils.getIMEI();
            getOAID();
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {

    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isFirstInit = false;

    //初始化操作
    private void initAll() {
        if (isFirstInit) return;
        isFirstInit = true;
        //初始化的操作
        initSdk();
        //激活的操作
        activate();
    }

    private void getOAID() {
        //获取oaid
        try {
            int nres = MdidSdkHelper.InitSdk(reference.get(), true, new IIdentifierListener(){

                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier != null && isSupport) {
                        String oaid = idSupplier.getOAID();
                        if (!TextUtils.isEmpty(oaid)) {
                            gameParams.oaid = oaid;
                            LogUtils.e("oaid===" + oaid);
                        }
                    }
                    initAll();
                }
            });
            if (nres == 1008612||nres == 1008613||nres == 1008611||nres == 1008615) {
                //不支持调用或码不正确，走其他渠道
                initAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //异常或不支持，走其他获取渠道
            initAll();
        }
    }

    private void initSdk() {
        Map<String, String> map = new HashMap<>();
        map.put("device_type", gameParams.deviceType);
        map.put("device_id", gameParams.deviceImei);
        map.put("device_name", gameParams.deviceName);
        map.put("device_version", gameParams.deviceVersion);
        map.put("uuid", gameParams.uuid);
        map.put("channel_id", gameParams.channelId);
        map.put("package_name", gameParams.channelName);
        map.put("package_version", gameParams.packageVersion);
        map.put("sdk_version", gameParams.sdkVersion);
        map.put("game_id", gameParams.gameId);
        map.put("time", CommonUtils.getCurrentTime());
        map.put("wifi_name", NetworkUtils.getWifiName());
        map.put("inner_ip", NetworkUtils.getIpAddressByWifi());
        map.put("extra", CommonUtils.getExtraData());
        map.put("oaid", gameParams.oaid);
        String mapStr = Arrays.sort(map);
        String sign = gameParams.key + mapStr;
        map.put("sign", EncryptUtils.encryptMD5ToString(sign));

        OkHttpUtils.getInstance().post(Api.INIT_SDK, map, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                kfQq = response.jsonObj.optString("kf_qq");
                imageCode = response.jsonObj.optString("image_code");
                edition = response.jsonObj.optString("edition");
                dt = response.jsonObj.optInt("dt");
                announce = response.jsonObj.optInt("announce");
                idNo = response.jsonObj.optString("id_no");
                upurl = response.jsonObj.optString("upurl");
                upvs = response.jsonObj.optString("upvs");
                fcmNewsUrl = response.jsonObj.optString("fcmnewsurl");
                kfSwitch = response.jsonObj.optInt("kf_switch");
            }

            @Override
            public void onFail(int state, String msg) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public boolean isFirstAnnounce = true;

    private void activate() {
        boolean isActivate = SPUtils.getInstance().getBoolean("activate", false);
        LogUtils.e("activate===" + isActivate);
        if (!isActivate) {
            Map<String, String> map = new HashMap<>();
            map.put("device_type", gameParams.deviceType);
            map.put("device_id", gameParams.deviceImei);
            map.put("device_name", gameParams.deviceName);
            map.put("device_version", gameParams.deviceVersion);
            map.put("uuid", gameParams.uuid);
            map.put("channel_id", gameParams.channelId);
            map.put("package_name", gameParams.channelName);
            map.put("package_version", gameParams.packageVersion);
            map.put("sdk_version", gameParams.sdkVersion);
            map.put("game_id", gameParams.gameId);
            map.put("time", CommonUtils.getCurrentTime());
            map.put("wifi_name", NetworkUtils.getWifiName());
            map.put("inner_ip", NetworkUtils.getIpAddressByWifi());
            map.put("extra", CommonUtils.getExtraData());
            map.put("oaid", gameParams.oaid);
            String mapStr = Arrays.sort(map);
            String sign = gameParams.key + mapStr;
            map.put("sign", EncryptUtils.encryptMD5ToString(sign));

            OkHttpUtils.getInstance().post(Api.DATA_ACTIVE, map, new NetCallback() {
                @Override
                public void onSuccess(ResponseBean response) {
                    SPUtils.getInstance().put("activate", true);
                }

                @Override
                public void onFail(int state, String msg) {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    private void getChannel() {
        ApplicationInfo appinfo = reference.get().getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();//遍历所有渠道文件
            String channelName = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/channel")) {//获取对应的渠道文件
                    channelName = entryName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(channelName)) {
                String[] split = channelName.split("___");
                if (split.length >= 2) {
                    String[] pathParts = split[0].split("/");
                    String fileName = pathParts[1];
                    String[] nameParts = fileName.split("_");
                    gameParams.channelName = fileName.substring(nameParts[0].length() + 1);
                    gameParams.channelId = split[1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateAplst(ResponseBean response) {
        try {
            if (response.isRegister) {
                MyTask task = new MyTask();
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnLogoutCallback(LogoutCallback onLogoutCallback) {
        this.onLogoutCallback = onLogoutCallback;
    }

    public void onLoginResult(ResponseBean bean) {
        userBean = new UserBean();
        userBean.code = bean.jsonObj.optString("code");
        userBean.uid = bean.jsonObj.optString("uid");
        userBean.sdkToken = bean.jsonObj.optString("sdk_token");
        updateAplst(bean);
        checkAntiAddiction(bean);
        if (announce == 1 && isFirstAnnounce) {
            isFirstAnnounce = false;
            new AnnouncementDialog(reference.get()).show();
        }
    }

    public void sdkExit(Activity activity, SdkExitCallBack callBack) {
        reference = new WeakReference<>(activity);
        SdkExitDialog dialog = new SdkExitDialog(reference.get());
        dialog.setSDKExitCallBack(callBack);
        dialog.show();
    }

    private void checkAntiAddiction(ResponseBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", userBean.uid);
        map.put("game_id", gameParams.gameId);
        map.put("channel_id", gameParams.channelId);
        map.put("package_name", gameParams.channelName);
        map.put("package_version", gameParams.packageVersion);
        map.put("device_id", gameParams.deviceImei);
        map.put("uuid", gameParams.uuid);
        map.put("sdk_version", gameParams.sdkVersion);
        map.put("extra", CommonUtils.getExtraData());
        map.put("oaid", gameParams.oaid);

        String mapStr = Arrays.sort(map);
        map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + mapStr));
        OkHttpUtils.getInstance().post(Api.FCMIFOPEN, map, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                //根据opt进行相应的操作
                needAuth = response.jsonObj.optInt("need_auth");
                int opt = bean.jsonObj.optInt("opt");
                CommonUtils.disposeOpt(opt, bean.msg);
            }

            @Override
            public void onFail(int state, String msg) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void checkIntercept(String version) {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        OkHttpUtils.getInstance().get(Api.INTERCEPT_URL.concat(gameParams.channelName), map, null, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                state = response.jsonObj.optInt("s", -1);
            }

            @Override
            public void onFail(int state, String msg) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
