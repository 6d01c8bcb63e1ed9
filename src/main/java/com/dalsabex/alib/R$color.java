/*
 * Maps colour names to integer identifiers, one public static field per colour; from colorAccent
 * to colorVip the values are consecutive, and throughout they ascend in the alphabetical order of
 * the names.
 */
package com.dalsabex.alib;

public final class R$color {
    public static int bt_red = 2131099718;
    public static int colorAccent = 2131099735;
    public static int colorMyBlue = 2131099736;
    public static int colorMyBlueLight = 2131099737;
    public static int colorMyDark = 2131099738;
    public static int colorMyDarker = 2131099739;
    public static int colorMyGray = 2131099740;
    public static int colorMyGrayer = 2131099741;
    public static int colorMyGrayerMore = 2131099742;
    public static int colorMyGreen = 2131099743;
    public static int colorMyYellow = 2131099744;
    public static int colorPrimary = 2131099745;
    public static int colorPrimary2 = 2131099746;
    public static int colorPrimaryDark = 2131099747;
    public static int colorVip = 2131099748;
}
