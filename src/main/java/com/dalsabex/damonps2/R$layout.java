/*
 * Maps each layout resource name to the integer ID that Android's layout APIs take, such as
 * Activity.setContentView(int) or LayoutInflater.inflate(int, ViewGroup). The class holds only
 * public static int fields and no behaviour. A caller reads a field and hands the number to the
 * framework, which looks up the matching layout among the app's packaged resources. The fields are
 * not final, so they are not compile-time constants: Java reads them at each use instead of
 * inlining them, and they cannot appear as case labels in a switch. Code that branches on a layout
 * ID therefore needs if/else chains rather than switch.
 */
package com.dalsabex.damonps2;

/**
 * Every field is static, so the whole process shares one value per name. Because none is final, a
 * write to any field would change the ID that every later caller passes to the framework.
 */
public final class R$layout {
    /**
     * IDs rise in name order through this block. activity_activation_code is 2131492909 and each
     * following activity_ entry is one higher, up to activity_fragment_container at 2131492922.
     * The next entry, activity_logged, is 2131492926. Neighbouring names are therefore not
     * guaranteed consecutive numbers, and no code may derive one ID from another by adding an
     * offset.
     */
    public static int activity_activation_code = 2131492909;
    public static int activity_apk_update = 2131492910;
    public static int activity_damon_about = 2131492911;
    public static int activity_donate = 2131492912;
    public static int activity_donate_detail = 2131492913;
    public static int activity_donate_recharge = 2131492914;
    public static int activity_download_game = 2131492915;
    public static int activity_download_manage = 2131492916;
    /**
     * The emulator screen has three separate IDs: landscape 2131492917, portrait 2131492918 and
     * root 2131492919. Which layout is inflated depends only on which field the caller reads.
     */
    public static int activity_emu_landscape = 2131492917;
    public static int activity_emu_portrait = 2131492918;
    public static int activity_emu_root = 2131492919;
    public static int activity_exo_player = 2131492920;
    public static int activity_explain = 2131492921;
    public static int activity_fragment_container = 2131492922;
    /**
     * activity_logged2 (2131492927) and activity_logged2_landscape (2131492928) are distinct
     * resources. A landscape-named layout is not an orientation variant that the framework swaps
     * in under the same name, so the caller must choose the field to pass.
     */
    public static int activity_logged = 2131492926;
    public static int activity_logged2 = 2131492927;
    public static int activity_logged2_landscape = 2131492928;
    public static int activity_login = 2131492929;
    public static int activity_login_landscape = 2131492930;
    public static int activity_login_phone = 2131492931;
    public static int activity_main = 2131492932;
    public static int activity_main_landscape = 2131492933;
    public static int activity_manage = 2131492934;
    public static int activity_manage_qgroup_select = 2131492935;
    public static int activity_mediaplay = 2131492936;
    public static int activity_permission_manager = 2131492937;
    public static int activity_phone_change = 2131492938;
    public static int activity_qr_code = 2131492939;
    public static int activity_qr_code_input = 2131492940;
    public static int activity_scan_directory = 2131492941;
    /**
     * The three splash entries hold consecutive IDs, 2131492942 to 2131492944. Passing one field
     * instead of another changes which layout is shown and nothing else.
     */
    public static int activity_splash = 2131492942;
    public static int activity_splash_gdt = 2131492943;
    public static int activity_splash_toutiao = 2131492944;
    public static int activity_subs = 2131492945;
    public static int activity_subs2 = 2131492946;
    public static int activity_super_video_layout = 2131492947;
    public static int activity_switchsetting = 2131492948;
    public static int activity_test = 2131492949;
    public static int activity_trademark = 2131492950;
    public static int activity_traffic_pay = 2131492951;
    public static int activity_user_edit = 2131492952;
    public static int activity_user_name_edit = 2131492953;
    public static int activity_userdefine_fragment = 2131492954;
    public static int activity_webview = 2131492955;
    public static int activity_withdraw = 2131492956;
    /**
     * The archive dialogs come in portrait and landscape pairs. The update dialog is 2131492958
     * and its landscape form 2131492959; the upload dialog is 2131492960 and 2131492961. Each pair
     * member must be passed explicitly.
     */
    public static int archive_update_dialog = 2131492958;
    public static int archive_update_dialog_landscape = 2131492959;
    public static int archive_upload_dialog = 2131492960;
    public static int archive_upload_dialog_landscape = 2131492961;
    public static int com_facebook_activity_layout = 2131492979;
    public static int com_facebook_login_fragment = 2131492980;
    public static int custom_full_port = 2131492982;
    public static int custom_land_dialog = 2131492983;
    public static int custom_port_dialog_action_bar = 2131492984;
    public static int custom_switch_other = 2131492985;
    /**
     * The dialog_ entries run upward from 2131493001 in name order. If a Dialog's
     * setContentView(int) or an inflater receives an integer that names no layout, the lookup
     * throws Resources.NotFoundException.
     */
    public static int dialog_account_billcheck = 2131493001;
    public static int dialog_activation = 2131493002;
    public static int dialog_advanced_search = 2131493003;
    /**
     * dialog_archive_detail (2131493004) and dialog_archive_detail_landscape (2131493005) show the
     * same portrait and landscape pairing. Several later dialog_ names repeat it, for example
     * download_choice, game_score, game_setting, payqr, permission, play_drive_notice, recent_sync
     * and scan.
     */
    public static int dialog_archive_detail = 2131493004;
    public static int dialog_archive_detail_landscape = 2131493005;
    public static int dialog_authority = 2131493006;
    public static int dialog_big_image = 2131493007;
    public static int dialog_bios_notice = 2131493008;
    public static int dialog_bios_select = 2131493009;
    public static int dialog_buy_pro = 2131493010;
    public static int dialog_buy_traffic = 2131493011;
    public static int dialog_buy_traffic_layout = 2131493012;
    public static int dialog_buyfeature = 2131493013;
    public static int dialog_close_account = 2131493014;
    public static int dialog_cloudarchive = 2131493015;
    public static int dialog_cloudarchive_desc = 2131493016;
    public static int dialog_cloudarchive_down_desc = 2131493017;
    public static int dialog_coin = 2131493018;
    public static int dialog_coin_no_ad = 2131493019;
    public static int dialog_common_choice = 2131493020;
    public static int dialog_common_menu = 2131493021;
    public static int dialog_common_notice = 2131493022;
    public static int dialog_common_progress = 2131493023;
    public static int dialog_convert = 2131493024;
    public static int dialog_donate_desc = 2131493025;
    public static int dialog_download_choice = 2131493026;
    public static int dialog_download_choice_landscape = 2131493027;
    public static int dialog_emulator_switch = 2131493028;
    public static int dialog_game_score = 2131493029;
    public static int dialog_game_score_landscape = 2131493030;
    public static int dialog_game_setting = 2131493031;
    public static int dialog_game_setting_landscape = 2131493032;
    public static int dialog_game_setting_recommend = 2131493033;
    public static int dialog_loading = 2131493034;
    public static int dialog_loading_progressbar = 2131493035;
    public static int dialog_multiple_selection = 2131493036;
    public static int dialog_net_issue = 2131493037;
    public static int dialog_pay = 2131493038;
    public static int dialog_payqr = 2131493039;
    public static int dialog_payqr_landscape = 2131493040;
    public static int dialog_permission = 2131493041;
    public static int dialog_permission_fine_location = 2131493042;
    public static int dialog_permission_landscape = 2131493043;
    public static int dialog_pin_code = 2131493044;
    public static int dialog_play_drive_notice = 2131493045;
    public static int dialog_play_drive_notice_landscape = 2131493046;
    public static int dialog_progress_select = 2131493047;
    public static int dialog_qrcode_recognise = 2131493048;
    public static int dialog_qrcode_share = 2131493049;
    public static int dialog_rank_choice = 2131493050;
    public static int dialog_rate = 2131493051;
    public static int dialog_recent_sync = 2131493052;
    public static int dialog_recent_sync_landscape = 2131493053;
    public static int dialog_scan = 2131493054;
    public static int dialog_scan_landscape = 2131493055;
    public static int dialog_select_list = 2131493056;
    public static int dialog_sign_notice = 2131493057;
    public static int dialog_star_score = 2131493058;
    public static int dialog_start = 2131493059;
    public static int dialog_sure_common = 2131493060;
    public static int dialog_update = 2131493061;
    public static int dialog_user_group = 2131493062;
    /**
     * dialog_video_select (2131493063) and dialog_video_select_item (2131493064) are separate
     * resources. A name ending in _item gets its own ID and is never reached through its parent's
     * field.
     */
    public static int dialog_video_select = 2131493063;
    public static int dialog_video_select_item = 2131493064;
    public static int dialog_wheel_choice = 2131493065;
    public static int download_notification_layout_demo = 2131493066;
    /**
     * The fragment_ IDs start at 2131493074. A browser layout and its row layouts each need their
     * own field: for example fragment_gamebrowser is 2131493085, fragment_gamebrowser_griditem
     * 2131493086 and fragment_gamebrowser_listitem 2131493087. Switching a view between grid and
     * list therefore means passing a different ID.
     */
    public static int fragment_basebrowser = 2131493074;
    public static int fragment_basebrowser_landscape = 2131493075;
    public static int fragment_control = 2131493076;
    public static int fragment_cpu = 2131493077;
    public static int fragment_donate_bill = 2131493078;
    public static int fragment_explain_bios = 2131493079;
    public static int fragment_explain_gamecategory = 2131493080;
    public static int fragment_explain_problem = 2131493081;
    public static int fragment_explain_weclome = 2131493082;
    public static int fragment_filebrowser = 2131493083;
    public static int fragment_filebrowser_listitem = 2131493084;
    public static int fragment_gamebrowser = 2131493085;
    public static int fragment_gamebrowser_griditem = 2131493086;
    public static int fragment_gamebrowser_listitem = 2131493087;
    public static int fragment_graph = 2131493088;
    public static int fragment_localarchive = 2131493089;
    public static int fragment_mine = 2131493090;
    public static int fragment_my_donate = 2131493091;
    public static int fragment_mycloudarchive = 2131493092;
    public static int fragment_recentbrowser = 2131493093;
    public static int fragment_recentbrowser_griditem = 2131493094;
    public static int fragment_recentbrowser_landscape = 2131493095;
    public static int fragment_setting_addons = 2131493096;
    public static int fragment_setting_system = 2131493097;
    /**
     * The three sync grid item layouts, 2131493098 to 2131493100, are independent. Choosing the
     * bios or folder form is done by the field read, not by any argument.
     */
    public static int fragment_sync_griditem = 2131493098;
    public static int fragment_sync_griditem_bios = 2131493099;
    public static int fragment_sync_griditem_folder = 2131493100;
    public static int fragment_voice = 2131493101;
    public static int fui_dgts_country_row = 2131493102;
    /**
     * The layout_ IDs form one unbroken run. It starts at layout_advanced_search, 2131493104, and
     * ends at layout_user_small, 2131493151, which is 48 entries each one above the last.
     */
    public static int layout_advanced_search = 2131493104;
    public static int layout_app_status = 2131493105;
    public static int layout_app_status_landscape = 2131493106;
    public static int layout_archive_foot = 2131493107;
    public static int layout_buy_pro = 2131493108;
    public static int layout_buy_pro_inner = 2131493109;
    public static int layout_buy_pro_line = 2131493110;
    public static int layout_compatible_griditem = 2131493111;
    public static int layout_damon_emu_studio = 2131493112;
    public static int layout_donate_item = 2131493113;
    public static int layout_donatebill_item = 2131493114;
    public static int layout_download_game_item = 2131493115;
    public static int layout_downloaded_game_item = 2131493116;
    public static int layout_game_setting_child_item = 2131493117;
    public static int layout_game_setting_notice = 2131493118;
    public static int layout_game_setting_parent_item = 2131493119;
    public static int layout_game_tag = 2131493120;
    public static int layout_gdt_native_adcontainer = 2131493121;
    public static int layout_image_menu = 2131493122;
    public static int layout_item_check_select = 2131493123;
    public static int layout_localarchive_item = 2131493124;
    public static int layout_mycloudarchive_item = 2131493125;
    public static int layout_mydonate_item = 2131493126;
    public static int layout_network_error = 2131493127;
    public static int layout_platform_item = 2131493128;
    public static int layout_platform_item_trans = 2131493129;
    /**
     * layout_platform_tab (2131493130) and layout_platform_tab_landscape (2131493131) are another
     * orientation pair. The landscape form is selected only by reading its own field.
     */
    public static int layout_platform_tab = 2131493130;
    public static int layout_platform_tab_landscape = 2131493131;
    public static int layout_product_feature = 2131493132;
    public static int layout_qr_code_scanner = 2131493133;
    public static int layout_recommend_switch = 2131493134;
    public static int layout_scale_controller = 2131493135;
    public static int layout_search_panel = 2131493136;
    public static int layout_showcase_notice_record = 2131493137;
    public static int layout_simple_check_item = 2131493138;
    public static int layout_simple_info_item = 2131493139;
    public static int layout_simple_item = 2131493140;
    public static int layout_simple_recyclerview = 2131493141;
    public static int layout_surface_view = 2131493142;
    public static int layout_switch_addons_item = 2131493143;
    public static int layout_titlebar_normal = 2131493144;
    public static int layout_titlebar_simple = 2131493145;
    public static int layout_top_menu = 2131493146;
    public static int layout_trademark_item = 2131493147;
    public static int layout_traffic_pay_item = 2131493148;
    public static int layout_user_info = 2131493149;
    public static int layout_user_info_simple = 2131493150;
    public static int layout_user_small = 2131493151;
    /**
     * The IDs jump after the layout_ block. listitem_bios_select is 2131493154 and my_confim_popup
     * is 2131493233, a gap of 79, so the remaining fields cannot be reached by counting from
     * earlier ones.
     */
    public static int listitem_bios_select = 2131493154;
    public static int my_confim_popup = 2131493233;
    public static int navdrawer_header = 2131493234;
    public static int pay_result = 2131493251;
    public static int selectfile_dialog = 2131493272;
    public static int softwarekeyboard_input_dialog = 2131493274;
    public static int umeng_socialize_oauth_dialog = 2131493277;
    public static int umeng_socialize_share = 2131493278;
    public static int uvv_on_error_layout = 2131493280;
    public static int uvv_on_loading_layout = 2131493281;
    public static int uvv_player_controller = 2131493282;
    /**
     * view_super_player and its four parts (bottom, center, control, top) hold 2131493283 through
     * 2131493287. Each part is inflated through its own ID, so changing one resource leaves the
     * others untouched.
     */
    public static int view_super_player = 2131493283;
    public static int view_super_player_bottom = 2131493284;
    public static int view_super_player_center = 2131493285;
    public static int view_super_player_control = 2131493286;
    public static int view_super_player_top = 2131493287;
}
