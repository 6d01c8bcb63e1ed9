/*
 * Holds integer identifiers for named drawables: joystick button images, a rotating loading icon,
 * an arrow, twelve numbered loading frames and two progress drawables.
 */
package com.dalsabex.alib;

public final class R$drawable {
    public static int alib_button_joystick = 2131230843;
    public static int alib_button_joystick_dock = 2131230844;
    public static int ic_loading_rotate = 2131231140;
    public static int ic_pulltorefresh_arrow = 2131231171;
    /**
     * loading_01 through loading_12 take twelve consecutive values, so each frame equals
     * loading_01 plus its number minus one, for example loading_05 is 2131231292 plus 4.
     */
    public static int loading_01 = 2131231292;
    public static int loading_02 = 2131231293;
    public static int loading_03 = 2131231294;
    public static int loading_04 = 2131231295;
    public static int loading_05 = 2131231296;
    public static int loading_06 = 2131231297;
    public static int loading_07 = 2131231298;
    public static int loading_08 = 2131231299;
    public static int loading_09 = 2131231300;
    public static int loading_10 = 2131231301;
    public static int loading_11 = 2131231302;
    public static int loading_12 = 2131231303;
    public static int progressbar = 2131231409;
    public static int progressloading = 2131231410;
}
