package com.xz.gamesdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.xz.gamesdk.SQGameSDK;

/**
 * The example game's main screen, the SQ_JUMP_MAIN target that the launch screen opens. It starts
 * the SDK and hands it the permission answer, as a game does.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SQGameSDK.getInstance().init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SQGameSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
