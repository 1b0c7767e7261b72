package com.sollatec.gamebox;

/**
 * 资源访问类，用来获取各种资源
 */

public final class R {

    public static final class drawable {
        public static final int add_local=0x7f020000;
        public static final int add_local_bg=0x7f020001;
        public static final int add_local_bg_press=0x7f020002;
        public static final int add_local_choice=0x7f020003;
        public static final int add_local_game_selector=0x7f020004;
        public static final int alert_center_btn_bg=0x7f020005;
        public static final int alert_center_no_corner_selector=0x7f020006;
        public static final int alert_center_selector=0x7f020007;
        public static final int alert_left_selector=0x7f020008;
        public static final int alert_msg_icon=0x7f020009;
        public static final int alert_raider_icon=0x7f02000a;
        public static final int alert_right_selector=0x7f02000b;
        public static final int alert_timer_con=0x7f02000c;
        public static final int anti_danger_dialog_background=0x7f02000d;
        public static final int anti_main_top_tv_bkground=0x7f02000e;
        public static final int app_first_button=0x7f02000f;
        public static final int app_first_button_press=0x7f020010;
        public static final int arrow_back_black=0x7f020011;
        public static final int arrow_back_gray=0x7f020012;
        public static final int arrow_forward_black=0x7f020013;
        public static final int arrow_forward_gray=0x7f020014;
        public static final int arrow_to_right=0x7f020015;
        public static final int auth_cb=0x7f020016;
        public static final int auth_follow_bg=0x7f020017;
        public static final int auth_follow_cb_chd=0x7f020018;
        public static final int auth_follow_cb_unc=0x7f020019;
        public static final int baseactivity_flod_bar_down=0x7f02001a;
        public static final int baseactivity_flod_bar_up=0x7f02001b;
        public static final int blobal_btn_single_gray_default=0x7f02001c;
        public static final int blobal_btn_single_gray_pressed=0x7f02001d;
        public static final int blobal_btn_single_green_default=0x7f02001e;
        public static final int blobal_btn_single_green_pressed=0x7f02001f;
        public static final int book=0x7f020020;
        public static final int book_pressed=0x7f020021;
        public static final int bottombtn_base_disable=0x7f020022;
        public static final int btn_disabled=0x7f020023;
        public static final int btn_green_color=0x7f020024;
        public static final int btn_green_shadow_color=0x7f020025;
        public static final int btn_selector_color=0x7f020026;
        public static final int btn_web_search=0x7f020027;
        public static final int btn_web_search_fav=0x7f020028;
        public static final int btn_web_search_share=0x7f020029;
        public static final int bubble=0x7f02002a;
        public static final int check_item=0x7f02002b;
        public static final int checkbox_checked=0x7f02002c;
        public static final int checkbox_focus=0x7f02002d;
        public static final int checkbox_no_focus=0x7f02002e;
        public static final int checkbox_selector=0x7f02002f;
        public static final int checkbox_unchecked=0x7f020030;
        public static final int clean_apk_btn_bg=0x7f020031;
        public static final int comm_feedback_list_selector_bg=0x7f020032;
        public static final int comm_toast_shape=0x7f020033;
        public static final int copy_text_bg=0x7f020034;
        public static final int cover_down_normal=0x7f020035;
        public static final int cover_down_pressed=0x7f020036;
        public static final int ctr_bg=0x7f020037;
        public static final int ctr_bg_big=0x7f020038;
        public static final int ctr_bg_small=0x7f020039;
        public static final int ctr_dianchi=0x7f02003a;
        public static final int ctr_dianchi_right=0x7f02003b;
        public static final int ctr_dianhua=0x7f02003c;
        public static final int ctr_dianhua_all=0x7f02003d;
        public static final int ctr_dianhua_all_bt=0x7f02003e;
        public static final int ctr_dianhua_all_light=0x7f02003f;
        public static final int ctr_dianhua_bt=0x7f020040;
        public static final int ctr_dianhua_ct=0x7f020041;
        public static final int ctr_dianhua_ct_bt=0x7f020042;
        public static final int ctr_dianhua_ct_light=0x7f020043;
        public static final int ctr_dianhua_light=0x7f020044;
        public static final int ctr_float_icon=0x7f020045;
        public static final int ctr_float_icon_light=0x7f020046;
        public static final int ctr_float_icon_press=0x7f020047;
        public static final int ctr_gonglue=0x7f020048;
        public static final int ctr_gonglue_bt=0x7f020049;
        public static final int ctr_gonglue_light=0x7f02004a;
        public static final int ctr_jiasu=0x7f02004b;
        public static final int ctr_jiasu_bt=0x7f02004c;
        public static final int ctr_jiasu_light=0x7f02004d;
        public static final int ctr_naozhong=0x7f02004e;
        public static final int ctr_yitong=0x7f02004f;
        public static final int detail_attestation=0x7f020050;
        public static final int dialog_btn_color=0x7f020051;
        public static final int down_btn_bg=0x7f020052;
        public static final int down_btn_bg_click=0x7f020053;
        public static final int down_btn_pro=0x7f020054;
        public static final int download_btn_selector=0x7f020055;
        public static final int download_hot_btn_selector=0x7f020056;
        public static final int fav_list_empty=0x7f020057;
        public static final int fctl_checkbox_style=0x7f020058;
        public static final int findsoft_icon_star=0x7f020059;
        public static final int findsoft_icon_star_grey=0x7f02005a;
        public static final int findsoft_icon_star_tow=0x7f02005b;
        public static final int findsoft_image_loading=0x7f02005c;
        public static final int findsoft_search_bg=0x7f02005d;
        public static final int findsoft_search_bt_bg=0x7f02005e;
        public static final int findsoft_search_clear=0x7f02005f;
        public static final int findsoft_search_clear_2=0x7f020060;
        public static final int findsoft_search_clear_bg=0x7f020061;
        public static final int findsoft_search_left=0x7f020062;
        public static final int findsoft_search_right=0x7f020063;
        public static final int findsoft_search_right2=0x7f020064;
        public static final int findsoft_serarch_icon=0x7f020065;
        public static final int float_battery_click_bg=0x7f020066;
        public static final int float_bt=0x7f020067;
        public static final int game_chat_list_line=0x7f020068;
        public static final int gamemaid_guide_bt=0x7f020069;
        public static final int gamemaid_guide_bt_pressed=0x7f02006a;
        public static final int gamemaid_guide_maid=0x7f02006b;
        public static final int gamemaid_guide_maid_bud=0x7f02006c;
        public static final int gamemaid_guide_maid_head=0x7f02006d;
        public static final int gamemaid_guide_selector=0x7f02006e;
        public static final int gamemaid_mine_bt_common=0x7f02006f;
        public static final int gamemaid_mine_bt_pressed=0x7f020070;
        public static final int gamemaid_mine_bt_progress=0x7f020071;
        public static final int gamemaid_setup_cancel=0x7f020072;
        public static final int global_alertdialog_content=0x7f020073;
        public static final int global_btn_combinate_down_default=0x7f020074;
        public static final int global_btn_combinate_down_pressed=0x7f020075;
        public static final int global_btn_combinate_middle_default=0x7f020076;
        public static final int global_btn_combinate_middle_pressed=0x7f020077;
        public static final int global_btn_combinate_up_default=0x7f020078;
        public static final int global_btn_combinate_up_pressed=0x7f020079;
        public static final int global_btn_combinate_whole_default=0x7f02007a;
        public static final int global_btn_combinate_whole_pressed=0x7f02007b;
        public static final int global_btn_single_disable=0x7f02007c;
        public static final int global_checkbox_default=0x7f02007d;
        public static final int global_checkbox_selected=0x7f02007e;
        public static final int global_classlist=0x7f02007f;
        public static final int global_editview_default=0x7f020080;
        public static final int global_horizontal_line=0x7f020081;
        public static final int global_list_bubble_single=0x7f020082;
        public static final int global_list_more=0x7f020083;
        public static final int global_list_selected=0x7f020084;
        public static final int global_list_selector=0x7f020085;
        public static final int global_progressbar_base=0x7f020086;
        public static final int global_progressbar_line_a=0x7f020087;
        public static final int global_radiobutton_default=0x7f020088;
        public static final int global_radiobutton_selected=0x7f020089;
        public static final int global_title_return=0x7f02008a;
        public static final int global_title_setting=0x7f02008b;
        public static final int global_toast_content=0x7f02008c;
        public static final int global_typicaldialog_action=0x7f02008d;
        public static final int global_typicaldialog_action_pressed_full=0x7f02008e;
        public static final int global_typicaldialog_action_pressed_left=0x7f02008f;
        public static final int global_typicaldialog_action_pressed_right=0x7f020090;
        public static final int global_typicaldialog_content=0x7f020091;
        public static final int global_typicaldialog_title=0x7f020092;
        public static final int gobaidu_layout_selector=0x7f020093;
        public static final int gridview_item_color=0x7f020094;
        public static final int guide01=0x7f020095;
        public static final int guide02=0x7f020096;
        public static final int guide03=0x7f020097;
        public static final int health_check_optimizing_img=0x7f020098;
        public static final int health_check_progressbar_bg=0x7f020099;
        public static final int health_check_progressbar_drawable=0x7f02009a;
        public static final int health_check_progressbar_line=0x7f02009b;
        public static final int hot=0x7f02009c;
        public static final int hotseat_icon_delete=0x7f02009d;
        public static final int hotseat_icon_delete1=0x7f02009e;
        public static final int icon=0x7f02009f;
        public static final int icon_manager_noti=0x7f0200a0;
        public static final int jianghu_edit=0x7f0200a1;
        public static final int jianghu_user=0x7f0200a2;
        public static final int level2_btn_press=0x7f0200a3;
        public static final int linearlayout_item_bg=0x7f0200a4;
        public static final int linearlayout_item_bg_new=0x7f0200a5;
        public static final int linearlayout_item_bottom=0x7f0200a6;
        public static final int linearlayout_item_bottom_bg=0x7f0200a7;
        public static final int linearlayout_item_top=0x7f0200a8;
        public static final int linearlayout_item_top_bg=0x7f0200a9;
        public static final int listtitle_background_repeat=0x7f0200aa;
        public static final int local_raider_empty=0x7f0200ab;
        public static final int logo=0x7f0200ac;
        public static final int logo_32x32=0x7f0200ad;
        public static final int logo_baidu=0x7f0200ae;
        public static final int maid_72_download=0x7f0200af;
        public static final int maid_about_logo=0x7f0200b0;
        public static final int maid_add_download_bg=0x7f0200b1;
        public static final int maid_add_download_bg_pressed=0x7f0200b2;
        public static final int maid_add_download_fg=0x7f0200b3;
        public static final int maid_common_badge_number=0x7f0200b4;
        public static final int maid_common_image_happy=0x7f0200b5;
        public static final int maid_common_image_outnet=0x7f0200b6;
        public static final int maid_common_image_remind=0x7f0200b7;
        public static final int maid_common_pic_loading_bt=0x7f0200b8;
        public static final int maid_common_pic_loading_failed=0x7f0200b9;
        public static final int maid_common_pic_loading_fr=0x7f0200ba;
        public static final int maid_common_switch_blue_off=0x7f0200bb;
        public static final int maid_common_switch_blue_on=0x7f0200bc;
        public static final int maid_common_switch_yellow_off=0x7f0200bd;
        public static final int maid_common_switch_yellow_on=0x7f0200be;
        public static final int maid_download=0x7f0200bf;
        public static final int maid_gameapps_default=0x7f0200c0;
        public static final int maid_guider01=0x7f0200c1;
        public static final int maid_logo_share=0x7f0200c2;
        public static final int maid_menu_bg_default=0x7f0200c3;
        public static final int maid_menu_bg_pressed=0x7f0200c4;
        public static final int maid_more_appmanage_bg_clean=0x7f0200c5;
        public static final int maid_more_appmanage_bg_clean_pressed=0x7f0200c6;
        public static final int maid_more_appmanage_ic_delete=0x7f0200c7;
        public static final int maid_more_appmanage_ic_download=0x7f0200c8;
        public static final int maid_more_appmanage_ic_install=0x7f0200c9;
        public static final int maid_more_appmanage_ic_pause=0x7f0200ca;
        public static final int maid_more_appmanage_ic_proceed=0x7f0200cb;
        public static final int maid_more_appmanage_ic_uninstall=0x7f0200cc;
        public static final int maid_more_appmanage_ic_upgrade=0x7f0200cd;
        public static final int maid_more_appmanage_ic_wait=0x7f0200ce;
        public static final int maid_more_appmanage_vesion_arrow=0x7f0200cf;
        public static final int maid_recom_sns1_sina_default=0x7f0200d0;
        public static final int maid_recom_sns1_sina_pressed=0x7f0200d1;
        public static final int maid_recom_sns1_tecent_default=0x7f0200d2;
        public static final int maid_recom_sns1_tecent_pressed=0x7f0200d3;
        public static final int maid_recom_sns1_wechat_default=0x7f0200d4;
        public static final int maid_recom_sns_qq_friends=0x7f0200d5;
        public static final int maid_recom_sns_qq_space=0x7f0200d6;
        public static final int maid_recom_sns_qrcode=0x7f0200d7;
        public static final int maid_recom_sns_sina=0x7f0200d8;
        public static final int maid_recom_sns_tecent_weibo=0x7f0200d9;
        public static final int maid_recom_sns_wechat_friends=0x7f0200da;
        public static final int maid_recom_sns_wechat_moment=0x7f0200db;
        public static final int maid_remind=0x7f0200dc;
        public static final int maid_strategy_default=0x7f0200dd;
        public static final int maid_strategy_top=0x7f0200de;
        public static final int maid_tab_badge_slected=0x7f0200df;
        public static final int maid_tab_badge_unslected=0x7f0200e0;
        public static final int main_add=0x7f0200e1;
        public static final int main_add_click=0x7f0200e2;
        public static final int main_add_selector=0x7f0200e3;
        public static final int main_back=0x7f0200e4;
        public static final int main_grid_list_selector=0x7f0200e5;
        public static final int main_like=0x7f0200e6;
        public static final int main_like_list=0x7f0200e7;
        public static final int main_like_list_select=0x7f0200e8;
        public static final int main_like_select=0x7f0200e9;
        public static final int main_manager=0x7f0200ea;
        public static final int main_raider_btn_selector=0x7f0200eb;
        public static final int main_search=0x7f0200ec;
        public static final int main_search_select=0x7f0200ed;
        public static final int main_share=0x7f0200ee;
        public static final int main_share_select=0x7f0200ef;
        public static final int main_tab_bottom_bg=0x7f0200f0;
        public static final int main_tab_btn_bg=0x7f0200f1;
        public static final int main_tab_btn_raider=0x7f0200f2;
        public static final int main_tab_btn_raider_select=0x7f0200f3;
        public static final int main_tab_game=0x7f0200f4;
        public static final int main_tab_game_select=0x7f0200f5;
        public static final int main_tab_more=0x7f0200f6;
        public static final int main_tab_more_select=0x7f0200f7;
        public static final int main_tab_paopao=0x7f0200f8;
        public static final int main_tab_paopao_click=0x7f0200f9;
        public static final int main_tab_paopao_selector=0x7f0200fa;
        public static final int main_tab_strategy=0x7f0200fb;
        public static final int main_tab_strategy_select=0x7f0200fc;
        public static final int main_title_btn_selector=0x7f0200fd;
        public static final int main_title_icon=0x7f0200fe;
        public static final int main_unlike=0x7f0200ff;
        public static final int mint_checkbox_style=0x7f020100;
        public static final int more_game_background=0x7f020101;
        public static final int more_game_background_default=0x7f020102;
        public static final int more_game_count=0x7f020103;
        public static final int more_game_item_line=0x7f020104;
        public static final int new_update=0x7f020105;
        public static final int noti_background_01=0x7f020106;
        public static final int noti_firm_defense_default=0x7f020107;
        public static final int noti_firm_privity_default=0x7f020108;
        public static final int noti_firm_spamcall_default=0x7f020109;
        public static final int noti_firm_spamsms_default=0x7f02010a;
        public static final int noti_progress_sun=0x7f02010b;
        public static final int noti_seekbar_flow_remind=0x7f02010c;
        public static final int noti_seekbar_flow_warnning=0x7f02010d;
        public static final int noti_seekbar_groove=0x7f02010e;
        public static final int notification_flow_bg=0x7f02010f;
        public static final int notification_flow_progress_bg=0x7f020110;
        public static final int notification_flow_progress_value=0x7f020111;
        public static final int notification_persistent_bg=0x7f020112;
        public static final int notification_sun_left=0x7f020113;
        public static final int notification_sun_right=0x7f020114;
        public static final int old_game_text_stroke_layout=0x7f020115;
        public static final int page_breaker_active=0x7f020116;
        public static final int page_breaker_postive=0x7f020117;
        public static final int page_select=0x7f020118;
        public static final int page_selected=0x7f020119;
        public static final int pop_frame=0x7f02011a;
        public static final int popo_bg=0x7f02011b;
        public static final int popo_top=0x7f02011c;
        public static final int popo_tuijian=0x7f02011d;
        public static final int popup_menu_item_bg=0x7f02011e;
        public static final int progress_color_normal=0x7f02011f;
        public static final int progress_color_red=0x7f020120;
        public static final int progress_color_yellow=0x7f020121;
        public static final int pull_refresh=0x7f020122;
        public static final int pull_refresh_glass=0x7f020123;
        public static final int qq_login=0x7f020124;
        public static final int radius_button_shape=0x7f020125;
        public static final int raider_bg_roundbottom=0x7f020126;
        public static final int raider_bg_roundbottom_transparent=0x7f020127;
        public static final int raider_bg_roundtop=0x7f020128;
        public static final int raider_bookmarks_icon=0x7f020129;
        public static final int raider_game_grid_selector=0x7f02012a;
        public static final int raider_gobaidu=0x7f02012b;
        public static final int raider_gobaidu_selector=0x7f02012c;
        public static final int raider_list_item_image_shape=0x7f02012d;
        public static final int raider_pillow=0x7f02012e;
        public static final int raider_praise_small=0x7f02012f;
        public static final int raider_recomand_unclickable=0x7f020130;
        public static final int raider_unstored_clickable=0x7f020131;
        public static final int raiderdialog_list_selector=0x7f020132;
        public static final int raiderwindow_back_icon=0x7f020133;
        public static final int raiderwindow_close_icon=0x7f020134;
        public static final int raiderwindow_hide_icon=0x7f020135;
        public static final int raiderwindow_stored_icon=0x7f020136;
        public static final int raiderwindow_unstored_icon=0x7f020137;
        public static final int ratingbar_drawable=0x7f020138;
        public static final int recomand_gray_baidu=0x7f020139;
        public static final int refresh=0x7f02013a;
        public static final int refresh_black=0x7f02013b;
        public static final int reward_item_bg=0x7f02013c;
        public static final int search_bt_txt_color=0x7f02013d;
        public static final int search_game_background=0x7f02013e;
        public static final int select_icon_=0x7f02013f;
        public static final int select_icon_button=0x7f020140;
        public static final int selector_btn_text=0x7f020141;
        public static final int selector_cover_down=0x7f020142;
        public static final int serial_number_end_text_bg_selector=0x7f020143;
        public static final int serial_number_get_text_bg_selector=0x7f020144;
        public static final int serial_number_text_bg_selector=0x7f020145;
        public static final int settingspeed_checkbox_selector=0x7f020146;
        public static final int sina_btn_color=0x7f020147;
        public static final int sina_weibo=0x7f020148;
        public static final int ssdk_auth_title_back=0x7f020149;
        public static final int ssdk_back_arr=0x7f02014a;
        public static final int ssdk_logo=0x7f02014b;
        public static final int ssdk_title_div=0x7f02014c;
        public static final int strange_dialog_window_bg_9=0x7f02014d;
        public static final int sui_ac_popup_bg=0x7f02014e;
        public static final int sui_btn_bg=0x7f02014f;
        public static final int sui_btn_checkbox=0x7f020150;
        public static final int sui_btn_down=0x7f020151;
        public static final int sui_btn_gray=0x7f020152;
        public static final int sui_btn_green=0x7f020153;
        public static final int sui_btn_green_color=0x7f020154;
        public static final int sui_btn_middle=0x7f020155;
        public static final int sui_btn_up=0x7f020156;
        public static final int sui_btn_whole=0x7f020157;
        public static final int sui_dialog_full_bg=0x7f020158;
        public static final int sui_dialog_title=0x7f020159;
        public static final int sui_dropdownlist_left_bg=0x7f02015a;
        public static final int sui_editview=0x7f02015b;
        public static final int sui_item_checkbox_bg=0x7f02015c;
        public static final int sui_item_checkbox_default=0x7f02015d;
        public static final int sui_item_checkbox_selected=0x7f02015e;
        public static final int sui_item_divide_line_v=0x7f02015f;
        public static final int sui_pb_bg=0x7f020160;
        public static final int sui_progress_horizontal=0x7f020161;
        public static final int sui_progress_spinner=0x7f020162;
        public static final int sui_progress_spinner_default=0x7f020163;
        public static final int sui_radio_button=0x7f020164;
        public static final int sui_selector_btn=0x7f020165;
        public static final int sui_sysaccelerate_progress_spinner=0x7f020166;
        public static final int sui_tabwidget_textcolor=0x7f020167;
        public static final int sui_toast_bg=0x7f020168;
        public static final int sui_toggle_selector=0x7f020169;
        public static final int tab_btn_bg=0x7f02016a;
        public static final int text_open=0x7f02016b;
        public static final int textfield_default_holo_light=0x7f02016c;
        public static final int timer_add_icon=0x7f02016d;
        public static final int timer_big_icon=0x7f02016e;
        public static final int timer_clear_icon=0x7f02016f;
        public static final int timer_clock=0x7f020170;
        public static final int timer_devider_h_line=0x7f020171;
        public static final int timer_setting=0x7f020172;
        public static final int timer_start_game_icon=0x7f020173;
        public static final int togglebutton_disable_off=0x7f020174;
        public static final int togglebutton_disable_on=0x7f020175;
        public static final int transparentbg=0x7f020176;
        public static final int triangle=0x7f020177;
        public static final int uncollect_icon_baidu=0x7f020178;
        public static final int uncollect_icon_baidu_enable=0x7f020179;
        public static final int upd_noti_progress_bk=0x7f02017a;
        public static final int upd_noti_progress_line=0x7f02017b;
        public static final int updateionc=0x7f02017c;
        public static final int user_center_message=0x7f02017d;
        public static final int user_default_header=0x7f02017e;
        public static final int user_icon=0x7f02017f;
        public static final int user_pwd_icon=0x7f020180;
        public static final int wait_bg=0x7f020181;
        public static final int web_search_forward=0x7f020182;
        public static final int web_search_forward_enable=0x7f020183;
        public static final int web_search_go_back=0x7f020184;
        public static final int web_search_go_back_enable=0x7f020185;
        public static final int web_search_refesh=0x7f020186;
        public static final int web_search_share_to_md=0x7f020187;
        public static final int web_search_share_to_md_enable=0x7f020188;
        public static final int web_search_toast=0x7f020189;
        public static final int weibo_btn_color=0x7f02018a;
        public static final int weibo_login=0x7f02018b;
        public static final int weixin=0x7f02018c;
        public static final int weixin_moments=0x7f02018d;
        public static final int wel_icon_default=0x7f02018e;
        public static final int wel_icon_press=0x7f02018f;
        public static final int yxmd_activity_badge_gift=0x7f020190;
        public static final int yxmd_activity_bt_done=0x7f020191;
        public static final int yxmd_activity_bt_done_pressed=0x7f020192;
        public static final int yxmd_activity_bt_ended=0x7f020193;
        public static final int yxmd_activity_bt_ended_pressed=0x7f020194;
        public static final int yxmd_activity_bt_progress=0x7f020195;
        public static final int yxmd_activity_bt_progress_pressed=0x7f020196;
        public static final int yxmd_activity_ic_time=0x7f020197;
        public static final int yxmd_more_badge_remind=0x7f020198;
    }

    public static final class anim {
        /** 启动，进入动画
         */
        public static final int activity_slide_in_left=0x7f040000;	
        public static final int activity_slide_in_right=0x7f040001;
        /** 启动，退出动画
         */
        public static final int activity_slide_out_left=0x7f040002;
        public static final int activity_slide_out_right=0x7f040003; 
        public static final int activity_slide_out_top=0x7f040004; 

        /** 
         * 游戏盒子进入动画 
         */
        public static final int push_up_in=0x7f040011;
        public static final int push_down_out=0x7f040010;
        
        /** grow */
        public static final int grow_from_top = 0x7f040008;
        public static final int grow_from_bottom = 0x7f040005;
        public static final int grow_from_topleft_to_bottomright = 0x7f040009;
        public static final int grow_from_bottomright_to_topleft = 0x7f040007;
        public static final int grow_from_topright_to_bottomleft = 0x7f04000a;
        public static final int grow_from_bottomleft_to_topright = 0x7f040006;
        public static final int grow_from_transparent_to_real = 0x7f04000b;
        
        /** shrink */
        public static final int shrink_from_top = 0x7f040015;
        public static final int shrink_from_bottom = 0x7f040012;
        public static final int shrink_from_topleft_to_bottomright = 0x7f040016;
        public static final int shrink_from_bottomright_to_topleft = 0x7f040014;
        public static final int shrink_from_topright_to_bottomleft = 0x7f040017;
        public static final int shrink_from_bottomleft_to_topright = 0x7f040013;

        
        public static final int popu_grow_from_bottom = 0x7f04000c;
        public static final int popu_grow_from_top = 0x7f04000d;
        public static final int popu_shrink_from_bottom = 0x7f04000e;
        public static final int popu_shrink_from_top = 0x7f04000f;
        
        /**首页中leve1和leve2 文件切换动画*/
    	public static final int viewfliper_slide_in_right=0x7f040018;
        public static final int viewfliper_slide_out_left=0x7f040019;
    }
    
    public static final class attr{
    	public static final int customDownStyle = 0x7f010000;	//自定义style
    	public static final int namepaint_color = 0x7f010001;	//写禁用和未禁用画笔颜色
    	public static final int typepaint_color = 0x7f010002; //只写test中未开始下载的描述画笔颜色
    	public static final int namepaint_size=0x7f010003;  //禁用游戏的名称的文字大小
    	public static final int typepaint_size=0x7f010004;
    	public static final int paint_gravity = 0x7f010005;  //文字对齐方式
    	public static final int icon = 0x7f010006;  //禁用时，icon图标
    	public static final int text = 0x7f010007;  //禁用时，需要写的文字
    	public static final int text_color = 0x7f010008;  //button默认显示时候的文字颜色
    	public static final int text_size = 0x7f010009;  //button默认显示时候的文字大小
    	public static final int item_name = 0x7f01000A;  //列表名称和分类中，展示名称
    	public static final int item_background = 0x7f01000B;  //列表名称和分类中，展示的图片
    	public static final int pie_mode = 0x7f01000F;  
    	public static final int drawable_mode = 0x7f01000E;  
    	public static final int separator_visible = 0x7f01000D; //可见性的标识， false 则不可见，true可见
    	public static final int item_margin = 0x7f01005B; 
    	public static final int title_mode = 0x7f01000C; 
    	public static final int background = 0x7f010010;
    	public static final int rightClick = 0x7f010019; 
    	public static final int leftClick = 0x7f010018;
    	public static final int rightmargin = 0x7f010017;
    	public static final int leftmargin = 0x7f010016;
    	public static final int majorWeight = 0x7f01001A;
    	public static final int minorWeight = 0x7f01001B;
    	public static final int rightIcon = 0x7f010012;
    	public static final int leftIcon= 0x7f010011;
    	public static final int textTitle=0x7f010013;
    	public static final int textColor=0x7f010014;
    	public static final int textSize=0x7f010015;
    	public static final int centerDark=0x7f01001E;
    	public static final int topDark=0x7f01001D;
    	public static final int fullDark=0x7f01001C;
    	public static final int centerBright=0x7f010022;
    	public static final int topBright=0x7f010021;
    	public static final int fullBright=0x7f010020;
    	public static final int bottomDark = 0x7f01001F;
    	public static final int bottomBright = 0x7f010023;
    	public static final int centerMedium = 0x7f010025;
    	public static final int bottomMedium = 0x7f010024;
    	public static final int btn_title=0x7f010026;
    	public static final int btn_second_title=0x7f010027;
    	public static final int alertDialogStyle=0x7f010028;
    	public static final int switcher_border=0x7f010029;
    	public static final int switcher_icon=0x7f01002A;
    	public static final int switcher_state=0x7f01002B;
    	public static final int switcher_label=0x7f01002C;
    	public static final int switcher_color=0x7f01002D;
    	public static final int title_text = 0x7f01002E;
    	public static final int title_color = 0x7f01002F;
    	public static final int board_text = 0x7f010030;
    	public static final int board_text_color = 0x7f010031;
    	public static final int board_text_size = 0x7f010032;
    	
    	public static final int home_img = 0x7f010033;
    	public static final int home_title = 0x7f010034;
    	public static final int bottom_left_text = 0x7f010035;
    	public static final int bottom_right_text = 0x7f010036;
    	public static final int mode = 0x7f010038;
    	public static final int orientation = 0x7f010037;
    	public static final int viewAbove = 0x7f010039;
    	public static final int viewBehind = 0x7f01003A;
    	public static final int behindOffset = 0x7f01003B;
    	public static final int behindWidth = 0x7f01003C;
    	public static final int behindScrollScale = 0x7f01003D;
    	public static final int touchModeAbove = 0x7f01003E;
    	public static final int touchModeBehind = 0x7f01003F;
    	public static final int shadowDrawable = 0x7f010040;
    	public static final int shadowWidth = 0x7f010041;
    	public static final int fadeEnabled = 0x7f010042;
    	public static final int fadeDegree = 0x7f010043;
    	
    	public static final int selectorEnabled = 0x7f010044;
    	public static final int selectorDrawable = 0x7f010045;
    	public static final int app_wall_icon = 0x7f010046;
    	public static final int app_wall_title = 0x7f010047;
    	public static final int app_wall_title_textcolor = 0x7f010048;
    	public static final int app_wall_title_textsize = 0x7f010049;
    	public static final int tip_icon = 0x7f01004A;
    	public static final int skin_name = 0x7f01004B;
    	public static final int skin_src = 0x7f01004C;
    	public static final int item_text = 0x7f01004D;
    	
    	public static final int pstsIndicatorColor=0x7f01004E;
    	public static final int pstsUnderlineColor=0x7f01004F;
    	public static final int pstsDividerColor=0x7f010050;
    	public static final int pstsIndicatorHeight=0x7f010051;
    	public static final int pstsUnderlineHeight=0x7f010052;
    	public static final int pstsDividerPadding=0x7f010053;
    	public static final int pstsTabPaddingLeftRight=0x7f010054;
    	public static final int pstsScrollOffset=0x7f010055;
    	public static final int pstsTabBackground=0x7f010056;
    	public static final int pstsShouldExpand=0x7f010057;
    	public static final int pstsTextAllCaps=0x7f010058;
    	public static final int column_count_portrait = 0x7f010059;
    	public static final int column_count_landscape = 0x7f01005A;
    	public static final int grid_paddingLeft = 0x7f01005C;
    	public static final int grid_paddingRight = 0x7f01005D;
    	public static final int grid_paddingTop = 0x7f01005E;
    	public static final int grid_paddingBottom = 0x7f01005F;
    	
    	public static final int image_top = 0x7f010060;
    	public static final int image_bottom = 0x7f010061;
    	
    	public static final int progress = 0x7f010062;
    	public static final int max = 0x7f010063;
    	
    	public static final int progress_unreached_color = 0x7f010064;
    	public static final int progress_reached_color = 0x7f010065;
    	public static final int progress_reached_bar_height = 0x7f010066;
    	public static final int progress_unreached_bar_height = 0x7f010067;
    	public static final int progress_text_size = 0x7f010068;
    	public static final int progress_text_color = 0x7f010069;
    	public static final int progress_text_offset = 0x7f01006A;
    	public static final int background_pressed = 0x7f01006B;

    	public static final int image = 0x7f01006C;
    	public static final int image_width = 0x7f01006D;
    	public static final int image_height = 0x7f01006E;
    }
    
    /**游戏盒子在values/colors.xml中新增颜色加*/
    public static final class color{
    	public static final int doc_blue = 0x7f070003;
    	public static final int doc_red = 0x7f070002;
    	public static final int doc_blue_deep = 0x7f070008;
    	public static final int black = 0x7f07000A;
    	public static final int white = 0x7f070009;
    	public static final int dark_grey = 0x7f070004;
    	public static final int grey = 0x7f07000D;
    	public static final int light_grey = 0x7f070005;
    	public static final int doc_1 = 0x7f070006;
    	public static final int doc_2 = 0x7f070007;
    	public static final int main_bg = 0x7f070000;
    	public static final int white_button_text_color = 0x7f070001;
    	public static final int yellow = 0x7f07000F;
    	public static final int orange = 0x7f07000C;
    	public static final int green = 0x7f07000B;
    	public static final int transparent = 0x7f070012;
    	public static final int blue = 0x7f07000E;
    	public static final int gray = 0x7f070010;
    	public static final int color_popup = 0x7f070011;
    	/** 分类的背景颜色 */
    	public static final int  list_cate_title_background=0x7f070014;
    	/** textview底部的阴影颜色 */
    	 public static final int  text_shadow=0x7f070013;
    	/** mint tab已点击颜色   */
        public static final int mint_tab_focus=0x7f070015;
        /** mint tab未点击颜色 */
        public static final int mint_tab_nofocus=0x7f070016;
        /** top隐藏按钮颜色 */
        public static final int strongbox_black=0x7f070017;
        /** top隐藏按钮字体颜色 */
        public static final int strongbox_btn_text_color=0x7f070018;
        public static final int btn_pressed_color = 0x7f070019;
        public static final int strongbox_empty_text_color=0x7f07001A;
        public static final int title_background=0x7f07001B;
        /**标题的颜色*/
        public static final int title_text_color=0x7f07001C;
        public static final int pws_title_backgound=0x7f07001E;
        public static final int pws_title_text=0x7f07001F;
        public static final int check_text_color = 0x7f070020;
        /**全局默认白色*/
        public static final int global_normal_bg_color = 0x7f070021;
       
        public static final int privacy_activity_background_color = 0x7f070022;
        public static final int color_black = 0x7f07001D;
        /**阅读列表中，标题加粗颜色*/
        public static final int raider_list_title_read = 0x7f070030;
        /**阅读列表中，标题加粗颜色*/
        public static final int raider_list_title_unread = 0x7f07002F;
        public static final int bg_color_deep = 0x7f070031;
        /**搜索框输入的文字的颜色*/
        public static final int text_color=0x7f070032;
        public static final int main_tab_area_title_color=0x7f070033;
        public static final int main_tab_area_title_v_color=0x7f070034;
        public static final int main_tab_raider_title_color=0x7f070035;
        public static final int main_tab_hot_area_bg_color = 0x7f070036;
        public static final int main_tab_hot_area_reset_color = 0x7f070037;
        public static final int main_tab_hot_area_reset_line_color = 0x7f070038;
        
        public static final int main_list_item_click = 0x7f070039;
        public static final int main_list_item_click2 = 0x7f07003A;
        public static final int main_grid_list_item_click = 0x7f07003B;

        public static final int raider_readed = 0x7f07003D;
        public static final int raider_unread = 0x7f07003C;
        public static final int more_background = 0x7f07003E;
        
        public static final int more_text_color = 0x7f07003F;
        public static final int more_count_color = 0x7f070040;
        public static final int more_game_share_line = 0x7f070045;
        public static final int more_game_mgr_item_color = 0x7f070041;
        public static final int more_game_mgr_item_line_color = 0x7f070042;
        /**更多游戏管理中，进度条完成的颜色*/
        public static final int more_game_progressbar_reached_color = 0x7f070044;
        public static final int more_game_progressbar_unreached_color = 0x7f070043;
        public static final int more_game_setting_text_color = 0x7f070046;
        public static final int more_game_setting_text_background_color = 0x7f070047;
        public static final int more_game_about_text_color = 0x7f070048;

        public static final int apk_state_bt_start_color = 0x7f070049;
        public static final int apk_state_bt_stop_color = 0x7f07004A;
        public static final int apk_state_bt_install_color = 0x7f07004B;
        public static final int main_title_btn_select_color = 0x7f07004C;
        
        public static final int dialog_positive_text = 0x7f07004D;
        public static final int dialog_positive_line = 0x7f07004E;
        
        public static final int feedback_text_count_color = 0x7f07004F;
        public static final int feedback_text_send_default = 0x7f070050;
        public static final int feedback_text_send = 0x7f070051;
        public static final int feedback_send_line = 0x7f070052;

        public static final int tab_unselect_color_name = 0x7f070029;
        public static final int tab_color_name = 0x7f070028;
        public static final int background_tab_pressed = 0x7f07002A;
        public static final int main_title_color = 0x7f07002B;
        
        public static final int add_net_name_color = 0x7f07002C;
        public static final int add_net_size_color = 0x7f07002D;
        
        public static final int btn_text_pressed = 0x7f070023;
        
        public static final int old_game_stroke = 0x7f070053;

        public static final int btn_text_dialog = 0x7f070025;
        public static final int level2_line = 0x7f070026;
        public static final int float_btn_color = 0x7f070027;
        public static final int grey_disable = 0x7f070024;
        public static final int search_bt_txt_color = 0x7f070060;
        public static final int selector_text_btn = 0x7f070061;
        public static final int selector_text_link = 0x7f070062;
        /** 更多游戏中有变色操作的item */
        public static final int more_gridview_item_click = 0x7F070057;
        public static final int preview_default_img_color = 0x7F070054;
        public static final int half_transparent = 0x7F07002E;
        public static final int share_raider_background = 0x7f070055;
        public static final int more_count_text = 0x7f070056;
        public static final int icon_loading_background = 0x7f070058;
        public static final int rwd_time_pro = 0x7f070059;
        public static final int rwd_time_end = 0x7f07005A;
        public static final int rwd_time_got = 0x7f07005B;
        public static final int rwd_item_title_bg_color = 0x7f07005C;
        public static final int rwd_item_image_bg_color = 0x7f07005D;
        public static final int raiderdialog_selector_color = 0x7f07005E;

        public static final int main_tab_text_color = 0x7f07005F;  

    }
    
    public static final class dimen{
    	public static final int windowTitleHeightSize=0x7f080000;
    	
    	public static final int home_level2_height=0x7f080001;
    	public static final int home_level2_padding=0x7f080002;
    	//首页二级目录到文字距离
    	public static final int levle2_bar_spaces=0x7f080003;
    	public static final int levle2_bar_padding_text=0x7f080004;
    	public static final int levle2_bar_textsize=0x7f080005;
    	public static final int strongbox_main_image_margintop=0x7f080006;
    	//保密箱标题栏高度
    	public static final int pws_title_height=0x7f080007;
    	//更多游戏列表栏目下的icon属性
    	public static final int celllayout_cellicon_width=0x7f080008;
    	public static final int celllayout_cellicon_height = 0x7f080009;
    	
    	//更多游戏列表栏目的单元格属性
    	public static final int celllayout_cellcontainer_width=0x7f08000A;
    	public static final int celllayout_cellcontainer_height = 0x7f08000B;
    	public static final int celllayout_cellcontainer_height_test = 0x7f08000C;
    	
    	public static final int celllayout_cellicon_height_padding=0x7f080014;
    	
    	public static final int raider_main_list_item_image_width=0x7f08000F;
    	public static final int raider_main_list_item_image_height=0x7f080010;
    	public static final int raider_main_list_item_title_size=0x7f080011;
    	public static final int raider_main_list_item_title_content=0x7f080012;
    	
    	public static final int setting_size = 0x7f080013;
    	
    	public static final int setting_main_list_width=0x7f080015;
    	public static final int setting_main_list_height=0x7f080016;
    	public static final int setting_main_list_icon_width=0x7f080017;
    	public static final int setting_main_list_icon_height=0x7f080018;
    	
    	public static final int setting_about_image_size=0x7f080019;
    	
    	public static final int setting_setting_list_icon_width = 0x7f08000D;
    	public static final int setting_setting_list_icon_height = 0x7f08000E;
    	
    	public static final int raider_collect_prompt_size = 0x7f08001A;
    	public static final int setting_des_size = 0x7f08001B;
    	public static final int celllayout_cellicon_textsize=0x7f08001C;
    	
    	public static final int gui_text_margin_bottom = 0x7f08001D;
    	
    	public static final int float_dialog_bottom_margin = 0x7f08001E;
    	

    }
}
