/*
 * Holds integer identifiers for named attributes, grouped by prefix: drawable placement, an
 * indicator and its colour, a progress bar style, and eleven progress_ settings. R$styleable
 * repeats these same values in its arrays, so a value changed here must also be changed there.
 */
package com.dalsabex.alib;

public final class R$attr {
    public static int drawable_height = 2130968991;
    public static int drawable_location = 2130968992;
    public static int drawable_src = 2130968993;
    public static int drawable_width = 2130968994;
    public static int indicator = 2130969167;
    public static int indicator_color = 2130969173;
    public static int numberProgressBarStyle = 2130969526;
    /**
     * The progress_ values run consecutively, and they appear in this same order in
     * R$styleable.NumberProgressBar, whose index constants depend on that order.
     */
    public static int progress_current = 2130969599;
    public static int progress_isFloat = 2130969600;
    public static int progress_max = 2130969601;
    public static int progress_reached_bar_height = 2130969602;
    public static int progress_reached_color = 2130969603;
    public static int progress_text_color = 2130969604;
    public static int progress_text_offset = 2130969605;
    public static int progress_text_size = 2130969606;
    public static int progress_text_visibility = 2130969607;
    public static int progress_unreached_bar_height = 2130969608;
    public static int progress_unreached_color = 2130969609;
}
