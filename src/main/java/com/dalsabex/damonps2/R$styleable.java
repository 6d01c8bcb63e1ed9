/*
 * Lists custom view attributes as int arrays of attribute IDs, each paired with int index fields
 * that give a position inside its array. A view passes an array such as SimpleRoundProgress to
 * Context.obtainStyledAttributes(AttributeSet, int[]). It then reads the returned TypedArray with
 * the matching index field, for example getInt(SimpleRoundProgress_srp_max, fallback), and
 * recycles the TypedArray afterwards. An index is meaningful only for its own array. The arrays
 * are plain non-final int[] objects shared by every caller, so a write into one would alter every
 * later lookup.
 */
package com.dalsabex.damonps2;

public final class R$styleable {
    /**
     * ProductStyle holds a single attribute, so its only valid index is ProductStyle_productType,
     * 0.
     */
    public static int[] ProductStyle = {2130969596};
    public static int ProductStyle_productType = 0;
    /**
     * Index fields must match array positions. SimpleInfoItemLayoutStyle_info_value is 2, which
     * selects 2130969176 from this eight-entry array. Reordering the array without renumbering the
     * indexes 0 to 7 would make every TypedArray read return the wrong attribute.
     */
    public static int[] SimpleInfoItemLayoutStyle = {2130969174, 2130969175, 2130969176, 2130969329, 2130969330, 2130969629, 2130969630, 2130969631};
    public static int SimpleInfoItemLayoutStyle_info_name = 0;
    public static int SimpleInfoItemLayoutStyle_info_name_tip = 1;
    public static int SimpleInfoItemLayoutStyle_info_value = 2;
    public static int SimpleInfoItemLayoutStyle_left_icon = 3;
    public static int SimpleInfoItemLayoutStyle_left_icon_color = 4;
    public static int SimpleInfoItemLayoutStyle_right_icon = 5;
    public static int SimpleInfoItemLayoutStyle_right_icon_color = 6;
    public static int SimpleInfoItemLayoutStyle_right_icon_visible = 7;
    /**
     * There are seven entries with indexes 0 to 6. SimpleRoundProgress_srp_startAngle, at 5, reads
     * 2130969750.
     */
    public static int[] SimpleRoundProgress = {2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751};
    public static int SimpleRoundProgress_srp_max = 0;
    public static int SimpleRoundProgress_srp_progressColor = 1;
    public static int SimpleRoundProgress_srp_progressWidth = 2;
    public static int SimpleRoundProgress_srp_roundColor = 3;
    public static int SimpleRoundProgress_srp_roundWidth = 4;
    public static int SimpleRoundProgress_srp_startAngle = 5;
    public static int SimpleRoundProgress_srp_style = 6;
    /**
     * There are thirteen attribute IDs with indexes 0 to 12. TriangleLabelView_secondaryTextStyle,
     * at 12, reads the last entry, 2130969666.
     */
    public static int[] TriangleLabelView = {2130968655, 2130968913, 2130969244, 2130969245, 2130969247, 2130969592, 2130969593, 2130969594, 2130969595, 2130969663, 2130969664, 2130969665, 2130969666};
    public static int TriangleLabelView_backgroundColor = 0;
    public static int TriangleLabelView_corner = 1;
    public static int TriangleLabelView_labelBottomPadding = 2;
    public static int TriangleLabelView_labelCenterPadding = 3;
    public static int TriangleLabelView_labelTopPadding = 4;
    public static int TriangleLabelView_primaryText = 5;
    public static int TriangleLabelView_primaryTextColor = 6;
    public static int TriangleLabelView_primaryTextSize = 7;
    public static int TriangleLabelView_primaryTextStyle = 8;
    public static int TriangleLabelView_secondaryText = 9;
    public static int TriangleLabelView_secondaryTextColor = 10;
    public static int TriangleLabelView_secondaryTextSize = 11;
    public static int TriangleLabelView_secondaryTextStyle = 12;
    /**
     * There are fourteen attributes with indexes 0 to 13. ratingStar_rs_rating, at 6, reads
     * 2130969641.
     */
    public static int[] ratingStar = {2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648};
    public static int ratingStar_rs_cornerRadius = 0;
    public static int ratingStar_rs_drawStrokeForEmptyStar = 1;
    public static int ratingStar_rs_drawStrokeForFullStar = 2;
    public static int ratingStar_rs_drawStrokeForHalfStar = 3;
    public static int ratingStar_rs_enableSelectRating = 4;
    public static int ratingStar_rs_onlyHalfStar = 5;
    public static int ratingStar_rs_rating = 6;
    public static int ratingStar_rs_starBackgroundColor = 7;
    public static int ratingStar_rs_starForegroundColor = 8;
    public static int ratingStar_rs_starMargin = 9;
    public static int ratingStar_rs_starNum = 10;
    public static int ratingStar_rs_starThickness = 11;
    public static int ratingStar_rs_strokeColor = 12;
    public static int ratingStar_rs_strokeWidth = 13;
    /**
     * There are three entries, so the valid indexes stop at 2. rectProgressView_spacing points at
     * 2130969718.
     */
    public static int[] rectProgressView = {2130968699, 2130968744, 2130969718};
    public static int rectProgressView_border = 0;
    public static int rectProgressView_canTouch = 1;
    public static int rectProgressView_spacing = 2;
}
