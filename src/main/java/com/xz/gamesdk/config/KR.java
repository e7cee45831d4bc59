/*
 * Holds the string names of Android resources used by the SDK's screens, grouped by kind
 * (drawable, id, layout, style, color) in nested classes shaped like the generated R class. Unlike
 * R, each constant is a resource name, not an int ID. The shown activities pass these names to
 * methods such as setContentView, getView, setOnClick and getViewId. So a name that doesn't match
 * a real resource still compiles and only shows up when that screen runs. Renaming a resource
 * therefore means editing the string value here. Renaming the Java field alone changes nothing at
 * runtime.
 */
package com.xz.gamesdk.config;

/**
 * No instances are needed: every member is a static final String inside a static nested class,
 * read as KR.layout.x or KR.id.y.
 */
public class KR {
    /**
     * Watch the values here. Every value starts with "sq_", but only the first field name carries
     * that prefix. For the other fields the Java name is not the resource name, so look up
     * resources by the value.
     */
    public static final class drawable {
        /**
         * Field name and value are the same here, unlike the fields below, where the field drops
         * the "sq_" prefix that the value keeps.
         */
        public static final String sq_ic_login_btn = "sq_ic_login_btn";
        public static final String ic_login_cansee = "sq_ic_login_cansee";
        public static final String ic_login_nosee = "sq_ic_login_nosee";

        public static final String ic_up = "sq_ic_up";
        public static final String ic_down = "sq_ic_down";
        public static final String ic_suspend = "sq_ic_suspend";
    }

    /**
     * View IDs inside the layouts listed in the layout class below. Every value in this class
     * equals its field name. Blank lines split the constants into groups whose names share an
     * infix such as login, register, sbp, sbi or scp. Keep a new ID inside its group's naming so
     * it stays findable.
     */
    public static final class id {
        public static final String ll_login = "ll_login";
        public static final String et_login_username = "et_login_username";
        public static final String iv_login_show_psw = "iv_login_show_psw";
        public static final String et_login_password = "et_login_password";
        public static final String btn_login_login = "btn_login_login";
        public static final String tv_login_account_register = "tv_login_account_register";
        public static final String tv_login_phone = "tv_login_phone";
        public static final String tv_login_forget_password = "tv_login_forget_password";
        public static final String tv_login_register = "tv_login_register";

        public static final String et_register_username = "et_register_username";
        public static final String et_register_password = "et_register_password";
        public static final String btn_register_register = "btn_register_register";


        /**
         * The sn group holds just a button and a message text.
         */
        public static final String btn_sn_sure = "btn_sn_sure";
        public static final String tv_sn_msg = "tv_sn_msg";

        public static final String tv_sbp_send_code = "tv_sbp_send_code";
        public static final String et_sbp_phone = "et_sbp_phone";
        public static final String et_sbp_code = "et_sbp_code";
        public static final String btn_sbp_bind = "btn_sbp_bind";

        public static final String tv_sbpi_close = "tv_sbpi_close";

        public static final String tv_sbi_idtest = "tv_sbi_idtest";
        public static final String iv_sbi_close = "iv_sbi_close";
        public static final String et_sbi_name = "et_sbi_name";
        public static final String et_sbi_id = "et_sbi_id";
        public static final String iv_sbi_show_psw = "iv_sbi_show_psw";
        public static final String btn_sbi_commit = "btn_sbi_commit";
        public static final String tv_sbi_fcm = "tv_sbi_fcm";
        public static final String btn_sbi_play = "btn_sbi_play";

        public static final String tv_sbii_close = "tv_sbii_close";

        public static final String et_scp_old_psw = "et_scp_old_psw";
        public static final String et_scp_psw = "et_scp_psw";
        public static final String iv_scp_show_psw = "iv_scp_show_psw";
        public static final String et_scp_psw_again = "et_scp_psw_again";
        public static final String iv_scp_show_psw_again = "iv_scp_show_psw_again";
        public static final String btn_scp_commit = "btn_scp_commit";

        public static final String img_sa_close = "img_sa_close";
        public static final String tv_sa_msg = "tv_sa_msg";

        public static final String tv_sda_title = "tv_sda_title";
        public static final String tv_sda_update = "tv_sda_update";
        public static final String pb_sda_progress = "pb_sda_progress";
        public static final String tv_sda_exit = "tv_sda_exit";

        /**
         * These unprefixed IDs sit next to the pr constants, and separate fp variants with the
         * same roles appear further down. Each layout must use the exact name given here, or the
         * lookup misses.
         */
        public static final String et_image_code = "et_image_code";
        public static final String iv_image_code = "iv_image_code";
        public static final String cb_check = "cb_check";
        public static final String et_pr_phone = "et_pr_phone";
        public static final String tv_pr_send_code = "tv_pr_send_code";
        public static final String et_pr_code = "et_pr_code";
        public static final String et_pr_password = "et_pr_password";
        public static final String iv_pr_show_psw = "iv_pr_show_psw";
        public static final String btn_pr_register = "btn_pr_register";
        public static final String tv_pr_agreement = "tv_pr_agreement";
        public static final String cb_pr_check = "cb_pr_check";
        public static final String tv_phone_register = "tv_phone_register";
        public static final String tv_agreement = "tv_agreement";

        public static final String et_nar_account = "et_nar_account";
        public static final String et_nar_psw = "et_nar_psw";
        public static final String iv_nar_show_psw = "iv_nar_show_psw";
        public static final String et_nar_psw_again = "et_nar_psw_again";
        public static final String iv_nar_show_psw_again = "iv_nar_show_psw_again";
        public static final String btn_nar_register = "btn_nar_register";
        public static final String tv_nar_agreement = "tv_nar_agreement";
        public static final String cb_nar_check = "cb_nar_check";
        public static final String tv_account_register = "tv_account_register";
        public static final String tv_register = "tv_register";

        public static final String tv_bind_phone = "tv_bind_phone";

        /**
         * Forget-password IDs carry the fp infix, which keeps their image-code views apart from
         * the unprefixed et_image_code and iv_image_code above.
         */
        public static final String et_fp_phone = "et_fp_phone";
        public static final String et_fp_image_code = "et_fp_image_code";
        public static final String iv_fp_image_code = "iv_fp_image_code";
        public static final String tv_fp_send_code = "tv_fp_send_code";
        public static final String et_fp_code = "et_fp_code";
        public static final String et_fp_password = "et_fp_password";
        public static final String iv_fp_show_psw = "iv_fp_show_psw";
        public static final String tv_fp_contact_us = "tv_fp_contact_us";
        public static final String btn_fp_submit = "btn_fp_submit";
        public static final String tv_forget_password = "tv_forget_password";

        public static final String iv_sf_close = "iv_sf_close";
        public static final String tv_sf_real_name = "tv_sf_real_name";
        public static final String tv_sf_bind_phone = "tv_sf_bind_phone";
        public static final String tv_sf_change = "tv_sf_change";
        public static final String tv_sf_edit_psw = "tv_sf_edit_psw";
        public static final String tv_sf_service = "tv_sf_service";
        public static final String tv_change_password = "tv_change_password";

        public static final String tv_se_cancel = "tv_se_cancel";
        public static final String tv_se_true = "tv_se_true";

        public static final String v_line2 = "v_line2";
        public static final String tv_sial_username = "tv_sial_username";
        public static final String iv_sial_close = "iv_sial_close";

        /**
         * PrivacyWebActivity looks up wv_sp_webview after inflating the activity_sq_pay layout, so
         * that layout must contain a WebView with this name.
         */
        public static final String iv_sp_back = "iv_sp_back";
        public static final String wv_sp_webview = "wv_sp_webview";
        public static final String tv_sp_cancel = "tv_sp_cancel";
        public static final String tv_sp_confirm = "tv_sp_confirm";
        public static final String tv_sp_content = "tv_sp_content";

        public static final String tv_spa_content = "tv_spa_content";
        public static final String tv_spa_cancel = "tv_spa_cancel";
        public static final String tv_spa_confirm = "tv_spa_confirm";

        public static final String tv_ssa_cancel = "tv_ssa_cancel";
        public static final String tv_ssa_true = "tv_ssa_true";

        public static final String tv_sbp_username = "tv_sbp_username";

        public static final String tv_sbii_name = "tv_sbii_name";
        public static final String tv_sbii_id = "tv_sbii_id";

        public static final String tv_sbpi_phone = "tv_sbpi_phone";
        public static final String iv_login_more = "iv_login_more";

        public static final String tv_scu_qq = "tv_scu_qq";
        public static final String btn_scu_contact = "btn_scu_contact";
        public static final String tv_scu_close = "tv_scu_close";

        /**
         * WebViewActivity looks up both of these after inflating activity_sq_webview. It casts the
         * first one to WebView and wires the second one as its close control.
         */
        public static final String iv_sw_back = "iv_sw_back";
        public static final String wv_sw_webview = "wv_sw_webview";
    }

    /**
     * Layout resource names. Each value equals its field name. Screens take one of these in
     * setContentView in place of an XML layout ID.
     */
    public static final class layout {
        public static final String dialog_sq_login = "dialog_sq_login";
        public static final String dialog_sq_register = "dialog_sq_register";

        public static final String dialog_sq_notify = "dialog_sq_notify";

        public static final String dialog_sq_bind_phone = "dialog_sq_bind_phone";
        public static final String dialog_sq_bind_phone_info = "dialog_sq_bind_phone_info";
        public static final String dialog_sq_bind_id = "dialog_sq_bind_id";
        public static final String dialog_sq_bind_id_info = "dialog_sq_bind_id_info";

        public static final String dialog_sq_change_password = "dialog_sq_change_password";

        public static final String dialog_sq_announcement = "dialog_sq_announcement";
        public static final String dialog_sq_down_apk = "dialog_sq_down_apk";
        public static final String dialog_sq_progress = "dialog_sq_progress";
        public static final String dialog_sq_exit = "dialog_sq_exit";

        public static final String dialog_sq_phone_register = "dialog_sq_phone_register";
        public static final String dialog_sq_account_register = "dialog_sq_account_register";
        public static final String dialog_sq_forget_password = "dialog_sq_forget_password";
        public static final String dialog_sq_privacy = "dialog_sq_privacy";
        public static final String dialog_sq_privacy_again = "dialog_sq_privacy_again";
        public static final String dialog_sq_switch_account = "dialog_sq_switch_account";
        public static final String popup_sq_float_left = "popup_sq_float_left";
        public static final String popup_sq_float_right = "popup_sq_float_right";
        public static final String popup_sq_item_account_list = "popup_sq_item_account_list";
        public static final String dialog_sq_contact_us = "dialog_sq_contact_us";
        /**
         * Inflated by PrivacyWebActivity, which expects the wv_sp_webview WebView inside it.
         */
        public static final String activity_sq_pay = "activity_sq_pay";
        /**
         * Inflated by WebViewActivity, which expects wv_sw_webview and iv_sw_back inside it.
         */
        public static final String activity_sq_webview = "activity_sq_webview";
    }

    /**
     * Holds a single style name, DialogStyle.
     */
    public static final class style {
        public static final String DialogStyle = "DialogStyle";
    }

    /**
     * The field name repeats the resource name verbatim. If the resource is renamed, the string
     * must change too, and the field name will then no longer match it.
     */
    public static final class color {
        public static final String FF8E8E93 = "FF8E8E93";
    }
}
