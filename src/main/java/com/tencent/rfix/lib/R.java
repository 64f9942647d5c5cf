package com.tencent.rfix.lib;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_rfix_dev = 2131492974;
        public static int dialog_auto_verify = 2131493047;

        private layout() {
        }
    }

    public static final class id {
        public static int btn_clean_patch = 2131296567;
        public static int check_test_env = 2131296629;
        public static int check_disable_config = 2131296628;
        public static int btn_request_config = 2131296570;
        public static int btn_restart_app = 2131296571;
        public static int btn_exit = 2131296569;
        public static int txt_app_id = 2131298282;
        public static int txt_app_id_result = 2131298283;
        public static int txt_app_key = 2131298285;
        public static int txt_app_key_result = 2131298286;
        public static int txt_app_version = 2131298287;
        public static int txt_app_version_result = 2131298288;
        public static int txt_lib_patch = 2131298301;
        public static int txt_lib_patch_result = 2131298302;
        public static int txt_res_patch = 2131298305;
        public static int txt_res_patch_result = 2131298306;
        public static int txt_dex_patch = 2131298290;
        public static int txt_dex_patch_result = 2131298291;
        public static int txt_patch_info = 2131298304;
        public static int txt_app_info = 2131298284;
        public static int txt_log_info = 2131298303;
        public static int check_auto_verify = 2131296627;
        public static int txt_auto_verify_result = 2131298289;

        private id() {
        }
    }

    public static final class string {
        public static int app_name = 2131886206;

        private string() {
        }
    }
}
