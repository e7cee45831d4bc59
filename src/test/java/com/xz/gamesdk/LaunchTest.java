package com.xz.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.example.GameActivity;
import com.xz.gamesdk.ui.activity.PrivacyActivity;
import com.xz.gamesdk.ui.dialog.PrivacyDialog;
import com.xz.gamesdk.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LaunchTest extends SdkTestBase {

    private PrivacyActivity launch() {
        return Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    }

    @Test
    public void applicationKeepsContextAndStartsVivo() {
        assertSame(RuntimeEnvironment.getApplication(), SQApplication.getContext());
        assertEquals("105000001", VivoUnionSDK.appId);
        assertFalse(VivoUnionSDK.configInfo.passPrivacy);
    }

    @Test
    public void consentIsStoredAndTheGameOpensTwoSecondsLater() {
        PrivacyActivity launch = launch();
        PrivacyDialog dialog = dialog(PrivacyDialog.class);
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, "tv_sp_confirm");
        assertTrue(SPUtils.getInstance().getBoolean(Constant.PRIVACY_OK));
        assertTrue(SPUtils.getInstance().getLong(Constant.PERMISSION_TIME) > 0);
        assertTrue(VivoUnionSDK.privacyAgreed);
        assertNull(started());
        idle(2);
        assertEquals(GameActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void refusingConsentClosesWithoutTheGame() {
        PrivacyActivity launch = launch();
        click(dialog(PrivacyDialog.class), "tv_sp_cancel");
        idle(2);
        assertTrue(launch.isFinishing());
        assertNull(started());
        assertFalse(SPUtils.getInstance().getBoolean(Constant.PRIVACY_OK));
    }

    @Test
    public void laterLaunchAsksStorageAndADenialRestartsTheQuietWindow() {
        SPUtils.getInstance().put(Constant.PRIVACY_OK, true);
        PrivacyActivity launch = launch();
        assertNull(dialog(PrivacyDialog.class));
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        launch.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(SPUtils.getInstance().getLong(Constant.PERMISSION_TIME) > 0);
        idle(2);
        assertEquals(GameActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void laterLaunchWithinSixHoursOfARequestDoesNotAsk() {
        SPUtils.getInstance().put(Constant.PRIVACY_OK, true);
        SPUtils.getInstance().put(Constant.PERMISSION_TIME, System.currentTimeMillis() - 5 * 3600 * 1000L);
        PrivacyActivity launch = launch();
        assertNull(shadowOf(launch).getLastRequestedPermission());
        idle(2);
        assertEquals(GameActivity.class.getName(), started().getComponent().getClassName());
    }
}
