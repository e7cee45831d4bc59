/*
 * Shows how to reach customer service and opens a chat when the contact button is clicked, with
 * kfSwitch choosing the channel. A value of 0 shows kfQq and opens an mqqwpa chat link. Any other
 * value blanks the label and fetches a name and link from Api.WORKWEIXIN. That fetch sets wxUrl,
 * which the contact click needs; until it succeeds, the click does nothing.
 */
package com.xz.gamesdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ContactUsDialog extends BaseDialog {

    private TextView qqTv;

    private String kfQq;//客服QQ
    /**
     * Set only by a successful reqWxData response; it stays null otherwise.
     */
    private String wxUrl;//客服微信

    public ContactUsDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView("dialog_sq_contact_us");
        qqTv = (TextView) getView("tv_scu_qq");
    }

    @Override
    protected void initListener() {
        setOnClick(getView("tv_scu_close"));
        setOnClick(getView("btn_scu_contact"));
    }

    @Override
    protected void initData() {
        try {
            // kfQq is read even when kfSwitch is non-zero, so the fallback toast in processClick
            // can still name it.
            kfQq = SQGameSDK.getInstance().kfQq;
            if (SQGameSDK.getInstance().kfSwitch == 0) {//QQ
                qqTv.setText("客服QQ：" + kfQq);
            } else {//微信
                // Clears the label until the reqWxData response supplies kf_name.
                qqTv.setText("");
                reqWxData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        if (viewId == getViewId("tv_scu_close")) {//取消
            dismiss();
        } else if (viewId == getViewId("btn_scu_contact")) {//联系客服
            if (SQGameSDK.getInstance().kfSwitch == 0) {//QQ
                if (TextUtils.isEmpty(kfQq)) {
                    ToastUtils.show("获取QQ号失败");
                    return;
                }
                try {
                    // If no app handles the mqqwpa scheme, startActivity throws and the catch asks
                    // the user to open the app by hand.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + kfQq + "&version=1&src_type=web&web_src=oicqzone.com";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("该设备不支持跳转到QQ，请手动打开");
                }
            } else {//微信
                // An empty wxUrl means reqWxData has not succeeded yet, so the click is ignored
                // without any feedback.
                if (TextUtils.isEmpty(wxUrl)) return;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wxUrl));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("该设备不支持跳转到微信，请联系QQ:" + kfQq);
                }
            }
        }
    }

    private void reqWxData() {
        Map<String, String> map = new HashMap<>();
        // package_name carries gameParams.channelName, not the app's own package name.
        map.put("package_name", gameParams.channelName);
        map.put("sdk_version", gameParams.sdkVersion);
        map.put("game_id", gameParams.gameId);
        map.put("channel_id", gameParams.channelId);
        map.put("time", CommonUtils.getCurrentTime());
        // sign is put last, as the MD5 of the SDK key followed by the string Arrays.sort builds
        // from the map at that moment. time is added before it, so the signature covers the time
        // too.
        map.put("sign", EncryptUtils.encryptMD5ToString(SQGameSDK.getInstance().gameParams.key + Arrays.sort(map)));

        OkHttpUtils.getInstance().post(Api.WORKWEIXIN, map, new ProgressDialog(context), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                String kfName = response.jsonObj.optString("kf_name");
                // optString yields an empty string when kf_link is absent, which leaves the
                // contact click inert.
                wxUrl = response.jsonObj.optString("kf_link");
                qqTv.setText(kfName);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show(Constant.NET_ERROR);
            }
        });
    }
}
