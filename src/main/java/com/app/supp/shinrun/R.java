package com.app.supp.shinrun;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int adcrops_appName_color=0x7f040005;
        public static final int adcrops_background_color=0x7f040000;
        public static final int adcrops_button_text_color=0x7f040003;
        public static final int adcrops_header_footer_text_color=0x7f040004;
        public static final int adcrops_selected_color=0x7f040001;
        public static final int adcrops_text_color=0x7f040002;
    }
    public static final class drawable {
        public static final int adcrops_arrow_down=0x7f020000;
        public static final int adcrops_arrow_up=0x7f020001;
        public static final int adcrops_background=0x7f020002;
        public static final int adcrops_blank_icon=0x7f020003;
        public static final int adcrops_forward=0x7f020004;
        public static final int adcrops_forward_tapped=0x7f020005;
        public static final int adcrops_install_button=0x7f020006;
        public static final int adcrops_install_button_tapped=0x7f020007;
        public static final int adcrops_list_item=0x7f020008;
        public static final int adcrops_money=0x7f020009;
        public static final int adcrops_point=0x7f02000a;
        public static final int adcrops_reload=0x7f02000b;
        public static final int adcrops_reload_tapped=0x7f02000c;
        public static final int adcrops_selected_background=0x7f02000d;
        public static final int btn_forward=0x7f02000e;
        public static final int btn_statefu=0x7f02000f;
        public static final int title=0x7f020010;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f060004;
        public static final int adcrops_list_view=0x7f060007;
        public static final int adcrops_list_view_FooterTextView=0x7f060001;
        public static final int adcrops_list_view_appIcon=0x7f060008;
        public static final int adcrops_list_view_appName=0x7f06000a;
        public static final int adcrops_list_view_description=0x7f060009;
        public static final int adcrops_list_view_footer=0x7f060000;
        public static final int adcrops_list_view_footer_progressbar=0x7f060002;
        public static final int adcrops_list_view_header=0x7f060003;
        public static final int backBtn=0x7f060005;
        public static final int demo_reward_button=0x7f06000c;
        public static final int imageView1=0x7f06000b;
        public static final int reloadBtn=0x7f060006;
    }
    public static final class layout {
        public static final int adcrops_view_footer=0x7f030000;
        public static final int adcrops_view_header=0x7f030001;
        public static final int adcrops_view_list=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class string {
        public static final int adcrops_activity_animation_duration=0x7f050011;
        public static final int adcrops_appname=0x7f050000;
        public static final int adcrops_detail_view_close_button=0x7f050010;
        public static final int adcrops_detail_view_conversion_title_label=0x7f05000d;
        public static final int adcrops_detail_view_description_title_label=0x7f05000e;
        public static final int adcrops_detail_view_detail_title_label=0x7f05000f;
        public static final int adcrops_list_view_error_dialog_msg_init_network=0x7f05000a;
        public static final int adcrops_list_view_error_dialog_msg_network=0x7f05000b;
        public static final int adcrops_list_view_error_dialog_msg_security=0x7f05000c;
        public static final int adcrops_list_view_error_dialog_title=0x7f050009;
        public static final int adcrops_list_view_footer_text_view=0x7f050002;
        public static final int adcrops_list_view_footer_text_view_no_data=0x7f050003;
        public static final int adcrops_list_view_header_text_view=0x7f050001;
        public static final int adcrops_list_view_install_button=0x7f050007;
        public static final int adcrops_list_view_installed_button=0x7f050008;
        public static final int adcrops_list_view_point_text_view=0x7f050006;
        public static final int adcrops_list_view_price_text_view=0x7f050004;
        public static final int adcrops_list_view_price_text_view_free=0x7f050005;
        public static final int app_name=0x7f050012;
    }
}
