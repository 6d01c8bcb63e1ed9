/*
 * Holds integer identifiers for named text entries covering list header hints, loading and refresh
 * status; values ascend with the names' alphabetical order.
 */
package com.dalsabex.alib;

public final class R$string {
    public static int listview_header_hint_normal = 2131886979;
    public static int listview_header_hint_release = 2131886980;
    public static int listview_header_last_time = 2131886981;
    public static int listview_loading = 2131886982;
    public static int loading_done = 2131886987;
    public static int nomore_loading = 2131887159;
    public static int refresh_done = 2131887434;
    public static int refreshing = 2131887435;
}
