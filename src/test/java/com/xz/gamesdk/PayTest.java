package com.xz.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xz.gamesdk.bean.PayParams;
import com.xz.gamesdk.bean.UserExtraData;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.ui.activity.PrivacyWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Base64;
import java.util.Collections;

public class PayTest extends SdkTestBase {

    private static PayParams order() {
        PayParams pay = new PayParams();
        pay.serverId = "s1";
        pay.roleId = "r1";
        pay.roleName = "勇者";
        pay.roleLevel = "10";
        pay.cpOrderNum = "cp-1";
        pay.totalFee = "6";
        pay.ext = "a=1&b=2";
        return pay;
    }

    private Intent awaitStarted() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }

    @Test
    public void roleGoesToVivoAndTheServer() {
        login();
        UserExtraData role = new UserExtraData();
        role.roleId = "r1";
        role.roleName = "勇者";
        SQGameSDK.getInstance().submitExtraData(role);
        assertEquals("r1", VivoUnionSDK.roleInfos.get(0).roleId);
        await(() -> server.seen.contains("api user/role"));
        assertEquals("勇者", server.last("api user/role").get("role_name"));
    }

    @Test
    public void vivoPayAnswersUnpaidUntilPaidThenReportsTheOrder() {
        login();
        SQGameSDK.getInstance().pay(game, order());
        await(() -> toast() != null);
        assertEquals("支付失败", toast());
        assertTrue(VivoUnionSDK.completedOrders.isEmpty());
        VivoUnionSDK.setAnswerPaid(true);
        SQGameSDK.getInstance().pay(game, order());
        await(() -> "支付成功".equals(toast()));
        assertEquals("支付成功", toast());
        assertEquals(1, VivoUnionSDK.completedOrders.size());
    }

    @Test
    public void serverMarkedOrderOpensTheWebPayPageInsteadOfVivo() {
        login();
        server.webPay = true;
        SQGameSDK.getInstance().pay(game, order());
        Intent intent = awaitStarted();
        assertEquals(PrivacyWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("20", intent.getStringExtra("union_channel"));
        assertNull(toast());
    }

    @Test
    public void payWithoutActivityOpensTheWebPayPageWithTheOrder() {
        login();
        SQGameSDK.getInstance().pay(order());
        Intent intent = started();
        assertEquals("cp-1", intent.getStringExtra("cp_order_num"));
        assertEquals(SQGameSDK.getInstance().userBean.uid, intent.getStringExtra("uid"));
        assertNull(intent.getStringExtra("union_channel"));
    }

    @Test
    public void channelPayOpensTheWebPayPageOnlyForMarkedOrders() {
        login();
        SQGameSDK.getInstance().channelPay(game, order());
        await(() -> server.seen.contains("mix pay/makeOrder"));
        idle(1);
        assertNull(started());
        server.webPay = true;
        SQGameSDK.getInstance().channelPay(game, order());
        assertEquals("20", awaitStarted().getStringExtra("union_channel"));
    }

    @Test
    public void webPayPagePostsTheOrderAsOneBase64Field() {
        login();
        Intent intent = new Intent(game, PrivacyWebActivity.class).putExtra("uid", "u1")
                .putExtra("cp_order_num", "cp-1").putExtra("ext", "a=1&b=2");
        Robolectric.buildActivity(PrivacyWebActivity.class, intent).setup();
        assertEquals(Api.PAY, PostRecordingWebView.url);
        String posted = new String(PostRecordingWebView.data);
        assertTrue(posted.startsWith("data="));
        String fields = new String(Base64.getDecoder().decode(posted.substring(5)));
        assertTrue(fields, fields.contains("&ext=a%3D1%26b%3D2&"));
        assertTrue(fields, fields.contains("&sdk_version=1.0.0&"));
        assertFalse(fields, fields.contains("union_channel"));
    }

    @Test
    public void webPayPageRoutesEachUrlAndBridgesTheGame() throws Exception {
        login();
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class,
                new Intent(game, PrivacyWebActivity.class)).setup().get();
        WebView web = (WebView) page.getView("wv_sp_webview");
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "ftp://files.example/a"));
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://a.example/1"));
        assertEquals("", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://b.example/2"));
        assertEquals("https://b.example/2", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://a.example/1", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(client.shouldOverrideUrlLoading(web, "kuaijiezhifu://pay?data=d1&paid=p2"));
        await(() -> server.seen.contains("fu kjFu/makeOrder"));
        assertEquals("d1", server.last("fu kjFu/makeOrder").get("data"));
        assertEquals("p2", server.last("fu kjFu/makeOrder").get("paid"));
        assertEquals("https://b.example/2", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("androidPayJSPlug");
        assertEquals(true, call(bridge, "qqPay"));
        assertEquals(false, call(bridge, "wxPay"));
        call(bridge, "backGame");
        assertTrue(page.isFinishing());
    }

    private static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    @Test
    public void missedOrderIsReportedOnlyWhenTheServerSaysPaid() {
        server.markPaid("SQ-paid");
        VivoUnionSDK.missOrders.add(new OrderResultInfo("SQ-paid", "t-paid", "6"));
        VivoUnionSDK.missOrders.add(new OrderResultInfo("SQ-unknown", "t-unknown", "6"));
        login();
        await(() -> !VivoUnionSDK.completedOrders.isEmpty());
        idle(1);
        assertEquals(Collections.singletonList("t-paid"), VivoUnionSDK.completedOrders);
    }
}
