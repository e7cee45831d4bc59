/*
 * Tests three SDK rules against the local server: how request fields are joined for signing, how
 * OkHttpUtils reports each kind of outcome, and how saved accounts are deduplicated. Each network
 * case records its outcome as one string in the inherited result field and waits for it with
 * await.
 */
package com.xz.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.ui.dialog.ProgressDialog;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.OkHttpUtils;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RulesTest extends SdkTestBase {

    /**
     * Turns each of the three callback outcomes into one comparable string, such as "fail 0
     * message", so a test only has to wait for result to become non-null.
     */
    private final NetCallback recorder = new NetCallback() {
        @Override
        public void onSuccess(ResponseBean response) {
            result = "success " + response.jsonObj.optInt("s") + " " + response.data;
        }

        @Override
        public void onFail(int state, String msg) {
            result = "fail " + state + " " + msg;
        }

        @Override
        public void onError(Exception e) {
            result = "error " + e.getClass().getSimpleName();
        }
    };

    @Test
    public void signStringSortsKeysAndKeepsANullValueEmpty() {
        Map<String, String> map = new HashMap<>();
        map.put("time", "9");
        map.put("game_id", "1001");
        map.put("oaid", null);
        // Keys come out in alphabetical order (game_id, oaid, time), and the null oaid becomes
        // "oaid=" instead of "oaid=null".
        assertEquals("game_id=1001&oaid=&time=9", Arrays.sort(map));
    }

    @Test
    public void requestsEndInSuccessFailureOrErrorWithTheProgressShownMeanwhile() {
        startGame();
        ProgressDialog progress = new ProgressDialog(game);
        // The server's intercept check answers s=1 only when version equals its interceptVersion,
        // which is "0.9.0" by default, so the expected data is {"s":1}.
        OkHttpUtils.getInstance().get(Api.INTERCEPT_URL + "p", Collections.singletonMap("version", "0.9.0"), progress, recorder);
        // Checked before await pumps the looper, so the dialog must already be showing when get
        // returns, and it must be dismissed once the callback has run.
        assertTrue(progress.isShowing());
        await(() -> result != null);
        assertEquals("success 1 {\"s\":1}", result);
        assertFalse(progress.isShowing());
        // Cleared between calls, because await stops as soon as result is non-null and would
        // otherwise see the previous outcome.
        result = null;
        // No account named nobody1 exists, so the server's user/login answers state 0, which must
        // reach onFail and not onError.
        OkHttpUtils.getInstance().post(Api.LOGIN, Collections.singletonMap("username", "nobody1"), recorder);
        await(() -> result != null);
        assertEquals("fail 0 账号或密码错误", result);
        result = null;
        // Port 1 is expected to refuse the connection, so the call ends in onError with a
        // ConnectException instead of getting any server envelope.
        OkHttpUtils.getInstance().post("http://127.0.0.1:1/", new HashMap<>(), recorder);
        await(() -> result != null);
        assertEquals("error ConnectException", result);
    }

    @Test
    public void savedAccountsKeepOneEntryANameWithTheNewestLast() throws Exception {
        CommonUtils.saveAccountInfo("alice01", "p1");
        CommonUtils.saveAccountInfo("bob0001", "p2");
        // Saving alice01 a second time must replace her first entry rather than add a third one,
        // and must move her to the end. With three saves there are two entries, and index 1 is
        // alice01 with p3.
        CommonUtils.saveAccountInfo("alice01", "p3");
        JSONArray saved = CommonUtils.getAccountInfo();
        assertEquals(2, saved.length());
        assertEquals("alice01", saved.getJSONObject(1).getString("username"));
        assertEquals("p3", saved.getJSONObject(1).getString("password"));
    }
}
