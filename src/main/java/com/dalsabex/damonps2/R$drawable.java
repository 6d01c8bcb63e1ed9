/*
 * Maps drawable names to fixed int values through public static fields on one final holder class,
 * so other code can pass a name-checked number instead of a string. Nothing here computes
 * anything: each field gets its value from its initializer when the class is first initialized,
 * and every reader loads the field's current value at the moment it reads it. The values rise
 * strictly from the first field to the last, so no two fields share a value. Gaps between some
 * neighbours leave numbers unassigned. The only method is an empty constructor, because the fields
 * never need an instance.
 */
package com.dalsabex.damonps2;

/**
 * Being final, the class cannot be subclassed, so each name here belongs to exactly one holder.
 * The fields are not final, so Java does not treat them as constant expressions. Callers therefore
 * do not get a copy of the value at build time, and each use reads the field at run time. The same
 * rule means these fields cannot be used as case labels in a switch statement. The first read of
 * any field triggers class initialization, which runs all the initializers below once, in order.
 */
public final class R$drawable {
    /**
     * This is the lowest value in the class, 2131230810, and the last field holds the highest,
     * 2131231481. That span covers 672 numbers, more than there are fields, so gaps must exist.
     * The first gap follows at once: the next field is 2131230822, which leaves the eleven numbers
     * 2131230811 through 2131230821 unused.
     */
    public static int abc_popup_background_mtrl_mult = 2131230810;
    public static int abc_spinner_mtrl_am_alpha = 2131230822;
    /**
     * The order of the values follows the character codes of the names, not dictionary order
     * ignoring punctuation. For example, "anim_record_play" gets 2131230845 and
     * "app_video_center_bg" gets 2131230846, because 'n' sorts before 'p'. This pattern holds for
     * the adjacent pairs checked in the rest of the class.
     */
    public static int anim_record_play = 2131230845;
    public static int app_video_center_bg = 2131230846;
    public static int archiveshareimg = 2131230847;
    public static int background_btn_circle_blue = 2131230851;
    public static int background_btn_circle_red = 2131230852;
    public static int background_btn_circle_white_trans = 2131230853;
    public static int background_btn_corner_dark = 2131230854;
    public static int background_btn_corner_white = 2131230855;
    public static int background_buy_btn_corner = 2131230856;
    public static int background_circle = 2131230857;
    public static int background_corner_trans_free = 2131230858;
    public static int background_corner_trans_payed = 2131230859;
    public static int background_corner_trans_pro = 2131230860;
    public static int background_corners_light_blue = 2131230861;
    public static int background_dialog_corner = 2131230862;
    public static int background_dialog_corner_dark = 2131230863;
    public static int background_gradient_halftrans = 2131230864;
    public static int background_half_transparent_corner = 2131230865;
    public static int background_hot_btn_corner = 2131230866;
    public static int background_item_corner_halftrans = 2131230867;
    public static int background_item_corner_trans = 2131230868;
    public static int background_item_corner_trans2 = 2131230869;
    public static int background_item_vip = 2131230870;
    public static int background_search_corner_trans = 2131230871;
    public static int background_search_corner_trans_blue = 2131230872;
    public static int background_search_corner_trans_checked = 2131230873;
    public static int background_search_corner_trans_white = 2131230874;
    public static int background_text_bottom_line = 2131230875;
    public static int background_transparent = 2131230876;
    /**
     * The value 2131230877 falls between the values of "background_transparent" and
     * "bg_jky_player_continue". This fits character order: "bac" sorts before "ban", and "ban"
     * sorts before "bg".
     */
    public static int banner = 2131230877;
    public static int bg_jky_player_continue = 2131230878;
    public static int bg_white_half_radius_6 = 2131230879;
    public static int bg_white_radius_6 = 2131230880;
    /**
     * The value jumps from 2131230880 on the line above to 2131230924 here, so 43 numbers, from
     * 2131230881 through 2131230923, belong to no field in this class. Code that compares a stored
     * int against these fields will find no match for a number in that range.
     */
    public static int btn_adfree = 2131230924;
    public static int btn_backgroud_greenbtn = 2131230925;
    public static int btn_backgroud_myblue = 2131230926;
    public static int btn_backgroud_mygreen = 2131230927;
    public static int btn_backgroud_search = 2131230928;
    public static int btn_backgroud_search_checked = 2131230929;
    public static int btn_background_round = 2131230930;
    public static int btn_background_round_selected = 2131230931;
    /**
     * The value 2131230937 follows 2131230931, which leaves five numbers unused, 2131230932
     * through 2131230936. Another gap of three numbers, 2131230943 through 2131230946, opens a few
     * fields later before 2131230947.
     */
    public static int btn_coin = 2131230937;
    public static int btn_default_shape = 2131230938;
    public static int btn_func_enhancement = 2131230939;
    public static int btn_gamepad = 2131230940;
    public static int btn_iap = 2131230941;
    public static int btn_pro = 2131230942;
    public static int btn_unlock = 2131230947;
    public static int btn_view_enhancement = 2131230948;
    public static int button_circle = 2131230949;
    /**
     * The five numbered fields in this group hold consecutive values, 2131230950 through
     * 2131230954. Their values step by one in the same order as the trailing digit. Even so, code
     * that builds one of these values by adding an offset to the first field only gets the right
     * answer while no other field is slotted between them.
     */
    public static int button_combokey1 = 2131230950;
    public static int button_combokey2 = 2131230951;
    public static int button_combokey3 = 2131230952;
    public static int button_combokey4 = 2131230953;
    public static int button_combokey5 = 2131230954;
    public static int button_cross = 2131230955;
    public static int button_dpad_down = 2131230956;
    public static int button_dpad_full = 2131230957;
    public static int button_dpad_left = 2131230958;
    public static int button_dpad_right = 2131230959;
    public static int button_dpad_up = 2131230960;
    public static int button_joystick = 2131230961;
    public static int button_joystick_dock = 2131230962;
    public static int button_joystick_full = 2131230963;
    public static int button_l1 = 2131230964;
    public static int button_l2 = 2131230965;
    public static int button_l3 = 2131230966;
    public static int button_pause_load = 2131230967;
    public static int button_r1 = 2131230968;
    public static int button_r2 = 2131230969;
    public static int button_r3 = 2131230970;
    public static int button_select = 2131230971;
    public static int button_square = 2131230972;
    public static int button_start = 2131230973;
    public static int button_triangle = 2131230974;
    public static int coin = 2131230975;
    public static int com_facebook_close = 2131230976;
    /**
     * The value 2131230996 comes after 2131230976 on the line above, so nineteen numbers in
     * between are unassigned. The eight fields starting here run without gaps, from 2131230996
     * through 2131231004.
     */
    public static int damon_main_bios = 2131230996;
    public static int damon_main_game = 2131230997;
    public static int damon_main_hotvideo = 2131230998;
    public static int damon_main_local = 2131230999;
    public static int damon_main_local_tiny = 2131231000;
    public static int damon_main_main = 2131231001;
    public static int damon_main_mine = 2131231002;
    public static int damon_main_playdrive = 2131231003;
    public static int damonps2_user = 2131231004;
    public static int dialog_bg = 2131231011;
    public static int dialog_bg_bluelight = 2131231012;
    public static int dialog_page_background = 2131231013;
    public static int emu_stroke_line = 2131231014;
    /**
     * The value 2131231054 comes after 2131231014, which leaves a gap of 39 unassigned numbers,
     * 2131231015 through 2131231053. The next gaps are smaller, for example 2131231057 and
     * 2131231058 before 2131231059.
     */
    public static int flash_off = 2131231054;
    public static int flash_on = 2131231055;
    public static int gdt_ic_back = 2131231056;
    public static int gdt_splash_logo_cn = 2131231059;
    public static int gdt_splash_logo_en = 2131231060;
    public static int ic_accept_24 = 2131231064;
    public static int ic_angry_40 = 2131231065;
    public static int ic_buy_pro_head = 2131231068;
    public static int ic_buybg = 2131231069;
    public static int ic_buyvip_32 = 2131231070;
    public static int ic_buyvip_36 = 2131231071;
    public static int ic_buyvip_48 = 2131231072;
    public static int ic_check32 = 2131231079;
    public static int ic_coin = 2131231084;
    public static int ic_controls = 2131231085;
    public static int ic_delete_64 = 2131231086;
    public static int ic_delete_grey_56 = 2131231087;
    public static int ic_dialog_close = 2131231088;
    public static int ic_dialog_default = 2131231089;
    public static int ic_dialog_global = 2131231090;
    public static int ic_facebook_box_grey600_24dp = 2131231092;
    public static int ic_facebook_gray = 2131231093;
    public static int ic_facebook_group_grey600_24dp = 2131231094;
    public static int ic_facebook_group_grey600_36 = 2131231095;
    public static int ic_facebook_vip = 2131231096;
    public static int ic_forum_grey600_24dp = 2131231097;
    public static int ic_game_pause = 2131231098;
    public static int ic_gamepad_grey_56 = 2131231099;
    public static int ic_google_play_grey600_24dp = 2131231100;
    public static int ic_google_plus_grey600_24dp = 2131231101;
    public static int ic_graphics = 2131231102;
    public static int ic_home = 2131231103;
    public static int ic_home_select = 2131231104;
    public static int ic_info_black_24dp = 2131231105;
    public static int ic_internal = 2131231107;
    public static int ic_jiangpin = 2131231108;
    /**
     * The 28 two-letter fields starting here hold the consecutive values 2131231110 through
     * 2131231137, with no spare number inside the run. A new name sorted into this run cannot get
     * a value between its neighbours, so keeping the rising order would mean shifting the values
     * of every later field.
     */
    public static int ic_lang_af = 2131231110;
    public static int ic_lang_ar = 2131231111;
    public static int ic_lang_cs = 2131231112;
    public static int ic_lang_da = 2131231113;
    public static int ic_lang_de = 2131231114;
    public static int ic_lang_du = 2131231115;
    public static int ic_lang_el = 2131231116;
    public static int ic_lang_en = 2131231117;
    public static int ic_lang_es = 2131231118;
    public static int ic_lang_fi = 2131231119;
    public static int ic_lang_fr = 2131231120;
    public static int ic_lang_gd = 2131231121;
    public static int ic_lang_he = 2131231122;
    public static int ic_lang_hi = 2131231123;
    public static int ic_lang_hr = 2131231124;
    public static int ic_lang_hu = 2131231125;
    public static int ic_lang_it = 2131231126;
    public static int ic_lang_jp = 2131231127;
    public static int ic_lang_ko = 2131231128;
    public static int ic_lang_ni = 2131231129;
    public static int ic_lang_no = 2131231130;
    public static int ic_lang_pl = 2131231131;
    public static int ic_lang_pt = 2131231132;
    public static int ic_lang_pu = 2131231133;
    public static int ic_lang_ru = 2131231134;
    public static int ic_lang_sv = 2131231135;
    public static int ic_lang_tr = 2131231136;
    public static int ic_lang_zh = 2131231137;
    /**
     * The value 2131231138 follows 2131231137 on the line above. By character order "ic_lang_zh"
     * sorts before "ic_launcher_background" because 'g' comes before 'u'. The underscore after
     * "lan" does not interrupt that comparison.
     */
    public static int ic_launcher_background = 2131231138;
    public static int ic_like_40 = 2131231139;
    public static int ic_loadstate_64 = 2131231141;
    public static int ic_loadstate_grey_56 = 2131231142;
    public static int ic_location_64 = 2131231143;
    public static int ic_locked_24 = 2131231144;
    public static int ic_locked_32 = 2131231145;
    public static int ic_locked_green_24 = 2131231146;
    public static int ic_logo = 2131231147;
    /**
     * The value 2131231148 falls between the values of "ic_logo" and
     * "ic_logout_variant_grey600_18dp". Names that share a prefix keep the shorter one first, and
     * the next character decides the rest: 's' comes before 'u'.
     */
    public static int ic_logoshow = 2131231148;
    public static int ic_logout_variant_grey600_18dp = 2131231149;
    public static int ic_menu_camera = 2131231153;
    public static int ic_menu_gallery = 2131231154;
    public static int ic_menu_manage = 2131231155;
    public static int ic_menu_send = 2131231156;
    public static int ic_menu_share = 2131231157;
    public static int ic_menu_slideshow = 2131231158;
    public static int ic_notifications_black_24dp = 2131231163;
    public static int ic_pageleft_rect_grey_64 = 2131231164;
    public static int ic_pageright_rect_grey_64 = 2131231165;
    public static int ic_phone_64 = 2131231166;
    public static int ic_pro48 = 2131231167;
    public static int ic_pro64 = 2131231168;
    public static int ic_procheck96x48 = 2131231169;
    public static int ic_proclose96x48 = 2131231170;
    /**
     * The value 2131231172 precedes the value of "ic_qqchat_grey600_36" because '_' (code 95)
     * sorts before 'c' (code 99). The value 2131231171 just above it is unused.
     */
    public static int ic_qq_gray = 2131231172;
    public static int ic_qqchat_grey600_36 = 2131231173;
    public static int ic_qqchat_grey600_96 = 2131231174;
    public static int ic_qqchat_yellow_32 = 2131231175;
    public static int ic_query = 2131231176;
    public static int ic_rank_gray = 2131231177;
    public static int ic_refresh = 2131231178;
    /**
     * The 27 region fields starting here hold the consecutive values 2131231179 through
     * 2131231205. The run continues without a gap through the later icon fields up to 2131231285,
     * so none of these values has a free neighbour.
     */
    public static int ic_region_australia = 2131231179;
    public static int ic_region_austria = 2131231180;
    public static int ic_region_belgium = 2131231181;
    public static int ic_region_china = 2131231182;
    public static int ic_region_denmark = 2131231183;
    public static int ic_region_europe = 2131231184;
    public static int ic_region_finland = 2131231185;
    public static int ic_region_france = 2131231186;
    public static int ic_region_germany = 2131231187;
    public static int ic_region_hongkong = 2131231188;
    public static int ic_region_india = 2131231189;
    public static int ic_region_italy = 2131231190;
    public static int ic_region_japan = 2131231191;
    public static int ic_region_korea = 2131231192;
    public static int ic_region_netherlands = 2131231193;
    public static int ic_region_norway = 2131231194;
    public static int ic_region_poland = 2131231195;
    public static int ic_region_portugal = 2131231196;
    public static int ic_region_russia = 2131231197;
    public static int ic_region_scandinavia = 2131231198;
    public static int ic_region_southafrica = 2131231199;
    public static int ic_region_spain = 2131231200;
    public static int ic_region_sweden = 2131231201;
    public static int ic_region_switzerland = 2131231202;
    public static int ic_region_taiwan = 2131231203;
    public static int ic_region_uk = 2131231204;
    public static int ic_region_usa = 2131231205;
    public static int ic_reject_24 = 2131231206;
    public static int ic_return = 2131231207;
    public static int ic_rotation_off_64 = 2131231208;
    public static int ic_rotation_on_64 = 2131231209;
    public static int ic_rotation_on_grey_56 = 2131231210;
    public static int ic_scan = 2131231211;
    public static int ic_scan_vip = 2131231212;
    public static int ic_sdcard = 2131231213;
    public static int ic_setting = 2131231215;
    public static int ic_settings_grey600_24dp = 2131231216;
    public static int ic_sound = 2131231217;
    public static int ic_startgame_64 = 2131231218;
    public static int ic_startgame_grey_56 = 2131231219;
    public static int ic_storage_64 = 2131231220;
    public static int ic_sync_48 = 2131231221;
    public static int ic_sync_black_24dp = 2131231222;
    public static int ic_system = 2131231223;
    public static int ic_telegram_48 = 2131231224;
    public static int ic_telegram_box_grey600_24dp = 2131231225;
    public static int ic_telegram_group_36 = 2131231226;
    public static int ic_tieba = 2131231227;
    public static int ic_twitter_grey600_24dp = 2131231228;
    public static int ic_upgrade_48 = 2131231229;
    public static int ic_vector_bottom_home = 2131231230;
    public static int ic_vector_bottom_personal = 2131231231;
    public static int ic_view_grid = 2131231232;
    public static int ic_view_list = 2131231233;
    public static int ic_vip = 2131231234;
    public static int ic_youtube_play_grey600_24dp = 2131231235;
    public static int icon_app_douyin = 2131231236;
    public static int icon_app_youtube = 2131231237;
    public static int icon_archive_gray = 2131231238;
    public static int icon_cloud_down = 2131231239;
    public static int icon_criticism = 2131231240;
    public static int icon_delete = 2131231241;
    public static int icon_dot = 2131231242;
    public static int icon_dropdown = 2131231243;
    public static int icon_exit = 2131231244;
    public static int icon_file = 2131231245;
    public static int icon_language = 2131231246;
    public static int icon_left = 2131231247;
    public static int icon_lightning = 2131231248;
    public static int icon_lightning_empty = 2131231249;
    public static int icon_playgame = 2131231250;
    public static int icon_praise = 2131231251;
    public static int icon_record_red = 2131231252;
    public static int icon_record_white = 2131231253;
    public static int icon_region = 2131231254;
    public static int icon_run_disk = 2131231255;
    public static int icon_run_lightning = 2131231256;
    public static int icon_selected = 2131231257;
    public static int icon_send = 2131231258;
    public static int icon_share = 2131231259;
    public static int icon_showcase_line = 2131231260;
    public static int icon_star = 2131231261;
    public static int icon_sync_play = 2131231262;
    public static int icon_unselected = 2131231263;
    public static int icon_upload = 2131231264;
    public static int icon_views = 2131231265;
    public static int ijkplayer_ic_brightness_6_white_36dp = 2131231266;
    public static int ijkplayer_ic_center_pause = 2131231267;
    public static int ijkplayer_ic_center_play = 2131231268;
    public static int ijkplayer_ic_chevron_left_white_36dp = 2131231269;
    public static int ijkplayer_ic_circles = 2131231270;
    public static int ijkplayer_ic_enlarge = 2131231271;
    public static int ijkplayer_ic_fullscreen_exit_white_24dp = 2131231272;
    public static int ijkplayer_ic_fullscreen_exit_white_36dp = 2131231273;
    public static int ijkplayer_ic_fullscreen_white_24dp = 2131231274;
    public static int ijkplayer_ic_live_number = 2131231275;
    public static int ijkplayer_ic_not_fullscreen = 2131231276;
    public static int ijkplayer_ic_pause = 2131231277;
    public static int ijkplayer_ic_play = 2131231278;
    public static int ijkplayer_ic_play_arrow_white_24dp = 2131231279;
    public static int ijkplayer_ic_play_circle_outline_white_36dp = 2131231280;
    public static int ijkplayer_ic_setting = 2131231281;
    public static int ijkplayer_ic_share = 2131231282;
    public static int ijkplayer_ic_stop_white_24 = 2131231283;
    public static int ijkplayer_ic_volume_off_white_36dp = 2131231284;
    public static int ijkplayer_ic_volume_up_white_36dp = 2131231285;
    /**
     * The values become sparse from here: 2131231287, then 2131231291, 2131231304 and 2131231316.
     * The largest jump comes next, to 2131231377, which leaves 60 numbers, 2131231317 through
     * 2131231376, with no field.
     */
    public static int jky_player_progressbar = 2131231287;
    public static int line_h = 2131231291;
    public static int login_btn_bg = 2131231304;
    public static int main_bottom_selector = 2131231316;
    public static int my_button_blue = 2131231377;
    public static int my_button_blue2 = 2131231378;
    public static int my_button_blue_highlight = 2131231379;
    public static int my_button_bluelight = 2131231380;
    public static int my_button_green = 2131231381;
    public static int my_button_grey = 2131231382;
    public static int my_button_grey2 = 2131231383;
    public static int my_button_rate = 2131231384;
    public static int my_button_rate2 = 2131231385;
    public static int my_button_yellow = 2131231386;
    public static int my_button_yellow2 = 2131231387;
    public static int navdrawer_header_bar = 2131231388;
    public static int page_background_color = 2131231404;
    public static int product_en = 2131231406;
    public static int product_zh_cn = 2131231407;
    public static int progress_bar_h = 2131231408;
    public static int right = 2131231414;
    public static int ripple = 2131231415;
    public static int ripple2 = 2131231416;
    public static int ripple3 = 2131231417;
    public static int ripple4 = 2131231418;
    public static int ripple5 = 2131231419;
    /**
     * The value 2131231420 sits between the values of "ripple5" and "ripple6". The shorter name
     * comes first when one name is a prefix of another, and '5' sorts before '6'. Later, "ripple7"
     * (2131231422) precedes "ripple_myblue" (2131231423) because '7' is code 55 and '_' is code
     * 95.
     */
    public static int ripple5_buttonstyle = 2131231420;
    public static int ripple6 = 2131231421;
    public static int ripple7 = 2131231422;
    public static int ripple_myblue = 2131231423;
    public static int ripple_red = 2131231424;
    public static int select_row = 2131231425;
    public static int selector_btn = 2131231426;
    public static int selector_check_box = 2131231427;
    /**
     * The value 2131231428 precedes the value of "shape_cicle_whitecorner" (2131231430). This is
     * because "shap_" sorts before "shape", since '_' (code 95) comes before 'e' (code 101).
     */
    public static int shap_btn_normal = 2131231428;
    public static int shap_btn_press = 2131231429;
    public static int shape_cicle_whitecorner = 2131231430;
    public static int shape_rect = 2131231431;
    public static int style_btn = 2131231432;
    public static int style_txt = 2131231433;
    public static int title = 2131231435;
    public static int trademark_playrdive = 2131231439;
    public static int trademark_ppsspp = 2131231440;
    /**
     * From here the values run consecutively from 2131231441 through 2131231467 with no gaps. This
     * run also continues the strict rise that keeps every value in the class distinct.
     */
    public static int umeng_push_notification_default_large_icon = 2131231441;
    public static int umeng_push_notification_default_small_icon = 2131231442;
    public static int umeng_socialize_alipay = 2131231443;
    public static int umeng_socialize_back_icon = 2131231444;
    public static int umeng_socialize_btn_bg = 2131231445;
    public static int umeng_socialize_copy = 2131231446;
    public static int umeng_socialize_copyurl = 2131231447;
    public static int umeng_socialize_delete = 2131231448;
    public static int umeng_socialize_edit_bg = 2131231449;
    public static int umeng_socialize_facebook = 2131231450;
    public static int umeng_socialize_fav = 2131231451;
    public static int umeng_socialize_fbmessage = 2131231452;
    public static int umeng_socialize_gmail = 2131231453;
    public static int umeng_socialize_google = 2131231454;
    public static int umeng_socialize_instagram = 2131231455;
    public static int umeng_socialize_menu_default = 2131231456;
    public static int umeng_socialize_more = 2131231457;
    public static int umeng_socialize_qq = 2131231458;
    public static int umeng_socialize_qzone = 2131231459;
    public static int umeng_socialize_share_music = 2131231460;
    public static int umeng_socialize_share_video = 2131231461;
    public static int umeng_socialize_share_web = 2131231462;
    public static int umeng_socialize_sina = 2131231463;
    public static int umeng_socialize_sms = 2131231464;
    public static int umeng_socialize_twitter = 2131231465;
    public static int umeng_socialize_wechat = 2131231466;
    public static int umeng_socialize_wxcircle = 2131231467;
    /**
     * The last group starts at 2131231469, which leaves 2131231468 unused. It then runs without
     * gaps to 2131231481, the highest value in the class. Every value here stays below
     * Integer.MAX_VALUE (2147483647), so these fields cannot overflow when stored in an int.
     */
    public static int uvv_common_ic_loading_icon = 2131231469;
    public static int uvv_itv_player_play = 2131231470;
    public static int uvv_on_error = 2131231471;
    public static int uvv_play_vb_bg = 2131231472;
    public static int uvv_play_vb_bg_progress = 2131231473;
    public static int uvv_player_player_btn = 2131231474;
    public static int uvv_player_scale_btn = 2131231475;
    public static int uvv_progress_rotate = 2131231476;
    public static int uvv_seek_dot = 2131231477;
    public static int uvv_star_play_progress_seek = 2131231478;
    public static int uvv_star_zoom_in = 2131231479;
    public static int uvv_stop_btn = 2131231480;
    public static int uvv_volume_btn = 2131231481;

    /**
     * The body is empty, and nothing here reads or writes the static fields, so creating an
     * instance changes no value. The fields are reached through the class name. Reading one
     * through an instance reference would still return the same shared static value.
     */
    public R$drawable() {
    }
}
