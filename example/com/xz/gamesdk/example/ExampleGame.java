/*
 * Plays the whole SDK flow from launch to exit on Robolectric's main looper, talking to a local
 * ServerStub, and prints what each step returns. The steps must run in this order, because each
 * one needs the state the earlier ones left behind. The SDK answers asynchronously, so after each
 * call await runs the main looper until the server has logged the expected request or a callback
 * has fired. The result field is shared by the login callback and the logout lambda, and it is
 * cleared between them. Dialog buttons are found by their resource name and clicked directly.
 */
package com.xz.gamesdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xz.gamesdk.ApiCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.PayParams;
import com.xz.gamesdk.bean.UserExtraData;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.stub.ServerStub;
import com.xz.gamesdk.ui.activity.PrivacyActivity;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The example game, run under Robolectric as its Android host against the server stand-in: the
 * player launches it, agrees, allows storage, and the game logs in, reports its role, pays, logs
 * out and asks to quit. It prints what each step gives back; it is an example and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Records every request it receives in seen, and last(name) returns that request's fields; it
     * is stopped at the end of play.
     */
    private ServerStub server;
    /**
     * Written by the login callback and by the logout lambda; await conditions poll it.
     */
    private String result;

    @Test
    public void play() throws Exception {
        // The server is started before any activity is built, so the SDK's first requests can
        // reach it.
        server = new ServerStub(CommonUtils.getMetaData(Constant.SQ_GAME_KEY)).start();

        PrivacyActivity launch = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The latest dialog is the privacy dialog that PrivacyActivity showed during setup;
        // tv_sp_confirm is its confirm button.
        click(ShadowDialog.getLatestDialog(), "tv_sp_confirm");
        print("privacy agreed, VIVO told: " + VivoUnionSDK.privacyAgreed);
        // Advances the main looper by two seconds of virtual time so that the delayed launch runs;
        // only after that can the started intent be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(launch).getNextStartedActivity();
        print("2 s later the launch screen opens " + main.getComponent().getClassName());

        // Built from the captured intent, so its onCreate runs SQGameSDK.init, which is what asks
        // for the permissions read on the next line.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, main).setup().get();
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        print("SDK asks for " + String.join(", ", asked) + "; the player allows it");
        shadowOf(game.getApplication()).grantPermissions(asked);
        // Passes request code 100 with one PERMISSION_GRANTED value per expected permission, as
        // the system would after the player allows them.
        game.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Init is finished only when the server has seen user/active and the customer QQ field is
        // filled.
        await(() -> server.seen.contains("api user/active") && SQGameSDK.getInstance().kfQq != null);
        print("init: customer QQ " + SQGameSDK.getInstance().kfQq + ", announce " + SQGameSDK.getInstance().announce
                + ", OAID " + SQGameSDK.getInstance().gameParams.oaid);

        SQGameSDK.getInstance().login(game, callback());
        // Login counts as finished once the callback has written result and the follow-up
        // fcmIfOpen request has reached the server.
        await(() -> result != null && server.seen.contains("api user/fcmIfOpen"));
        print("login: " + result + "; dialogs open: " + showing());

        UserExtraData role = new UserExtraData();
        role.serverId = "1";
        role.serverName = "一区";
        role.roleId = "r1";
        role.roleName = "勇者";
        role.roleLevel = "10";
        role.updateTime = CommonUtils.getCurrentTime();
        SQGameSDK.getInstance().submitExtraData(role);
        await(() -> server.seen.contains("api user/role"));
        // roleInfos.get(0) is the first role reported to VIVO; the server side is read from the
        // last user/role request.
        print("role: VIVO got " + VivoUnionSDK.roleInfos.get(0).roleName + ", server got " + server.last("api user/role").get("role_name"));

        PayParams pay = new PayParams();
        pay.serverId = "1";
        pay.roleId = "r1";
        pay.roleName = "勇者";
        pay.roleLevel = "10";
        pay.cpOrderNum = "cp-001";
        pay.totalFee = "6";
        pay.ext = "a=1&b=2";
        SQGameSDK.getInstance().pay(game, pay);
        // Waits for a toast whose text is not the success text, and for the makeOrder request to
        // have been seen.
        await(() -> ShadowToast.getLatestToast() != null && !"支付成功".equals(ShadowToast.getTextOfLatestToast()) && server.seen.contains("mix pay/makeOrder"));
        print("pay: order " + server.last("mix pay/makeOrder").get("cp_order_num") + " made, VIVO answered: " + ShadowToast.getTextOfLatestToast());

        // Cleared so that await waits for the logout lambda, not for the login string still held
        // here.
        result = null;
        SQGameSDK.getInstance().logout(() -> result = "onLogout");
        await(() -> result != null);
        print("logout: " + result);

        SQGameSDK.getInstance().sdkExit(game, () -> print("exit confirmed: the game closes"));
        // tv_se_true is the exit dialog's confirm button; the dialog closes first and then runs
        // the callback that prints the exit line.
        click(ShadowDialog.getLatestDialog(), "tv_se_true");
        print("requests the server saw: " + server.seen);
        server.stop();
    }

    /**
     * Both outcomes land in result as text: success stores the raw data, and failure stores, for
     * example, "failure 2 msg".
     */
    private ApiCallback callback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                result = data;
            }

            @Override
            public void onFailure(int state, String msg) {
                result = "failure " + state + " " + msg;
            }
        };
    }

    /**
     * Lists only the dialogs still showing, each simple class name followed by a space; it returns
     * "" when none are showing.
     */
    private static String showing() {
        StringBuilder names = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            names.append(dialog.isShowing() ? dialog.getClass().getSimpleName() + " " : "");
        }
        return names.toString();
    }

    private static void click(Dialog dialog, String id) {
        // The id name is resolved against the dialog's own context, so this works for any SDK
        // dialog whose layout has that name.
        dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id)).performClick();
    }

    /**
     * Runs up to 1000 rounds of idling the looper and sleeping 10 ms, about 10 s in all. A timeout
     * does not throw; play simply goes on to its next step.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs any tasks posted by the change that ended the wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}
