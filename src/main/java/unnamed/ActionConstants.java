package unnamed;

/**
 * The action codes, ids, names and price keys are not final, so they are not compile-time
 * constants. They cannot serve as switch case labels, and any code may reassign them. The product
 * ids and privilege keys are final.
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
    /**
     * Product ids: the payType sent to the pay actions, the keys of the "products" prices and the
     * keys of the user's "privilege" list. They are the ACTION_CODE_n strings: 1 pro, 2 upgrade to
     * pro, 3 pro bought from another country, 4 deleting save states, 5 view enhancement, 8
     * gamepad, 10 and 11 the 4 and 10 save slots, 12 deleting posters and roms, 14 cheats, 15 and
     * 16 a month and a year without ads, 91 to 93 coin packs, 60 to 63 donations. A finished
     * payment of pro or of the upgrade counts as the pro purchase. A price key is the id it prices.
     */
    public static final String PRODUCT_PRO = "1";
    public static final String PRODUCT_ID_PRO = PRODUCT_PRO;
    public static final String PRO_PRODUCT = PRODUCT_PRO;
    public static final String PRO_PRODUCT_ID = PRODUCT_PRO;
    public static final String ACTION_OPEN_PAY = PRODUCT_PRO;
    public static final String PAY_ERROR_UNPAID = PRODUCT_PRO;
    public static final String ACTION_PAY_OK_FIRST = PRODUCT_PRO;
    public static final String PRODUCT_UPGRADE_PRO = "2";
    public static final String ACTION_PAY_OK_SECOND = PRODUCT_UPGRADE_PRO;
    public static final String PRODUCT_ID_PRO_ALT = PRODUCT_UPGRADE_PRO;
    public static final String PRO_PRODUCT_ID_ALT = PRODUCT_UPGRADE_PRO;
    public static final String PAY_ERROR_INVALID = PRODUCT_UPGRADE_PRO;
    public static final String PRO_PRODUCT_CROSS_COUNTRY = "3";
    public static final String PRODUCT_SAVE_STATE_DELETE = "4";
    public static final String DELETE_PRODUCT = PRODUCT_SAVE_STATE_DELETE;
    public static final String DELETE_PRICE_KEY = PRODUCT_SAVE_STATE_DELETE;
    public static final String PRODUCT_ENHANCE = "5";
    public static final String PRODUCT_ID_ENHANCEMENT = PRODUCT_ENHANCE;
    public static final String VIEW_ENHANCEMENT_PRODUCT = PRODUCT_ENHANCE;
    public static final String VIEW_ENHANCEMENT_PRICE_KEY = PRODUCT_ENHANCE;
    public static final String PRODUCT_GAMEPAD = "8";
    public static final String GAMEPAD_PRODUCT = PRODUCT_GAMEPAD;
    public static final String PRODUCT_SAVE_STATE_4 = "10";
    public static final String SAVEFILE4_PRODUCT = PRODUCT_SAVE_STATE_4;
    public static final String SAVEFILE4_PRICE_KEY = PRODUCT_SAVE_STATE_4;
    public static final String PRODUCT_SAVE_STATE_10 = "11";
    public static final String SAVEFILE10_PRODUCT = PRODUCT_SAVE_STATE_10;
    public static final String SAVEFILE10_PRICE_KEY = PRODUCT_SAVE_STATE_10;
    public static final String PRODUCT_POSTER_ROM_DELETE = "12";
    public static final String PRODUCT_CHEAT = "14";
    public static final String PRODUCT_AD_FREE_MONTH = "15";
    public static final String PRODUCT_AD_FREE_YEAR = "16";
    public static final String PRODUCT_COIN_200 = "91";
    public static final String PRODUCT_COIN_500 = "92";
    public static final String PRODUCT_COIN_1000 = "93";
    public static final String COIN_200 = PRODUCT_COIN_200;
    public static final String COIN_500 = PRODUCT_COIN_500;
    public static final String COIN_1000 = PRODUCT_COIN_1000;
    public static final String ACTION_COIN_200 = PRODUCT_COIN_200;
    public static final String ACTION_COIN_500 = PRODUCT_COIN_500;
    public static final String ACTION_COIN_1000 = PRODUCT_COIN_1000;
    public static final String DONATE_PRODUCT_60 = "60";
    public static final String DONATE_PRODUCT_61 = "61";
    public static final String DONATE_PRODUCT_62 = "62";
    public static final String DONATE_PRODUCT_63 = "63";
    /**
     * Pro ids of the older button-layout screen.
     */
    public static final String number24 = "24";
    public static final String number17 = "17";
    /**
     * Keys of the user's "privilege" list ("key_value~..."): the id of each product the account
     * owns. A pro, B upgrade to pro, C pro from another country, D no ads, E view enhancement, F
     * gamepad, G 4 save slots, H 10 save slots, I cheats.
     */
    public static final String ACTION_FLAG_A = PRODUCT_PRO;
    public static final String ACTION_FLAG_B = PRODUCT_UPGRADE_PRO;
    public static final String ACTION_FLAG_C = PRO_PRODUCT_CROSS_COUNTRY;
    public static final String ACTION_FLAG_D = PRODUCT_AD_FREE_MONTH;
    public static final String ACTION_FLAG_E = PRODUCT_ENHANCE;
    public static final String ACTION_FLAG_F = PRODUCT_GAMEPAD;
    public static final String ACTION_FLAG_G = PRODUCT_SAVE_STATE_4;
    public static final String ACTION_FLAG_H = PRODUCT_SAVE_STATE_10;
    public static final String ACTION_FLAG_I = PRODUCT_CHEAT;
    public static final String OWNED_KEY_PRO = ACTION_FLAG_A;
    public static final String OWNED_KEY_ENHANCEMENT = ACTION_FLAG_E;
    /**
     * Longest nickname, as the server accepts it.
     */
    public static final int NICK_NAME_MAX_LENGTH = 20;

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
