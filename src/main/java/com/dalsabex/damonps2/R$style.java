/*
 * Maps theme and style names to the integer IDs that Android's styling APIs take, such as
 * Activity.setTheme(int) or the Dialog(Context, int) constructor. Only public static int fields
 * appear, with no code, and each name resolves to one style at run time. The fields are non-final,
 * so they are read at use and cannot label switch cases.
 */
package com.dalsabex.damonps2;

public final class R$style {
    public static int ACPLDialog = 2131951616;
    public static int AppTheme = 2131951629;
    /**
     * Fields follow name order, but the IDs are not strictly increasing. AppThemeLoginGlobal
     * (2131951635) comes before AppTheme_AppBarOverlay (2131951630), so nothing may assume a later
     * field holds a larger value.
     */
    public static int AppThemeLoginGlobal = 2131951635;
    /**
     * Android turns dots in style names into underscores in these field names.
     * AppTheme_AppBarOverlay through AppTheme_PopupOverlay (2131951630 to 2131951634) are still
     * separate integers with no link to AppTheme's 2131951629.
     */
    public static int AppTheme_AppBarOverlay = 2131951630;
    public static int AppTheme_FullScreenDialog = 2131951631;
    public static int AppTheme_InputLayoutStyle = 2131951632;
    public static int AppTheme_NoActionBar = 2131951633;
    public static int AppTheme_PopupOverlay = 2131951634;
    public static int BottomDialogAnim = 2131951912;
    public static int BottomDialogTextStyle = 2131951913;
    public static int BottomDialogTheme = 2131951914;
    public static int Button = 2131951915;
    public static int CenterDialogTheme = 2131951919;
    public static int CustomDialog = 2131951920;
    public static int Dialog = 2131951921;
    public static int DialogActivity = 2131951922;
    public static int Divider = 2131951926;
    public static int DividerGrey = 2131951927;
    public static int FirebaseUIButton = 2131951936;
    public static int FirebaseUICountrySpinner = 2131951937;
    public static int FirebaseUIText = 2131951938;
    public static int FirebaseUITextInputEditTextPhoneField = 2131951939;
    public static int FirebaseUITextInputLayoutPhoneField = 2131951940;
    public static int MyAppCompatCheckBox = 2131951973;
    public static int MyAppCompatCheckBoxRed = 2131951974;
    /**
     * MyAppTheme and its underscore forms run consecutively from 2131951975 to 2131951981. This
     * group parallels the AppTheme group but shares none of its IDs.
     */
    public static int MyAppTheme = 2131951975;
    public static int MyAppTheme_AdActivity = 2131951976;
    public static int MyAppTheme_AppBarOverlay = 2131951977;
    public static int MyAppTheme_NoActionBar = 2131951978;
    public static int MyAppTheme_NoActionBar_Main = 2131951979;
    public static int MyAppTheme_PopupOverlay = 2131951980;
    public static int MyAppTheme_Splash = 2131951981;
    public static int MyPreferencesTheme = 2131951982;
    public static int MySimpleAlertDialogStyle = 2131951983;
    public static int MyToolbarTitle = 2131951984;
    public static int SeekBarAppTheme = 2131952056;
    public static int SwitchButtonStyleMD = 2131952120;
    public static int TabLayoutTextStyle = 2131952121;
    public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131952268;
    public static int Theme_BrivetorTrans = 2131952351;
    public static int Theme_UMDefault = 2131952352;
    public static int Theme_UMDialog = 2131952353;
    public static int TransparentTheme = 2131952468;
    public static int Universal_Widget_ProgressBar = 2131952469;
    public static int UpdateDialog = 2131952470;
    public static int UserInfoItemStyle = 2131952471;
    /**
     * Upper-case names sort before lower-case ones here, and the IDs follow that order.
     * fullScreenDialog (2131952886) therefore comes after UserInfoItemStyle (2131952471).
     */
    public static int fullScreenDialog = 2131952886;
    public static int mineCountStyle = 2131952887;
    public static int mineMenuStyle = 2131952888;
    public static int transparent_activity = 2131952889;
    public static int umeng_socialize_action_bar_item_im = 2131952890;
    public static int umeng_socialize_action_bar_item_tv = 2131952891;
    public static int umeng_socialize_action_bar_itemlayout = 2131952892;
    public static int umeng_socialize_divider = 2131952893;
    public static int umeng_socialize_edit_padding = 2131952894;
    public static int umeng_socialize_list_item = 2131952895;
    public static int umeng_socialize_popup_dialog = 2131952896;
}
