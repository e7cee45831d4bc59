/*
 * Fetches an announcement from the server when the dialog is created and shows its text. The
 * response's time field decides how the dialog closes. A positive value schedules a delayed
 * dismiss through MyHandler, while zero or less hides the close icon and makes the dialog
 * non-cancelable. onDismiss clears any pending message, so the delayed close does not run after
 * the dialog is gone.
 */
package com.xz.gamesdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告弹窗
 */
public class AnnouncementDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    private TextView msgTv;
    private ImageView closeIv;
    /**
     * Created together with the dialog; it delivers the what == 0 message that closes it.
     */
    private MyHandler myHandler = new MyHandler();

    public AnnouncementDialog(Context context) {
        // In landscape the height is 80% of the screen height, so 1080 px gives 864 px. In
        // portrait 0 is passed, which BaseDialog turns into WRAP_CONTENT.
        super(context,ScreenUtils.isLandscape() ? (int) (ScreenUtils.getScreenHeight() * 0.8) : 0);
    }

    @Override
    protected void initView() {
        setContentView("dialog_sq_announcement");
        msgTv = (TextView) getView("tv_sa_msg");
        closeIv = (ImageView) getView("img_sa_close");
    }

    @Override
    protected void initListener() {
        setOnClick(closeIv);
        // Registering the dialog as its own dismiss listener lets onDismiss cancel the auto-close
        // however the dialog is closed.
        setOnDismissListener(this);
    }

    @Override
    protected void initData() {
        Map<String,String> map = new HashMap<>();
        map.put("channel_id", SQGameSDK.getInstance().gameParams.channelId);
        map.put("package_name", SQGameSDK.getInstance().gameParams.channelName);
        map.put("sdk_version", SQGameSDK.getInstance().gameParams.sdkVersion);
        map.put("game_id",gameParams.gameId);
        map.put("time",CommonUtils.getCurrentTime());
        // The signature covers the five fields put so far, before "sign" itself is added.
        String sign = EncryptUtils.encryptMD5ToString(SQGameSDK.getInstance().gameParams.key + Arrays.sort(map));
        map.put("sign",sign);
        OkHttpUtils.getInstance().post(Api.ANNOUNCEMENT, map, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                try {
                    // optInt returns 0 when "time" is missing, which leads into the non-closable
                    // branch below.
                    int time = response.jsonObj.optInt("time");
                    String reContent = response.jsonObj.optString("content");
                    // Turns the two-character sequences backslash-n and backslash-t in the text
                    // into real newline and tab characters.
                    String contentReplaceN = reContent.replace("\\n", "\n");
                    String contentReplaceT = contentReplaceN.replace("\\t", "\t");
                    msgTv.setText(contentReplaceT);
                    if (time > 0){
                        if (myHandler != null){
                            // time is in seconds, so a value of 5 schedules the dismiss 5000 ms
                            // later.
                            myHandler.sendEmptyMessageDelayed(0,time * 1000);
                        }
                    }else {
                        closeIv.setVisibility(View.GONE);
                        setCancelable(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onError(Exception e) {
                // A network error closes the dialog, while a failure reported by the server leaves
                // it open.
                dismiss();
            }
        });
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        if (viewId == getViewId("img_sa_close")){
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (myHandler != null) {
            myHandler.removeMessages(0);
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 closes the dialog. The dismiss is wrapped so that an exception there
            // is printed instead of thrown.
            if (msg.what == 0){
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
