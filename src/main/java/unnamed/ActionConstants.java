package unnamed;

/**
 * None of these fields are final, so they are not compile-time constants. They cannot serve as
 * switch case labels, and any code may reassign them.
 */
public abstract class ActionConstants extends DefaultSettings {
    public static String ACTION_AFTER_START_EMU;
    public static String ACTION_CODE_1;
    public static String ACTION_CODE_10;
    public static String ACTION_CODE_10_ALT;
    public static String ACTION_CODE_11;
    public static String ACTION_CODE_11_ALT;
    public static String ACTION_CODE_12;
    public static String ACTION_CODE_14;
    public static String ACTION_CODE_15;
    public static String ACTION_CODE_15_ALT;
    public static String ACTION_CODE_16;
    public static String ACTION_CODE_2;
    public static String ACTION_CODE_22;
    public static String ACTION_CODE_3;
    public static String ACTION_CODE_4;
    public static String ACTION_CODE_4_ALT;
    public static String ACTION_CODE_5;
    public static String ACTION_CODE_5_ALT;
    public static String ACTION_CODE_60;
    public static String ACTION_CODE_61;
    public static String ACTION_CODE_62;
    public static String ACTION_CODE_63;
    public static String ACTION_CODE_8;
    public static String ACTION_CODE_91;
    public static String ACTION_CODE_92;
    public static String ACTION_CODE_93;
    public static int ACTION_ID_11;
    public static int ACTION_ID_13;
    public static int ACTION_ID_15;
    public static int ACTION_ID_16;
    public static int ACTION_ID_18;
    public static int ACTION_ID_2;
    public static int ACTION_ID_20;
    public static int ACTION_ID_21;
    public static int ACTION_ID_22;
    public static int ACTION_ID_23;
    public static int ACTION_ID_24;
    public static int ACTION_ID_3;
    public static int ACTION_ID_30;
    public static int ACTION_ID_34;
    public static int ACTION_ID_51;
    public static int ACTION_ID_53;
    public static int ACTION_ID_54;
    /**
     * Each action name equals its field name in lowercase.
     */
    public static String ACTION_EMULATOR_MESSAGE = "action_emulator_message";
    public static String ACTION_FRESH_PLAYDRIVE = "action_fresh_playdrive";
    public static String ACTION_NETEASE_PROTECT_ERROR = "action_netease_protect_error";
    public static String ACTION_SET_LANGUAGE = "action_set_language";
    public static String ACTION_START_EMU_BY_GAME_DB = "action_start_emu_by_game_db";
    public static String ACTION_START_EMU_BY_PLAYDRIVE = "action_start_emu_by_playdrive";
    public static String ACTION_USER_LOGIN_PRICE_DIFF = "action_user_login_price_diff";
    public static String ACTION_USER_LOGOUT = "action_user_logout";
    public static String ACTION_USER_LOGOUT_INITIATIVE = "action_user_logout_initiative";
    public static String ACTION_USER_LOGOUT_PASSIVE = "action_user_logout_passive";
    /**
     * These price keys are what PurchaseState passes to ProductCatalog for the original, pro and
     * discount prices.
     */
    public static String PRICE_KEY_DISCOUNT;
    public static String PRICE_KEY_ORIGINAL;
    public static String PRICE_KEY_PRO;

    static {
        // Each ACTION_CODE_n holds the string "n". Compare codes with equals, not ==.
        ACTION_CODE_1 = "1";
        ACTION_CODE_2 = "2";
        ACTION_CODE_4 = "4";
        ACTION_CODE_8 = "8";
        ACTION_CODE_5 = "5";
        // Each _ALT field holds the same string as its base code, so equals cannot tell the two
        // apart.
        ACTION_CODE_5_ALT = "5";
        ACTION_CODE_11 = "11";
        ACTION_CODE_11_ALT = "11";
        ACTION_CODE_10 = "10";
        ACTION_CODE_10_ALT = "10";
        ACTION_CODE_4_ALT = "4";
        ACTION_CODE_12 = "12";
        ACTION_CODE_15 = "15";
        ACTION_CODE_15_ALT = "15";
        ACTION_CODE_14 = "14";
        ACTION_CODE_22 = "22";
        ACTION_CODE_91 = "91";
        ACTION_CODE_61 = "61";
        ACTION_CODE_92 = "92";
        ACTION_CODE_93 = "93";
        ACTION_CODE_60 = "60";
        ACTION_CODE_62 = "62";
        ACTION_CODE_63 = "63";
        ACTION_CODE_16 = "16";
        // The keys are "0" for original, "1" for pro and "2" for discount, as used by
        // PurchaseState.refresh.
        PRICE_KEY_ORIGINAL = "0";
        PRICE_KEY_PRO = "1";
        PRICE_KEY_DISCOUNT = "2";
        ACTION_CODE_3 = "3";
        // Each ACTION_ID_n holds the int n.
        ACTION_ID_11 = 11;
        ACTION_ID_13 = 13;
        ACTION_ID_15 = 15;
        ACTION_ID_16 = 16;
        ACTION_ID_18 = 18;
        ACTION_ID_22 = 22;
        ACTION_ID_20 = 20;
        ACTION_ID_21 = 21;
        ACTION_ID_34 = 34;
        ACTION_ID_24 = 24;
        ACTION_ID_2 = 2;
        ACTION_ID_3 = 3;
        ACTION_ID_23 = 23;
        ACTION_ID_30 = 30;
        // Set here rather than at its declaration, but it follows the same lowercase naming as the
        // other action names.
        ACTION_AFTER_START_EMU = "action_after_start_emu";
        ACTION_ID_51 = 51;
        ACTION_ID_53 = 53;
        ACTION_ID_54 = 54;
    }
}
