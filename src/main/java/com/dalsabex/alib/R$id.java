/*
 * Gives integer identifiers to named views and options: head_ parts, a refresh time container and
 * text, list footer and header parts, a status text, and the names bottom, left, right, top,
 * visible and invisible.
 */
package com.dalsabex.alib;

public final class R$id {
    public static int bottom = 2131296751;
    /**
     * The head_ ids, the listview_header_ ids and the listview_foot_ ids form separate groups.
     * Values ascend in the alphabetical order of the names throughout this class.
     */
    public static int head_arrowImageView = 2131297519;
    public static int head_contentLayout = 2131297520;
    public static int head_lastUpdatedTextView = 2131297521;
    public static int head_progressBar = 2131297522;
    public static int head_tipsTextView = 2131297523;
    public static int header_refresh_time_container = 2131297524;
    public static int invisible = 2131297551;
    public static int last_refresh_time = 2131297570;
    public static int left = 2131297591;
    public static int listview_foot_more = 2131297634;
    public static int listview_foot_progress = 2131297635;
    public static int listview_header_arrow = 2131297636;
    public static int listview_header_content = 2131297637;
    public static int listview_header_progressbar = 2131297638;
    public static int listview_header_text = 2131297639;
    public static int refresh_status_textview = 2131298015;
    public static int right = 2131298025;
    public static int top = 2131298318;
    public static int visible = 2131298463;
}
