/*
 * Holds integer identifiers for three named layouts, one footer and two headers.
 */
package com.dalsabex.alib;

public final class R$layout {
    public static int listview_footer = 2131493155;
    public static int listview_header = 2131493156;
    public static int pull_to_refresh_head = 2131493268;
}
