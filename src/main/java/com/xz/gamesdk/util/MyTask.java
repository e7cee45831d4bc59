package com.xz.gamesdk.util;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.xz.gamesdk.SQApplication;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.GameParams;
import com.xz.gamesdk.config.Api;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册后上报已安装应用的包名列表
 */
public class MyTask extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... voids) {
        JSONArray packageNames = new JSONArray();
        for (PackageInfo info : SQApplication.getContext().getPackageManager().getInstalledPackages(0)) {
            packageNames.put(info.packageName);
        }
        return packageNames.toString();
    }

    @Override
    protected void onPostExecute(String aplst) {
        GameParams gameParams = SQGameSDK.getInstance().gameParams;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SQGameSDK.getInstance().userBean.uid);
        map.put("game_id", gameParams.gameId);
        map.put("time", CommonUtils.getCurrentTime());
        map.put("aplst", aplst);
        map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + Arrays.sort(map)));
        OkHttpUtils.getInstance().post(Api.APLST, map, null);
    }
}
