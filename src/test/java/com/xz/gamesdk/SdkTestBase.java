package com.xz.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.example.GameActivity;
import com.xz.gamesdk.stub.ServerStub;
import com.xz.gamesdk.ui.dialog.AccountRegisterDialog;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The example game under Robolectric, its SDK pointed at the one server stand-in of this JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static ServerStub server;
    protected GameActivity game;
    protected String result;
    protected final ApiCallback callback = new ApiCallback() {
        @Override
        public void onSuccess(String data) {
            result = data;
        }

        @Override
        public void onFailure(int state, String msg) {
            result = "failure " + state + " " + msg;
        }
    };

    @Before
    public void resetSdkAndServer() throws Exception {
        if (server == null) {
            server = new ServerStub(CommonUtils.getMetaData(Constant.SQ_GAME_KEY)).start();
        }
        server.seen.clear();
        server.broken.clear();
        if (server.account("vivo_" + VivoUnionSDK.OPEN_ID) != null) {
            server.account("vivo_" + VivoUnionSDK.OPEN_ID).auth = false;
        }
        server.init.put("image_code", "0");
        server.init.put("kf_switch", 0);
        server.init.put("announce", 0);
        server.webPay = false;
        server.announcementTime = 3;
        VivoUnionSDK.setAnswerPaid(false);
        VivoUnionSDK.roleInfos.clear();
        VivoUnionSDK.completedOrders.clear();
        VivoUnionSDK.missOrders.clear();
        SQGameSDK sdk = SQGameSDK.getInstance();
        sdk.isFirstInit = false;
        sdk.isFirstAnnounce = true;
        sdk.kfQq = null;
    }

    /** The game opens with storage allowed and waits for the SDK's init. */
    protected GameActivity startGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        await(() -> SQGameSDK.getInstance().kfQq != null);
        return game;
    }

    /** VIVO login from a started game; returns what the game's callback got. */
    protected String login() {
        startGame();
        SQGameSDK.getInstance().login(game, callback);
        await(() -> result != null);
        return result;
    }

    /** Registers a new account through AccountRegisterDialog and returns its name. */
    protected String register(String password) {
        if (game == null) {
            startGame();
        }
        String name = "user" + System.nanoTime() % 1000000000;
        AccountRegisterDialog dialog = new AccountRegisterDialog(game, callback);
        dialog.show();
        type(dialog, "et_nar_account", name);
        type(dialog, "et_nar_psw", password);
        type(dialog, "et_nar_psw_again", password);
        ((CheckBox) view(dialog, "cb_nar_check")).setChecked(true);
        click(dialog, "btn_nar_register");
        await(() -> !dialog.isShowing());
        return name;
    }

    protected static String phone() {
        return String.format("139%08d", System.nanoTime() % 100000000);
    }

    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The newest dialog of that class that is showing, or null. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    protected static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
    }

    protected static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
    }

    protected static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    protected Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Records WebView.postUrl, which Robolectric's WebView does not keep. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        public static String url;
        public static byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostRecordingWebView.url = url;
            data = postData;
        }
    }
}
