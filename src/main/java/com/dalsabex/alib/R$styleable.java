/*
 * Groups attribute identifiers from R$attr into arrays, one per named component, and pairs each
 * array with int constants giving each attribute's position within it. An index constant read
 * against its array yields the matching R$attr value, so the array order and the constants must
 * change together.
 */
package com.dalsabex.alib;

public final class R$styleable {
    public static int[] AVLoadingIndicatorView = {2130969167, 2130969173};
    public static int AVLoadingIndicatorView_indicator = 0;
    public static int AVLoadingIndicatorView_indicator_color = 1;
    /**
     * Each element equals the R$attr field with the same suffix, in the order given by the index
     * constants 0 to 3.
     */
    public static int[] DrawableTextView = {2130968991, 2130968992, 2130968993, 2130968994};
    public static int DrawableTextView_drawable_height = 0;
    public static int DrawableTextView_drawable_location = 1;
    public static int DrawableTextView_drawable_src = 2;
    public static int DrawableTextView_drawable_width = 3;
    /**
     * Example: NumberProgressBar_progress_max is 2, and NumberProgressBar[2] is 2130969601, the
     * same value as R$attr.progress_max.
     */
    public static int[] NumberProgressBar = {2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609};
    public static int NumberProgressBar_progress_current = 0;
    public static int NumberProgressBar_progress_isFloat = 1;
    public static int NumberProgressBar_progress_max = 2;
    public static int NumberProgressBar_progress_reached_bar_height = 3;
    public static int NumberProgressBar_progress_reached_color = 4;
    public static int NumberProgressBar_progress_text_color = 5;
    public static int NumberProgressBar_progress_text_offset = 6;
    public static int NumberProgressBar_progress_text_size = 7;
    public static int NumberProgressBar_progress_text_visibility = 8;
    public static int NumberProgressBar_progress_unreached_bar_height = 9;
    public static int NumberProgressBar_progress_unreached_color = 10;
    /**
     * A one-element array, so its only index constant, Themes_numberProgressBarStyle, is 0.
     */
    public static int[] Themes = {2130969526};
    public static int Themes_numberProgressBarStyle = 0;
}
