/*
 * Holds integer identifiers for named styles: eight NumberProgressBar_ variants with consecutive
 * values, from NumberProgressBar_Beauty_Red to NumberProgressBar_Warning_Red, and one separate
 * dialog_close_style.
 */
package com.dalsabex.alib;

public final class R$style {
    public static int NumberProgressBar_Beauty_Red = 2131951985;
    public static int NumberProgressBar_Default = 2131951986;
    public static int NumberProgressBar_Funny_Orange = 2131951987;
    public static int NumberProgressBar_Grace_Yellow = 2131951988;
    public static int NumberProgressBar_Passing_Green = 2131951989;
    public static int NumberProgressBar_Relax_Blue = 2131951990;
    public static int NumberProgressBar_Twinkle_Night = 2131951991;
    public static int NumberProgressBar_Warning_Red = 2131951992;
    public static int dialog_close_style = 2131952885;
}
