/*
 * Drives the SDK's user dialogs the way a player would, by typing into views, clicking, and then
 * reading toasts, started intents and the server's records. The server supplies the values checked
 * here: the sample ID number, the FCM page URL, the QQ number, the announcement and its time.
 * Asynchronous steps are awaited, and timed ones are played out with idle, which moves the looper
 * clock forward.
 */
package com.xz.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.xz.gamesdk.ui.activity.WebViewActivity;
import com.xz.gamesdk.ui.dialog.AnnouncementDialog;
import com.xz.gamesdk.ui.dialog.BindIdDialog;
import com.xz.gamesdk.ui.dialog.BindPhoneDialog;
import com.xz.gamesdk.ui.dialog.ContactUsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserDialogsTest extends SdkTestBase {

    @Test
    public void realNameFormChecksAndBindsTheId() {
        // The base reset leaves the VIVO account unverified, so this login gets opt 1 and the SDK
        // should show BindIdDialog on its own.
        login();
        await(() -> dialog(BindIdDialog.class) != null);
        BindIdDialog dialog = dialog(BindIdDialog.class);
        // Empty fields are rejected in the dialog before any request is sent: the name is checked
        // first, then the ID number.
        click(dialog, "btn_sbi_commit");
        assertEquals("真实姓名不能为空", toast());
        type(dialog, "et_sbi_name", "张三");
        click(dialog, "btn_sbi_commit");
        assertEquals("身份证号码不能为空", toast());
        // Seventeen digits followed by X, which passes the server's realAuth pattern
        // [0-9]{17}[0-9Xx].
        type(dialog, "et_sbi_id", "11010119900307001X");
        click(dialog, "btn_sbi_commit");
        await(() -> SQGameSDK.getInstance().userBean.auth);
        assertTrue(SQGameSDK.getInstance().userBean.auth);
        assertEquals("恭喜身份认证成功", toast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNameFormOpensTheFcmPageAndCopiesTheSampleId() {
        startGame();
        BindIdDialog dialog = new BindIdDialog(game);
        dialog.show();
        // The copied value is the id_no from the server's init data, so it is expected to come
        // from init.
        view(dialog, "tv_sbi_idtest").performLongClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("110101199003070011", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(dialog, "tv_sbi_fcm");
        // The URL is init's fcmnewsurl, passed to the started page in the web_url extra.
        assertEquals("http://api.sdk-test.example/fcm.html", started().getStringExtra("web_url"));
    }

    @Test
    public void bindPhoneShowsTheAccountCountsDownAndBinds() {
        // Leaves the game started and the new account logged in, so that safe/verity and safe/bind
        // find a valid token.
        String name = register("secret1");
        String phone = phone();
        BindPhoneDialog dialog = new BindPhoneDialog(game);
        dialog.show();
        assertEquals("账号：" + name, text(dialog, "tv_sbp_username"));
        click(dialog, "btn_sbp_bind");
        assertEquals("手机号不能为空", toast());
        type(dialog, "et_sbp_phone", phone);
        click(dialog, "btn_sbp_bind");
        assertEquals("验证码不能为空", toast());
        click(dialog, "tv_sbp_send_code");
        // The server keeps the last code for each phone, so the test reads it there as the player
        // would read an SMS.
        await(() -> server.code(phone) != null);
        // The clock is not advanced, so the countdown is still running and the button stays
        // disabled.
        assertTrue(text(dialog, "tv_sbp_send_code").endsWith("s重新发送"));
        assertFalse(view(dialog, "tv_sbp_send_code").isEnabled());
        type(dialog, "et_sbp_code", server.code(phone));
        click(dialog, "btn_sbp_bind");
        await(() -> SQGameSDK.getInstance().userBean.phone);
        // Checks the server-side record as well as the SDK flag, so a bind that only changed local
        // state would fail here.
        assertEquals(phone, server.account(name).phone);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contactUsOffersQqOrTheWeChatLink() {
        startGame();
        ContactUsDialog qq = new ContactUsDialog(game);
        qq.show();
        assertEquals("客服QQ：800012345", text(qq, "tv_scu_qq"));
        click(qq, "btn_scu_contact");
        // The uin is init's kf_qq value.
        assertTrue(started().getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin=800012345"));
        // Switching to kfSwitch 1 makes a new dialog fetch construct/workweixin, so the test waits
        // for the text to fill before reading it. The link ends in kf followed by the request's
        // game_id.
        SQGameSDK.getInstance().kfSwitch = 1;
        ContactUsDialog weChat = new ContactUsDialog(game);
        weChat.show();
        await(() -> !text(weChat, "tv_scu_qq").isEmpty());
        assertEquals("企业微信客服", text(weChat, "tv_scu_qq"));
        click(weChat, "btn_scu_contact");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://work.weixin.qq.com/kfid/kf1001", intent.getDataString());
    }

    @Test
    public void announcementClosesItselfAfterItsTime() {
        startGame();
        AnnouncementDialog dialog = new AnnouncementDialog(game);
        dialog.show();
        await(() -> !text(dialog, "tv_sa_msg").isEmpty());
        assertEquals(server.announcement, text(dialog, "tv_sa_msg"));
        // announcementTime is 3 after the base reset: after 2 simulated seconds the dialog is
        // still open, and after the third second it has closed itself.
        idle(2);
        assertTrue(dialog.isShowing());
        idle(1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void announcementWithoutTimeCannotBeClosed() {
        // Set before startGame so the dialog reads time 0, which must hide the close icon and make
        // the dialog impossible to cancel.
        server.announcementTime = 0;
        startGame();
        AnnouncementDialog dialog = new AnnouncementDialog(game);
        dialog.show();
        await(() -> !text(dialog, "tv_sa_msg").isEmpty());
        assertEquals(View.GONE, view(dialog, "img_sa_close").getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void webPageLoadsTheGivenOrDefaultUrlAndGoesBack() {
        WebViewActivity given = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", "http://pages.example/fcm")).setup().get();
        assertEquals("http://pages.example/fcm", shadowOf((WebView) given.getView("wv_sw_webview")).getLastLoadedUrl());
        // Built without a web_url extra, so it must load its own default page.
        WebViewActivity plain = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("https://api.portal.example/reg.html", shadowOf((WebView) plain.getView("wv_sw_webview")).getLastLoadedUrl());
        // The back icon finishes the activity, even on the page that has no history.
        plain.getView("iv_sw_back").performClick();
        assertTrue(plain.isFinishing());
    }
}
