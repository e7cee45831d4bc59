/*
 * First-launch terms dialog that can't be cancelled, only answered with its two buttons. Its text
 * links to the two Api URLs, and LinkMovementMethod makes those links clickable. Cancel closes the
 * dialog and finishes the hosting context, which must therefore be an Activity. Confirm runs the
 * listener, if one was set, and then closes.
 */
package com.xz.gamesdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.xz.gamesdk.config.Api;

/**
 * 首次启动的用户协议与隐私政策弹框，不同意则关闭页面
 */
public class PrivacyDialog extends BaseDialog {

    private TextView contentTv;
    private OnClickConfirmListener onClickConfirmListener;

    public PrivacyDialog(Context context) {
        super(context);
    }

    public void setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
    }

    @Override
    protected void initView() {
        setContentView("dialog_sq_privacy");
        contentTv = (TextView) getView("tv_sp_content");
    }

    @Override
    protected void initListener() {
        setOnClick(getView("tv_sp_cancel"));
        setOnClick(getView("tv_sp_confirm"));
    }

    @Override
    protected void initData() {
        // Stops the back key from closing the dialog, so the player has to pick one of the two
        // buttons.
        setCancelable(false);
        contentTv.setText(Html.fromHtml("欢迎进入游戏！请您仔细阅读<a href=\"" + Api.CHANNEL_YH_URL + "\">《用户协议》</a>和<a href=\""
                + Api.CHANNEL_YS_URL + "\">《隐私政策》</a>，点击“同意”即表示您已阅读并同意上述协议。"));
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        if (viewId == getViewId("tv_sp_cancel")) {
            // The dialog is dismissed before its activity is finished.
            dismiss();
            ((Activity) context).finish();
        } else if (viewId == getViewId("tv_sp_confirm")) {
            // With no listener set, confirm only closes the dialog.
            if (onClickConfirmListener != null) {
                onClickConfirmListener.onConfirm();
            }
            dismiss();
        }
    }

    public interface OnClickConfirmListener {
        void onConfirm();
    }
}
