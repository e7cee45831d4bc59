package com.xz.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.xz.gamesdk.config.Constant;
import com.xz.gamesdk.example.GameActivity;
import com.xz.gamesdk.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class InitTest extends SdkTestBase {

    @Test
    public void initReadsMetaDataFillsServerSettingsAndActivatesOnce() {
        server.init.put("image_code", "1");
        startGame();
        SQGameSDK sdk = SQGameSDK.getInstance();
        assertEquals("1001", sdk.gameParams.gameId);
        assertEquals("com.xz.gamesdk.example", sdk.gameParams.channelName);
        assertEquals("20", sdk.gameParams.channelId);
        assertEquals(MdidSdkHelper.OAID, sdk.gameParams.oaid);
        assertEquals("800012345", sdk.kfQq);
        assertEquals("1", sdk.imageCode);
        assertEquals("110101199003070011", sdk.idNo);
        assertEquals("http://api.sdk-test.example/fcm.html", sdk.fcmNewsUrl);
        await(() -> SPUtils.getInstance().getBoolean(Constant.ACTIVATE));
        assertTrue(SPUtils.getInstance().getBoolean(Constant.ACTIVATE));

        server.seen.clear();
        sdk.isFirstInit = false;
        sdk.kfQq = null;
        startGame();
        assertFalse(server.seen.contains("api user/active"));
    }

    @Test
    public void initWaitsForTheStoragePermissionAnswer() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        idle(1);
        assertNull(SQGameSDK.getInstance().kfQq);
        game.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await(() -> SQGameSDK.getInstance().kfQq != null);
        assertEquals(SPUtils.getInstance().getString(Constant.SPUUID), SQGameSDK.getInstance().gameParams.uuid);
        assertTrue(server.seen.contains("api construct/init"));
    }
}
