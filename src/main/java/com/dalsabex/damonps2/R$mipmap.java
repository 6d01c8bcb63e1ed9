/*
 * Maps each mipmap image name to the integer ID that Android's image lookups take, such as
 * ImageView.setImageResource(int) or Resources.getDrawable. It is a flat table of public static
 * int fields with no logic. The framework resolves each number at run time against the packaged
 * resources. Since the fields are not final, they are read at each use rather than inlined, and
 * they cannot serve as switch case labels.
 */
package com.dalsabex.damonps2;

public final class R$mipmap {
    /**
     * The values rise by one in name order, from alertimg at 2131689472 to icon_pro_check at
     * 2131689536, which is 65 consecutive entries.
     */
    public static int alertimg = 2131689472;
    public static int background_vip = 2131689473;
    public static int bg_buy_pro_tip = 2131689474;
    public static int bg_poster_default3 = 2131689475;
    public static int bg_request_buy_pro = 2131689476;
    public static int damon_zhang = 2131689477;
    public static int donate_img = 2131689478;
    public static int donate_left = 2131689479;
    public static int donate_right = 2131689480;
    public static int donate_xunzhang = 2131689481;
    public static int donatebilltoprightone = 2131689482;
    public static int donatebilltoprightthree = 2131689483;
    public static int donatebilltoprighttwo = 2131689484;
    public static int download_img = 2131689485;
    public static int gdt_splash_holder = 2131689486;
    public static int google_play = 2131689487;
    public static int ic_add = 2131689488;
    public static int ic_archive = 2131689489;
    public static int ic_brokenimage = 2131689490;
    public static int ic_buy_pro_head = 2131689491;
    public static int ic_click_right = 2131689492;
    public static int ic_close = 2131689493;
    public static int ic_close_back = 2131689494;
    public static int ic_collection = 2131689495;
    public static int ic_completed = 2131689496;
    public static int ic_copy = 2131689497;
    /**
     * Grey variants such as ic_donate_gray (2131689499) and ic_pro_gray (2131689517) are distinct
     * images, not tints of ic_donate and ic_pro. Changing the look means passing the other ID.
     */
    public static int ic_donate = 2131689498;
    public static int ic_donate_gray = 2131689499;
    public static int ic_download = 2131689500;
    public static int ic_download_manage = 2131689501;
    public static int ic_edit = 2131689502;
    public static int ic_edit_blue = 2131689503;
    public static int ic_error = 2131689504;
    public static int ic_exit = 2131689505;
    public static int ic_folder = 2131689506;
    public static int ic_gamefile = 2131689507;
    public static int ic_googleplay = 2131689508;
    public static int ic_logo = 2131689509;
    public static int ic_logo_round = 2131689510;
    public static int ic_logopro = 2131689511;
    public static int ic_network_fail = 2131689512;
    public static int ic_next = 2131689513;
    public static int ic_play = 2131689514;
    public static int ic_playvideoblue = 2131689515;
    public static int ic_pro = 2131689516;
    public static int ic_pro_gray = 2131689517;
    public static int ic_purchase = 2131689518;
    public static int ic_query = 2131689519;
    public static int ic_recycle_bin = 2131689520;
    public static int ic_red_dot = 2131689521;
    public static int ic_request_buy_next = 2131689522;
    public static int ic_request_buy_pro = 2131689523;
    public static int ic_save = 2131689524;
    public static int ic_scan = 2131689525;
    public static int ic_shopping_car = 2131689526;
    public static int ic_traffic = 2131689527;
    public static int ic_up = 2131689528;
    public static int ic_user_group = 2131689529;
    public static int ic_user_portrait = 2131689530;
    public static int ic_video = 2131689531;
    public static int ic_warning = 2131689532;
    public static int icon_bios_manage = 2131689533;
    public static int icon_hot = 2131689534;
    public static int icon_hot_fire = 2131689535;
    public static int icon_pro_check = 2131689536;
    /**
     * The sequence breaks here: login_btn_normal is 2131689547, eleven above icon_pro_check. The
     * normal, press and unable images are three separate IDs, so showing a pressed or disabled
     * look needs a different field.
     */
    public static int login_btn_normal = 2131689547;
    public static int login_btn_press = 2131689548;
    public static int login_btn_unable = 2131689549;
    public static int recommend_switch = 2131689550;
    public static int umeng_socialize_gmail = 2131689551;
    public static int umeng_socialize_qq = 2131689552;
    public static int umeng_socialize_sina = 2131689553;
    public static int umeng_socialize_sms = 2131689554;
    public static int umeng_socialize_wechat = 2131689555;
}
