package com.xz.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.xz.gamesdk.ui.activity.WebViewActivity;
import com.xz.gamesdk.ui.dialog.AccountRegisterDialog;
import com.xz.gamesdk.ui.dialog.ForgetPasswordDialog;
import com.xz.gamesdk.ui.dialog.LoginDialog;
import com.xz.gamesdk.ui.dialog.PhoneRegisterDialog;
import com.xz.gamesdk.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AccountDialogsTest extends SdkTestBase {

    private static String newestSavedName() {
        JSONArray saved = CommonUtils.getAccountInfo();
        return saved.optJSONObject(saved.length() - 1).optString("username");
    }

    @Test
    public void registerLogsInSavesTheAccountAndUploadsTheAppList() throws Exception {
        String name = register("secret1");
        assertEquals(new JSONObject(result).getString("uid"), SQGameSDK.getInstance().userBean.uid);
        assertEquals(name, newestSavedName());
        await(() -> server.seen.contains("api user/aplst"));
        assertTrue(server.last("api user/aplst").get("aplst").contains("com.xz.gamesdk"));
    }

    @Test
    public void registerChecksItsFieldsAndHandsAPhoneNumberOn() {
        startGame();
        AccountRegisterDialog dialog = new AccountRegisterDialog(game, callback);
        dialog.show();
        type(dialog, "et_nar_account", "player01");
        type(dialog, "et_nar_psw", "secret1");
        click(dialog, "btn_nar_register");
        assertEquals("请选择用户协议", toast());
        ((CheckBox) view(dialog, "cb_nar_check")).setChecked(true);
        click(dialog, "btn_nar_register");
        assertEquals("确认密码不能为空", toast());
        type(dialog, "et_nar_psw_again", "secret2");
        click(dialog, "btn_nar_register");
        assertEquals("两次密码不一致，请重新输入", toast());
        type(dialog, "et_nar_account", "ab");
        click(dialog, "btn_nar_register");
        assertEquals("账号6-20位字母、数字、下划线", toast());
        type(dialog, "et_nar_account", "13812345678");
        type(dialog, "et_nar_psw_again", "secret1");
        click(dialog, "btn_nar_register");
        assertEquals("检测到手机号，请使用手机号注册方式", toast());
        idle(1);
        PhoneRegisterDialog phone = dialog(PhoneRegisterDialog.class);
        assertEquals("13812345678", text(phone, "et_pr_phone"));
        assertEquals("secret1", text(phone, "et_pr_password"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registerLinksToTheAgreementAndToLogin() {
        startGame();
        AccountRegisterDialog dialog = new AccountRegisterDialog(game, callback);
        dialog.show();
        click(dialog, "tv_nar_agreement");
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());
        click(dialog, "tv_account_register");
        assertNotNull(dialog(LoginDialog.class));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneRegisterNeedsTheSmsCode() throws Exception {
        startGame();
        String phone = phone();
        PhoneRegisterDialog dialog = new PhoneRegisterDialog(game, callback, phone, "secret1");
        dialog.show();
        ((CheckBox) view(dialog, "cb_pr_check")).setChecked(true);
        click(dialog, "btn_pr_register");
        assertEquals("验证码不能为空", toast());
        click(dialog, "tv_pr_send_code");
        await(() -> server.code(phone) != null);
        assertFalse(view(dialog, "tv_pr_send_code").isEnabled());
        type(dialog, "et_pr_code", "000000");
        click(dialog, "btn_pr_register");
        await(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());
        type(dialog, "et_pr_code", server.code(phone));
        click(dialog, "btn_pr_register");
        await(() -> result != null);
        assertEquals(new JSONObject(result).getString("uid"), SQGameSDK.getInstance().userBean.uid);
        assertEquals(phone, newestSavedName());
        assertFalse(dialog.isShowing());
        click(new PhoneRegisterDialog(game, callback, "", "") {{ show(); }}, "tv_phone_register");
        assertNotNull(dialog(LoginDialog.class));
    }

    @Test
    public void loginDialogOffersTheNewestAccountAndLogsIn() throws Exception {
        String name = register("secret1");
        result = null;
        LoginDialog dialog = new LoginDialog(game, callback);
        dialog.show();
        assertEquals(name, text(dialog, "et_login_username"));
        assertEquals("secret1", text(dialog, "et_login_password"));
        type(dialog, "et_login_password", "wrong11");
        click(dialog, "btn_login_login");
        await(() -> "账号或密码错误".equals(toast()));
        assertEquals("账号或密码错误", toast());
        type(dialog, "et_login_password", "secret1");
        click(dialog, "btn_login_login");
        await(() -> result != null);
        assertEquals(new JSONObject(result).getString("uid"), SQGameSDK.getInstance().userBean.uid);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginDialogLinksToRegisterAndForgottenPassword() {
        startGame();
        LoginDialog dialog = new LoginDialog(game, callback);
        dialog.show();
        click(dialog, "tv_login_register");
        assertNotNull(dialog(AccountRegisterDialog.class));
        assertFalse(dialog.isShowing());
        click(new LoginDialog(game, callback) {{ show(); }}, "tv_login_forget_password");
        assertNotNull(dialog(ForgetPasswordDialog.class));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        String name = register("secret1");
        String phone = phone();
        server.account(name).phone = phone;
        ForgetPasswordDialog dialog = new ForgetPasswordDialog(game, callback);
        dialog.show();
        assertEquals(View.GONE, view(dialog, "et_fp_image_code").getVisibility());
        type(dialog, "et_fp_phone", phone);
        click(dialog, "tv_fp_send_code");
        await(() -> server.code(phone) != null);
        type(dialog, "et_fp_code", server.code(phone));
        type(dialog, "et_fp_password", "newpass1");
        click(dialog, "btn_fp_submit");
        await(() -> "重置密码成功".equals(toast()));
        assertEquals("newpass1", server.account(name).password);
        assertEquals(phone, newestSavedName());
        assertNotNull(dialog(LoginDialog.class));
    }

    @Test
    public void forgottenPasswordChecksItsFieldsAndAsksTheImageCodeWhenSet() {
        server.init.put("image_code", "1");
        startGame();
        ForgetPasswordDialog dialog = new ForgetPasswordDialog(game, callback);
        dialog.show();
        assertEquals(View.VISIBLE, view(dialog, "et_fp_image_code").getVisibility());
        await(() -> server.seen.contains("api construct/image"));
        type(dialog, "et_fp_phone", "13800000000");
        click(dialog, "tv_fp_send_code");
        assertEquals("图片验证码不能为空", toast());
        click(dialog, "btn_fp_submit");
        assertEquals("验证码不能为空", toast());
        type(dialog, "et_fp_code", "123456");
        type(dialog, "et_fp_password", "abc");
        click(dialog, "btn_fp_submit");
        assertEquals("密码6-20位字母、数字、下划线", toast());
        click(dialog, "tv_fp_contact_us");
        Intent qq = started();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertTrue(qq.getDataString().contains("uin=800012345"));
    }
}
