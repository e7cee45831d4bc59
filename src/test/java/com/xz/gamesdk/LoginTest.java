package com.xz.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xz.gamesdk.ui.dialog.AnnouncementDialog;
import com.xz.gamesdk.ui.dialog.BindIdDialog;
import com.xz.gamesdk.ui.dialog.SdkExitDialog;
import com.xz.gamesdk.util.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends SdkTestBase {

    @Test
    public void vivoLoginIsCheckedByTheServerAndHandedToTheGame() throws Exception {
        JSONObject data = new JSONObject(login());
        assertEquals(data.getString("uid"), SQGameSDK.getInstance().userBean.uid);
        assertEquals(data.getString("sdk_token"), SQGameSDK.getInstance().userBean.sdkToken);
        assertEquals(VivoUnionSDK.OPEN_ID, server.last("mix user/login").get("app_uid"));
    }

    @Test
    public void vivoLoginTellsTheGameWhenTheServerCannotBeRead() {
        server.broken.add("mix user/login");
        assertEquals("failure -1 网络异常，请稍后重试", login());
        assertEquals("网络异常，请稍后重试", toast());
    }

    @Test
    public void loginRunsAntiAddictionAndTheAnnouncementOnlyOnce() {
        server.init.put("announce", 1);
        login();
        await(() -> dialog(BindIdDialog.class) != null && dialog(AnnouncementDialog.class) != null);
        assertEquals(1, SQGameSDK.getInstance().needAuth);
        assertNotNull(dialog(BindIdDialog.class));
        result = null;
        SQGameSDK.getInstance().login(game, callback);
        await(() -> result != null);
        int announcements = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            announcements += dialog instanceof AnnouncementDialog ? 1 : 0;
        }
        assertEquals(1, announcements);
    }

    @Test
    public void disposeOptToastsOtherCodesAndIgnoresZero() {
        startGame();
        CommonUtils.disposeOpt(0, "ignored");
        assertNull(toast());
        CommonUtils.disposeOpt(3, "请稍后再试");
        assertEquals("请稍后再试", toast());
        assertNull(dialog(BindIdDialog.class));
    }

    @Test
    public void channelLoginWithoutChannelTokenToastsAndFails() {
        startGame();
        SQGameSDK.getInstance().channelLogin(game, callback);
        await(() -> result != null);
        assertEquals("failure 0 渠道登录验证失败", result);
        assertEquals("渠道登录验证失败", toast());
    }

    @Test
    public void logoutCallsTheGameOnlyWhenTheServerEndsTheSession() {
        login();
        result = null;
        SQGameSDK.getInstance().logout(() -> result = "logout");
        await(() -> result != null);
        assertEquals("logout", result);
        result = null;
        server.seen.clear();
        SQGameSDK.getInstance().logout(() -> result = "again");
        await(() -> server.seen.contains("api safe/quit"));
        idle(1);
        assertNull(result);
    }

    @Test
    public void vivoExitConfirmFinishesTheGame() {
        startGame();
        SQGameSDK.getInstance().exit(game, true, null);
        assertTrue(game.isFinishing());
    }

    @Test
    public void sdkExitCallsTheGameOnlyOnConfirm() {
        startGame();
        SQGameSDK.getInstance().sdkExit(game, () -> result = "exit");
        click(dialog(SdkExitDialog.class), "tv_se_cancel");
        assertNull(dialog(SdkExitDialog.class));
        assertNull(result);
        SQGameSDK.getInstance().sdkExit(game, () -> result = "exit");
        click(dialog(SdkExitDialog.class), "tv_se_true");
        assertEquals("exit", result);
    }

    @Test
    public void interceptCheckStoresTheServerState() {
        startGame();
        SQGameSDK sdk = SQGameSDK.getInstance();
        sdk.checkIntercept("0.9.0");
        await(() -> sdk.state == 1);
        assertEquals(1, sdk.state);
        sdk.checkIntercept("1.0.0");
        await(() -> sdk.state == 0);
        assertEquals(0, sdk.state);
    }

    @Test
    public void userInfoIsPostedToTheServer() {
        login();
        VIVOSDK.getInstance().doGetUserInfo("sso-1", "vivo", "ad-9");
        await(() -> server.seen.contains("mix other/oppoUinfo"));
        assertEquals("sso-1", server.last("mix other/oppoUinfo").get("ssoid"));
        assertEquals("ad-9", server.last("mix other/oppoUinfo").get("adid"));
    }
}
