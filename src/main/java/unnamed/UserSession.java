package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 当前登录用户的内存缓存。
 * <p>
 * 用户属性以混淆后的形式保存，并同步持久化。
 */
public abstract class UserSession
{
    /**
     * 标记用户已登录
     */
    private static boolean mIsLogged = false;

    public static boolean isIdEmpty(){
        // The id is "missing" only when the stored form is the empty string, as after clear() or
        // before setUser/reloadErrorLogs; a stored id of 0 still counts as present here and is
        // caught by getId.
        synchronized (UserSession.class) { return mId_obf.isEmpty(); }
    }

    /**
     * Only drops the logged flag and the nickname cache; every stored field and preference key
     * stays, so reloadErrorLogs or isLoggedIn can bring the session back, while clear() is what
     * wipes it.
     */
    public static void logout (){
        synchronized (UserSession.class){
            mIsLogged = false;
            mNickName_obf = null;
        }
    }

    /**
     * Returns -1 for both "no id stored" and "stored id decodes to 0", so callers such as
     * getSessionToken and isLoggedIn test only for -1.
     */
    public static Integer getId(){
        synchronized (UserSession.class)
        {
            if (isIdEmpty())
            {
                return -1;
            }

            final int id = ObfuscatedPrefs.readObfuscatedInt(mId_obf);
            // setUserFromJson passes jUser.optInt("id"), which gives 0 when the JSON has no id, so
            // this branch reports that case as an event and turns it into -1.
            if (id == 0)
            {
                Ps2Tracker.logEventWithParams(MyApp.getContext(),
                        "click", "MyUser", "mId_obf_Error" , "" + id );

                LogUtil.logInfo("MyUser", "getId id == 0， 置为 -1 ");
                return -1;
            }
            return id;
        }
    }
    private static String mToken_obf = "";
    private static String mUsername_obf = "";
    private static String mLoginTypeName_obf = "";
    private static String mIconurl_obf = "";
    private static String mGender_obf = "";
    private static String mCoin_obf = "";
    /**
     * Holds the coinDelta string of setUser ("dataFlash" in JSON) and is what getCoinBase decodes
     * as a long; getCoinDelta subtracts it from the total.
     */
    private static String mCoinDelta_obf = "";
    /**
     * The privilege list as one "~"-separated string of key_value entries, parsed by
     * loadKeyValues.
     */
    private static String mKeyValueDescriptionArray_obf = "";
    /**
     * Filled from the JSON "country" field and returned, decoded, by getNickname.
     */
    private static String mContacts_obf = "";
    private static String mId_obf = "";
    /**
     * Unlike its neighbours this holds plain text: loadKeyValues writes the first word of the
     * ACTION_FLAG_D entry here, and getVersionCode returns it as is.
     */
    private static String mVersionCode_obf =  "";
    private static String mPhone_obf = "";
    private static String mDonate_obf = "";
    private static String mEmail_obf = "";

    private static String mCoinPersist_obf = "";

    /**
     * Sets only the flag; it loads no fields and does not rerun reloadFlags, so privilege
     * accessors keep their current mPri values.
     */
    public static void markLogged()
    {
        synchronized (UserSession.class) { mIsLogged = true;}
    }

    private static String mDamonId_obf = "";

    /**
     * Licence result: 0 means none recorded yet (hasLicenseBits is false), otherwise it holds the
     * bits set by applyLicenseOk or applyLicenseFail.
     */
    private static int mLVL_OK_obf = 0;

    /**
     * Each mPri field holds Bootstrap.getEnabledBits() or getDisabledBits(), chosen by reloadFlags
     * from one ACTION_FLAG key; A is also tested by nearly every privilege check as an override.
     */
    private static int mPriA = 0;

    private static int mPriB = 0;
    private static int mPriC = 0;
    private static int mPriD = 0;
    private static int mPriE = 0;
    private static int mPriF = 0;
    private static int mPriG = 0;
    private static int mPriH = 0;
    private static int mPriI = 0;

    /**
     * Number of owned privilege groups, 0 to 4, computed in reloadFlags and returned by
     * getFlagCount only while logged in.
     */
    private static int mPriCount = 0;


    /**
     * 用于缓存的可读变量，不必存储在磁盘
     */
    private static String mPhoneCache = "";
    private static String mEmailCache = "";
    private static String mDamonIdCache = "";
    /**
     * Despite its name this is a plain cache of the decoded contacts value, filled on first
     * non-empty read by getNickname and emptied by logout and clear.
     */
    private static String mNickName_obf = "";

    public static void reloadFlags()
    {
        synchronized (UserSession.class)
        {
            // loadKeyValues returns an empty table when mIsLogged is false, so calling this while
            // logged out sets every mPri field to getDisabledBits().
            final Hashtable keyValues = loadKeyValues();

            final boolean hasFlagA = keyValues.containsKey(ActionConstants.ACTION_FLAG_A);
            final boolean hasFlagB = keyValues.containsKey(ActionConstants.ACTION_FLAG_B);
            final boolean hasFlagC = keyValues.containsKey(ActionConstants.ACTION_FLAG_C);
            final boolean hasFlagD = keyValues.containsKey(ActionConstants.ACTION_FLAG_D);
            final boolean hasFlagE = keyValues.containsKey(ActionConstants.ACTION_FLAG_E);
            final boolean hasFlagF = keyValues.containsKey(ActionConstants.ACTION_FLAG_F);
            final boolean hasFlagG = keyValues.containsKey(ActionConstants.ACTION_FLAG_G);
            final boolean hasFlagH = keyValues.containsKey(ActionConstants.ACTION_FLAG_H);
            final boolean hasFlagI = keyValues.containsKey(ActionConstants.ACTION_FLAG_I);

            mPriA = hasFlagA ? Bootstrap.getEnabledBits() : Bootstrap.getDisabledBits();
            mPriB = hasFlagB ? Bootstrap.getEnabledBits() : Bootstrap.getDisabledBits();
            mPriC = hasFlagC ? Bootstrap.getEnabledBits() : Bootstrap.getDisabledBits();
            mPriD = hasFlagD ? Bootstrap.getEnabledBits() : Bootstrap.getDisabledBits();
            mPriE = hasFlagE ? Bootstrap.getEnabledBits() : Bootstrap.getDisabledBits();
            mPriF = hasFlagF ? Bootstrap.getEnabledBits() : Bootstrap.getDisabledBits();
            mPriG = hasFlagG ? Bootstrap.getEnabledBits() : Bootstrap.getDisabledBits();
            mPriH = hasFlagH ? Bootstrap.getEnabledBits() : Bootstrap.getDisabledBits();
            mPriI = hasFlagI ? Bootstrap.getEnabledBits() : Bootstrap.getDisabledBits();

            // 统计已拥有的权限数量，拥有 A 时直接视为全部
            mPriCount = 0;
            if (hasFlagE) { mPriCount += 1; }
            if (hasFlagF) { mPriCount += 1; }
            if (hasFlagG || hasFlagH) { mPriCount += 1; }
            if (hasFlagI) { mPriCount += 1; }
            // The override reads mPriA through Bootstrap.isSet rather than the key, so it follows
            // whatever getEnabledBits/getDisabledBits value was just stored.
            if (Bootstrap.isSet(mPriA)) { mPriCount = 4; }
        }
    }

    static public String getNickname() {
        // Fast path read outside the lock; an empty decoded value is never cached, so each call
        // then decodes again under the lock.
        final String cached = mNickName_obf;
        if (!TextUtils.isEmpty(cached)) return cached;

        synchronized (UserSession.class) { return mNickName_obf = ObfuscatedPrefs.readObfuscatedString(mContacts_obf); }
    }

    /**
     * Resets every profile field and its cache, removes their raw keys, then reruns reloadFlags;
     * mIsLogged is already false by then, so all privileges end up disabled and mVersionCode_obf
     * is left empty by loadKeyValues.
     */
    static public void clear() {

        synchronized (UserSession.class)
        {
            mIsLogged = false;
            mId_obf = "";
            mToken_obf = "";
            mLoginTypeName_obf = "";

            mUsername_obf = "";
            mVersionCode_obf = "";
            mGender_obf = "";
            mIconurl_obf = "";

            mCoin_obf = "";
            mCoinDelta_obf = "";
            mCoinPersist_obf = "";
            mKeyValueDescriptionArray_obf = "";
            mContacts_obf = "";
            mPhone_obf = "";
            mEmail_obf = "";
            mDonate_obf = "";

            mDamonId_obf = "";

            mPhoneCache = "";
            mEmailCache = "";
            mNickName_obf = "";
            mDamonIdCache = "";

            // Removes the same keys setUser writes; "ErrorLog8" (retry count), the "ErrorLevel"
            // keys and mLVL_OK_obf are left untouched.
            ObfuscatedPrefs.removeRawKey("ErrorLog0");
            ObfuscatedPrefs.removeRawKey("ErrorLog1");
            ObfuscatedPrefs.removeRawKey("ErrorLog2");
            ObfuscatedPrefs.removeRawKey("ErrorLog5");
            ObfuscatedPrefs.removeRawKey("ErrorLog6");
            ObfuscatedPrefs.removeRawKey("ErrorLog7");
            ObfuscatedPrefs.removeRawKey("ErrorLog3");
            ObfuscatedPrefs.removeRawKey("ErrorLog10");
            ObfuscatedPrefs.removeRawKey("ErrorLog13");
            ObfuscatedPrefs.removeRawKey("ErrorLog4");
            ObfuscatedPrefs.removeRawKey("ErrorLog9");
            ObfuscatedPrefs.removeRawKey("ErrorLog11");
            ObfuscatedPrefs.removeRawKey("ErrorLog12");
            ObfuscatedPrefs.removeRawKey("ErrorLog14");
            ObfuscatedPrefs.removeRawKey("ErrorLog15");

            reloadFlags();
        }
    }

    /**
     * The retry counter survives clear(), so this is its separate reset.
     */
    static public void clearErrorLog8() { synchronized (UserSession.class) { ObfuscatedPrefs.removeRawKey("ErrorLog8"); } }

    public static String getVersionCode()
    {
        String s = "";
        synchronized (UserSession.class)
        {
            // mVersionCode_obf only changes when loadKeyValues runs, so this reflects the
            // privilege list as of the last reloadFlags or loadKeyValues call.
            if (!mIsLogged) return s;
            s = mVersionCode_obf;
        }
        return s;
    }

    public static Long getCoinTotal()
    {
        try
        {
            Long total = 0L;
            synchronized (UserSession.class)
            {
                if (!mIsLogged) return 0L;
                // Any decoding exception, such as an empty or non-numeric stored total, is printed
                // and turned into 0 by the outer catch.
                total = ObfuscatedPrefs.readObfuscatedLong(mCoinPersist_obf);
            }
            return total;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * Both parts return 0 when logged out, so the result is then 0; with a total of 800 and a base
     * of 300 it gives 500.
     */
    public static Long getCoinDelta()
    {
        return getCoinTotal() - getCoinBase();
    }

    public static Long getCoinBase()
    {
        synchronized (UserSession.class)
        {
            if (!mIsLogged) return 0L;

            try
            {
                // The Long is unboxed on return; a decoding failure lands in the catch and yields
                // 0.
                final Long n = ObfuscatedPrefs.readObfuscatedLong(mCoinDelta_obf);
                return n;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return 0L;
        }
    }

    public static Integer getCoinInt()
    {
        synchronized (UserSession.class)
        {
            if (!mIsLogged) return 0;
            return ObfuscatedPrefs.readObfuscatedInt(mCoin_obf);
        }
    }
    public static String getDamonId()
    {
        // Same caching as getNickname: the unlocked check returns a cached id, while an empty id
        // is read again on every call.
        if (!TextUtils.isEmpty(mDamonIdCache)) return mDamonIdCache;

        synchronized (UserSession.class) { return mDamonIdCache = ObfuscatedPrefs.readObfuscatedString(mDamonId_obf); }
    }
    public static String getLoginLabel()
    {
        // Logged-out users see the login string resource; otherwise the username is passed through
        // AvatarLoader.maskPhone before display.
        if (!isLoggedIn()) return MyApp.getContext().getString(R.string.actionBar_Login);

        final String n = getUsername();

        return AvatarLoader.getInstance().maskPhone(n);
    }
    public static int getDonate()
    {
        synchronized (UserSession.class)
        {
            if (!mIsLogged) return 0;

            return ObfuscatedPrefs.readObfuscatedInt(mDonate_obf);
        }
    }
    public static String getIconUrl()
    {
        String n;
        synchronized (UserSession.class) { n = ObfuscatedPrefs.readObfuscatedString(mIconurl_obf); }

        // A non-empty value without an "http" prefix, for example "/img/a.png", is turned into a
        // full address by UrlUtils.normalizeUrl; null, empty and absolute values are returned as
        // they are.
        if (n != null && !n.isEmpty() && !n.startsWith("http")) return UrlUtils.normalizeUrl(n);

        return n;
    }

    public static String getEmail()
    {
        if (!TextUtils.isEmpty(mEmailCache)) return mEmailCache;

        synchronized (UserSession.class) { return mEmailCache = ObfuscatedPrefs.readObfuscatedString(mEmail_obf); }
    }

    /**
     * Rereads "ErrorLevel2" from preferences on each call, so the result follows the stored value
     * even if the in-memory levelString was stale.
     */
    public static int getLocalCoin()
    {
        synchronized (UserSession.class)
        {
            loadLevelString(); // 重载 ！

            return ObfuscatedPrefs.readObfuscatedInt(levelString);
        }
    }

    public static String getPhone()
    {
        if (!TextUtils.isEmpty(mPhoneCache)) return mPhoneCache;
        synchronized (UserSession.class) { return mPhoneCache = ObfuscatedPrefs.readObfuscatedString(mPhone_obf); }
    }

    public static int getRetryCount()
    {
        // Defaults to 0 when the key was never written; clear() does not remove it, only
        // clearErrorLog8 does.
        synchronized (UserSession.class) { return ObfuscatedPrefs.readObfuscatedIntOrDefault("ErrorLog8", 0); }
    }

    /**
     * 读取后将保存的值重置为 0
     */
    final public static int getErrorLevel(int index)
    {
        // The key is the fixed prefix plus the index, so index 3 reads "ErrorLevel673"; the read
        // and the reset to 0 take no lock.
        final int n = ObfuscatedPrefs.readObfuscatedIntOrDefault("ErrorLevel67" + index, 0);

        saveErrorLevel(index, 0);

        return n;
    }

    public static final void saveErrorLevel(int index, int value)
    {
        ObfuscatedPrefs.writeObfuscatedInt("ErrorLevel67" + index, value);
    }

    public static boolean isLicensed() {

        synchronized (UserSession.class)
        {
            // A licence comes from privilege A or C; both are only consulted once mIsLogged is
            // true.
            if (!mIsLogged) return false;

            final boolean A = Bootstrap.isSet(mPriA);
            final boolean C = Bootstrap.isSet(mPriC);

            return A | C;
        }
    }

    public static boolean isPremium() {

        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            final boolean A = Bootstrap.isSet(mPriA);
            final boolean D = Bootstrap.isSet(mPriD);

            return A | D;
        }
    }

    /**
     * Parses the stored privilege list into key to value pairs and, as a side effect, refreshes
     * mVersionCode_obf, which getVersionCode and getAccountNumber rely on.
     */
    public static Hashtable loadKeyValues() {

        synchronized (UserSession.class) {

            final Hashtable ht = new Hashtable();

            if (!mIsLogged) return ht;

            // Reads the field set by setUser or reloadErrorLogs; after clear() it is empty and the
            // table stays empty.
            String keyValue = ObfuscatedPrefs.readObfuscatedString(mKeyValueDescriptionArray_obf);
            if (!keyValue.isEmpty())
            {
                final String[] dataArray = keyValue.split("~");

                // Each "~" entry must contain "_": the key is the text before the first "_", the
                // value the text between the first and second, so "5_x~8_y" gives
                // {"5":"x","8":"y"}; a repeated key keeps its last value.
                for (String kv : dataArray) ht.put(kv.split("_")[0], kv.split("_")[1]);
            }

            if (ht.containsKey(ActionConstants.ACTION_FLAG_D))
            {
                String version = (String) ht.get(ActionConstants.ACTION_FLAG_D);

                // Only the first space-separated word is kept, so a value "abc def" makes the
                // version code "abc".
                version = version.split(" ")[0];

                mVersionCode_obf = version;
            } else { mVersionCode_obf = ""; }

            return ht;
        }
    }

    public static boolean isEnabledB() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            final boolean A = Bootstrap.isSet(mPriA);
            final boolean I = Bootstrap.isSet(mPriI);

            return A | I;
        }
    }

    /**
     * Delegates to isRestricted, so it follows that method's channel rules.
     */
    public static boolean isFullAccess() { return isRestricted(); }

    public static boolean isUpgraded()
    {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            final boolean A = Bootstrap.isSet(mPriA);
            final boolean E = Bootstrap.isSet(mPriE);
            final boolean G = Bootstrap.isSet(mPriG);

            return A | E | G;
        }
    }

    public static boolean isAdvanced()
    {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            final boolean A = Bootstrap.isSet(mPriA);

            // Needs A, or H together with E or G; H alone, or E alone, is not enough.
            return A | ((Bootstrap.isSet(mPriE) || Bootstrap.isSet(mPriG)) && Bootstrap.isSet(mPriH));
        }
    }

    public static boolean hasFlagE() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            // Reads mPriD, the field set from ACTION_FLAG_D, whatever the method's own letter.
            return Bootstrap.isSet(mPriD);
        }
    }

    public static boolean hasFlagF() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            return Bootstrap.isSet(mPriC);
        }
    }

    public static boolean hasFlagG() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            return Bootstrap.isSet(mPriI);
        }
    }

    /**
     * Zero while logged out even if reloadFlags computed a count earlier.
     */
    public static int getFlagCount() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return 0;

            return mPriCount;
        }
    }

    public static boolean hasFlagD() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            return Bootstrap.isSet(mPriE);
        }
    }

    public static String getUsername()
    {
        synchronized (UserSession.class) { return ObfuscatedPrefs.readObfuscatedString(mUsername_obf); }
    }

    /**
     * Matches the cap reloadFlags applies when A is owned.
     */
    public static int getMaxLevel() {
        return 4;
    }

    public static String getLoginTypeName() {
        synchronized (UserSession.class) {
            // The lock is reentrant, so nesting getLoginType's own synchronized block here is
            // fine.
            final LoginPlatform loginPlatform = getLoginType();
            if (loginPlatform == null) return "";

            return loginPlatform.toString();
        }
    }

    public static LoginPlatform getLoginType()
    {
        synchronized (UserSession.class)
        {
            // An empty stored name, as after clear() or when setUser got a null loginType, means
            // GENERIC; otherwise the decoded enum name goes to LoginPlatform.fromValue.
            if (!mLoginTypeName_obf.isEmpty())
            {
                final String n = ObfuscatedPrefs.readObfuscatedString(mLoginTypeName_obf);
                return LoginPlatform.fromValue(n);
            }
            else return LoginPlatform.GENERIC;
        }
    }

    public static String getSessionToken() {
        // A missing or zero id and an empty decoded token both produce
        // DefaultSettings.emptyValueA, so callers never get an empty token from here.
        if (getId() == -1) return DefaultSettings.emptyValueA;

        final String n;
        synchronized (UserSession.class)
        {
            n = ObfuscatedPrefs.readObfuscatedString(mToken_obf);
        }
        if (AppUtils2.isEmpty(n)) return DefaultSettings.emptyValueA;

        return n;
    }

    public static int getTotalCoin() {
        // getLocalCoin always answers, but getCoinInt is 0 when logged out, so only the local
        // coins remain then.
        return getLocalCoin() + getCoinInt();
    }
    public static boolean isVip() {

        // Checked in order and the first true test wins: paid, any privilege group, more than 10
        // server coins, or a coin delta above 52428800.
        if (isPaid()) return true;

        if (getFlagCount() > 0) return true;

        if (getCoinInt() > 10) return true;
        if (getCoinDelta() > 52428800L) return true;

        return false;
    }

    public static boolean isRestricted() {

        // In the full-feature and limited channels this needs a login and privilege A or E; in the
        // alternate channel it is true when no licence result exists yet or the result is OK.
        if (AppConfig.isFullFeatureChannel() || AppConfig.isLimitedChannel())
        {
            synchronized (UserSession.class)
            {
                if (!mIsLogged) return false;

                final boolean isLicenseGranted = Bootstrap.isSet(mPriA) || Bootstrap.isSet(mPriE);

                return isLicenseGranted;
            }
        }

        if (AppConfig.isAlternateChannel()) return !hasLicenseBits() || isLicenseOk();

        return false;
    }

    /**
     * Compares the decoded phone with each entry of the u_phone_array resource; an empty phone
     * matches only if the array holds an empty string.
     */
    public static boolean isPhoneInList() { return Arrays.asList(MyApp.getContext().getResources().getStringArray(R.array.u_phone_array).clone()).contains(getPhone()); }

    public static boolean isEnabledC() {

        // Same channel split as isRestricted, but the first branch defers to isPaid.
        if (AppConfig.isFullFeatureChannel() || AppConfig.isLimitedChannel()) return isPaid();

        if (AppConfig.isAlternateChannel()) return !hasLicenseBits() || isLicenseOk();

        return false;
    }

    public static boolean isActive() {
        if (isPremium()) return true;
        return false;
    }

    public static boolean isLoggedIn() {
        synchronized (UserSession.class)
        {
            // Only when the network type is 0 is the flag recomputed: logged in while the remote
            // config fetch has not expired and an id is stored.
            if (AppUtils2.getNetworkType() == 0) mIsLogged = !RemoteConfigManager.isFetchExpired() && getId() != -1;

            // A logged flag without a usable id is treated as broken state and wiped; clear() sets
            // mIsLogged to false, so this returns false.
            if (mIsLogged && getId() == -1) // 这是一种异常的用户状态，需要清理
            {
                                                                             LogUtil.logInfo("MyUser", "数据异常 mIsLogged=true, getId() == -1");
                                                                             LogUtil.logInfo("MyUser", "全部清掉");
                clear();
            }

            return mIsLogged;
        }
    }

    public static boolean isPaid()
    {
        if (AppConfig.isOnlineBuild() || AppConfig.isFreeBuild())
        {
            // Online and free builds require both a login and privilege A.
            synchronized (UserSession.class) { return mIsLogged && Bootstrap.isSet(mPriA); }
        }
        else if (AppConfig.isLegacyChannel()) return Bootstrap.isSet(mPriA = Bootstrap.getEnabledBits());
        else return false;
    }
    public static boolean isQZone()
    {
        synchronized (UserSession.class) { return getLoginType() == LoginPlatform.QZONE; }
    }

    public static boolean hasFlagH() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            return Bootstrap.isSet(mPriH);
        }
    }

    public static boolean hasFlagK() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            return Bootstrap.isSet(mPriF);
        }
    }

    public static boolean hasFlagI() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            return Bootstrap.isSet(mPriB);
        }
    }

    public static boolean hasFlagJ() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            return Bootstrap.isSet(mPriG);
        }
    }

    /**
     * True once applyLicenseOk or applyLicenseFail has run, until resetLicenseBits puts it back to
     * 0.
     */
    public static boolean hasLicenseBits() { return mLVL_OK_obf != 0; }

    public static boolean isLicenseOk()
    {
                                                                             // Logs the current result with the caller's name on
                                                                             // every call before returning it.
                                                                             LogUtil.logError("xxx8", "is_LVL_OK = " + Bootstrap.isSet(mLVL_OK_obf) + " " + AppUtils2.getCallerName());
        return Bootstrap.isSet(mLVL_OK_obf);
    }

    public static void
    reloadErrorLogs()
    {
        synchronized (UserSession.class)
        {
            // Writes 1 under "ErrorLog" only when the key reads as 0 or is absent, so an existing
            // nonzero value is kept.
            if (ObfuscatedPrefs.readObfuscatedIntOrDefault("ErrorLog", 0) == 0) {
                ObfuscatedPrefs.writeObfuscatedInt("ErrorLog", 1);
            }
            // Copies the stored strings straight into the fields without decoding; decoding
            // happens later in each getter.
            mId_obf = ObfuscatedPrefs.readRawString("ErrorLog0", "");
            mToken_obf = ObfuscatedPrefs.readRawString("ErrorLog1", "");
            mLoginTypeName_obf =  ObfuscatedPrefs.readRawString("ErrorLog2", "");
            mUsername_obf = ObfuscatedPrefs.readRawString("ErrorLog5", "");
            mGender_obf = ObfuscatedPrefs.readRawString("ErrorLog6", "");
            mIconurl_obf = ObfuscatedPrefs.readRawString("ErrorLog7", "");
            mCoin_obf = ObfuscatedPrefs.readRawString("ErrorLog3", "");
            mCoinPersist_obf = ObfuscatedPrefs.readRawString("ErrorLog10", "");
            mCoinDelta_obf = ObfuscatedPrefs.readRawString("ErrorLog13", "");
            mKeyValueDescriptionArray_obf = ObfuscatedPrefs.readRawString("ErrorLog4", "");
            mContacts_obf = ObfuscatedPrefs.readRawString("ErrorLog9", "");

            mPhone_obf = ObfuscatedPrefs.readRawString("ErrorLog11", "");
            mEmail_obf = ObfuscatedPrefs.readRawString("ErrorLog12", "");
            mDonate_obf = ObfuscatedPrefs.readRawString("ErrorLog14", "");
            mDamonId_obf =  ObfuscatedPrefs.readRawString("ErrorLog15", "");

            // mIsLogged is not set here, so privileges are only loaded from the list if a login
            // flag was already true; otherwise reloadFlags leaves them all disabled.
            reloadFlags();

            loadLevelString();
        }
    }

    public static void
    resetLicenseBits() {
        // Brings hasLicenseBits back to false, which the alternate channel in isRestricted and
        // isEnabledC treats as allowed.
        mLVL_OK_obf = 0;
    }

    static public void
    setUser(Integer id, LoginPlatform loginType, String username, String gender, Integer coinInt, String iconurl, String keyValueDescriptionArray, String contacts, String token, String coinPersist, String coinDelta, String phone, String email, Integer donate, String damonID)
    {
        synchronized (UserSession.class)
        {
            // The flag is raised first because reloadFlags at the end calls loadKeyValues, which
            // returns nothing while logged out.
            mIsLogged = true;
            mId_obf = ObfuscatedPrefs.obfuscateInt(id);
                                                                             LogUtil.logInfo("MyUser", "getId mId_obf = MyAESPref.ObfFromInt( id ) , id=" + id + ", mId_obf= " + mId_obf);
            // A null token, loginType, phone or email keeps the previous stored value instead of
            // overwriting it.
            if (token != null) mToken_obf = ObfuscatedPrefs.obfuscate(token);

            if (loginType != null) mLoginTypeName_obf = ObfuscatedPrefs.obfuscate(loginType.name());

            mUsername_obf = ObfuscatedPrefs.obfuscate(username);
            mGender_obf = ObfuscatedPrefs.obfuscate(gender);
            mIconurl_obf = ObfuscatedPrefs.obfuscate(iconurl);

            mCoin_obf = ObfuscatedPrefs.obfuscateInt(coinInt);
            mCoinPersist_obf =  ObfuscatedPrefs.obfuscate(coinPersist);
            mCoinDelta_obf = ObfuscatedPrefs.obfuscate(coinDelta);
            mKeyValueDescriptionArray_obf = ObfuscatedPrefs.obfuscate(keyValueDescriptionArray);
            mContacts_obf = ObfuscatedPrefs.obfuscate(contacts);

            if (phone != null) mPhone_obf = ObfuscatedPrefs.obfuscate(phone);
            if (email != null) mEmail_obf = ObfuscatedPrefs.obfuscate(email);


            mDonate_obf = ObfuscatedPrefs.obfuscateInt(donate);
            mDamonId_obf = ObfuscatedPrefs.obfuscate(damonID);

            // Every field is written back, including kept ones, so the preference copy matches
            // memory for reloadErrorLogs.
            ObfuscatedPrefs.putRawString("ErrorLog0", mId_obf);
            ObfuscatedPrefs.putRawString("ErrorLog1", mToken_obf);
            ObfuscatedPrefs.putRawString("ErrorLog2",  mLoginTypeName_obf);
            ObfuscatedPrefs.putRawString("ErrorLog5",  mUsername_obf);
            ObfuscatedPrefs.putRawString("ErrorLog6",  mGender_obf);
            ObfuscatedPrefs.putRawString("ErrorLog7",  mIconurl_obf);
            ObfuscatedPrefs.putRawString("ErrorLog3",  mCoin_obf);
            ObfuscatedPrefs.putRawString("ErrorLog10",  mCoinPersist_obf);
            ObfuscatedPrefs.putRawString("ErrorLog13", mCoinDelta_obf);
            ObfuscatedPrefs.putRawString("ErrorLog4", mKeyValueDescriptionArray_obf);
            ObfuscatedPrefs.putRawString("ErrorLog9", mContacts_obf);

            ObfuscatedPrefs.putRawString("ErrorLog11", mPhone_obf);
            ObfuscatedPrefs.putRawString("ErrorLog12", mEmail_obf);

            ObfuscatedPrefs.putRawString("ErrorLog14", mDonate_obf);
            ObfuscatedPrefs.putRawString("ErrorLog15", mDamonId_obf);

            // Recomputes privileges from the new privilege list; mPhoneCache, mEmailCache,
            // mDamonIdCache and mNickName_obf are not reset here.
            reloadFlags();
        }
    }
    static public void
    setUserFromJson(JSONObject jUser, LoginPlatform loginType, String token, String needUserContacts)
    {
        // optInt and optString yield 0 and "" for missing fields, so an absent id later makes
        // getId return -1; phone and email are passed only when needUserContacts is exactly "1",
        // else null keeps the old ones.
        setUser(jUser.optInt("id"),
                loginType,
                jUser.optString("username"),
                jUser.optString("gender"),
                jUser.optInt("coin"),
                jUser.optString("iconurl"),
                jUser.optString("privilege"),
                jUser.optString("country"),
                token,
                jUser.optString("data"),
                jUser.optString("dataFlash"),
                "1".equals(needUserContacts) ?  jUser.optString("phone") : null,
                "1".equals(needUserContacts) ? jUser.optString("email") : null,
                jUser.optInt("donate"),
                jUser.optString("damonId")
        );
    }

    static public void
    setCoinTotal(String coinTotal)
    {
        synchronized (UserSession.class)
        {
            // Ignored while logged out, so a logged-out total is neither kept in memory nor
            // persisted.
            if (!mIsLogged) return;

            mCoinPersist_obf = ObfuscatedPrefs.obfuscate(coinTotal);
            ObfuscatedPrefs.putRawString("ErrorLog10", mCoinPersist_obf);
        }
    }

    public static void
    loadAvatars(ImageView... avatars)
    {
        // getDonate gives 0 when logged out, and that value picks the icons for all given views.
        AvatarLoader.getInstance().setDonateIcons(getDonate(), avatars);
    }

    static public void
    setCoinBase(String coinBase)
    {
        synchronized (UserSession.class)
        {
            // Same rule as setCoinTotal: changes only apply to a logged-in session.
            if (!mIsLogged) return;

            mCoinDelta_obf = ObfuscatedPrefs.obfuscate(coinBase);
            ObfuscatedPrefs.putRawString("ErrorLog13", mCoinDelta_obf);
        }
    }

    static public void
    setEmail( String email )
    {
        synchronized (UserSession.class)
        {
            if (!mIsLogged) return;

            mEmail_obf = ObfuscatedPrefs.obfuscate(email);

            ObfuscatedPrefs.putRawString("ErrorLog12", mEmail_obf);
        }
    }

    static public void
    setPhone( String phone )
    {
        synchronized (UserSession.class)
        {
            // The plain cache is updated even when logged out, so getPhone returns the new value
            // at once while the stored phone stays unchanged.
            mPhoneCache = phone;
            if (!mIsLogged) return;

            mPhone_obf = ObfuscatedPrefs.obfuscate(phone);

            ObfuscatedPrefs.putRawString("ErrorLog11", mPhone_obf);
        }
    }

    static public void
    setUsername( String username )
    {
        synchronized (UserSession.class)
        {
            // Unlike the other setters this writes even when no user is logged in.
            mUsername_obf = ObfuscatedPrefs.obfuscate(username);

            ObfuscatedPrefs.putRawString("ErrorLog5", mUsername_obf);
        }
    }

    public static void applyLicenseFail()
    {
        LogUtil.logError( "xxx8", "PiracyChecker set_LVL_FAIL(mPriPro_obf = mLVL_OK_obf = false)" );
        // Clears privilege A together with the licence bits; a later reloadFlags sets mPriA again
        // from the privilege list.
        mPriA = mLVL_OK_obf = Bootstrap.getDisabledBits();
    }

    public static void applyLicenseOk()
    {
        LogUtil.logError( "xxx8", "PiracyChecker set_LVL_OK " + AppUtils2.getCallerName() );
        // Only the licence bits change; mPriA keeps its current value.
        mLVL_OK_obf = Bootstrap.getEnabledBits();
    }

    /**
     * Holds the local coin count in raw form; getLocalCoin calls this itself, so it is not needed
     * before reading.
     */
    public static void loadLevelString() { synchronized (UserSession.class) { levelString = ObfuscatedPrefs.readRawString("ErrorLevel2", ""); } }

    /**
     * Cache of the "ErrorLevel2" value, rewritten by loadLevelString and addLocalCoin.
     */
    private static String levelString = "";

    /**
     * 增加本地币数，n 可以为负数
     */
    public static void addLocalCoin(int n)
    {
        // Zero changes nothing and records no stats.
        if (n == 0) return;

        synchronized (UserSession.class)
        {
            // Starts from the freshly reloaded stored value, so 5 coins plus n = -8 stores -3.
            levelString = ObfuscatedPrefs.obfuscateInt(getLocalCoin() + n);

            // 小于0 时不截断
            ObfuscatedPrefs.putRawString("ErrorLevel2", levelString);

            // Only the change n is recorded, not the new total.
            StatsUtils.recordStatsValue(String.valueOf(n));

            LogUtil.logError("xxx7", "MyUser::addLocalCoinAdd: n=" + n + ", mLocalCoin=" + getLocalCoin() + ", " + levelString);
        }
    }
    static public void
    setRetryCount(int retryCount)
    {
        synchronized (UserSession.class)
        {
            ObfuscatedPrefs.writeObfuscatedInt("ErrorLog8", retryCount);
        }
    }

    /**
     * getId2 and getUserId both return the same -1 convention as getId.
     */
    public static Integer getId2() { return getId(); }

    public static Integer getUserId() { return getId(); }

    public static String getAccountId() { return getDamonId(); }

    public static String getDamonCode() { return getDamonId(); }

    public static String getUserName() { return getUsername(); }

    public static String getAvatarUrl() { return getIconUrl(); }

    /**
     * Local and server coins together.
     */
    public static int getCoins() { return getTotalCoin(); }

    /**
     * Cloud traffic left, in bytes (the server's "data").
     */
    public static long getRemainingTraffic() { return getCoinTotal(); }

    /**
     * Ranges from 0 to the value getPrivilegeLimit returns.
     */
    public static int getPrivilegeCount() { return getFlagCount(); }

    public static int getPrivilegeLimit() { return getMaxLevel(); }

    /**
     * Reloads the stored user fields.
     */
    public static void refresh() { reloadErrorLogs(); }

    /**
     * Same as loadAvatars, taking an array instead of varargs.
     */
    public static void showBadges(ImageView[] avatars) { loadAvatars(avatars); }

    /**
     * A device (QZone) login stands for a guest without an account of their own.
     */
    public static boolean isGuest() { return isQZone(); }

    /**
     * Pro bought here or from another country.
     */
    public static boolean hasPro() { return isLicensed(); }

    public static boolean isPaidUser() { return isPaid(); }

    public static boolean getPrivilegeOwnPro() { return isPaid(); }

    public static boolean isFullVersionPurchased() { return isPaid(); }

    public static boolean isFullVersionActivated() { return isLicenseOk(); }

    public static boolean isLvlOk() { return isLicenseOk(); }

    /**
     * Whether a licence result has been recorded, so the licence row has something to show.
     */
    public static boolean isProCheckEnabled() { return hasLicenseBits(); }

    /**
     * The ad-free subscription (D). Its privilege entry carries the date it runs to.
     */
    public static boolean hasSubscription() { return hasFlagE(); }

    /**
     * Plain first word of the ACTION_FLAG_D entry, empty when logged out or when that key is
     * absent.
     */
    public static String getSubscriptionDate() { return getVersionCode(); }

    /**
     * The subscription date as a number (e.g. 20250131), 0 when there is none or it is not a
     * number.
     */
    public static int getAccountNumber() {
        try {
            // An empty string also throws NumberFormatException, so no subscription gives 0.
            return Integer.parseInt(getSubscriptionDate());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Empty when LoginPlatform.fromValue finds no match for the stored name.
     */
    public static String getAccountTag() { return getLoginTypeName(); }

    public static boolean hasGamepad() {
        synchronized (UserSession.class) {
            if (!mIsLogged) return false;

            // A or F; F comes from ACTION_FLAG_F through reloadFlags.
            return Bootstrap.isSet(mPriA) || Bootstrap.isSet(mPriF);
        }
    }

    /**
     * The account's country is not the one the device is in now, so the pro price of that country
     * applies.
     */
    public static boolean isCrossCountryPay() {
        if (!isLoggedIn()) return false;
        // The value comes from the contacts field that setUserFromJson fills from JSON "country";
        // empty never counts as a mismatch.
        final String country = getNickname();
        return !country.isEmpty() && !country.equals(AppUtils2.getCountryCodeSimple(MyApp.getContext()));
    }

    /**
     * Operators' accounts, listed by phone number.
     */
    public static boolean isSpecialAccount() { return isPhoneInList(); }

    /**
     * "logged" launch extra of the emulator: whether a user is logged in.
     */
    public static boolean getUserSettingsDir() { return isLoggedIn(); }

    /**
     * Pure delegation to the application class.
     */
    public static boolean isWarnLevelHigh() { return MyApp.isWarnLevelHigh(); }

    /**
     * Whether the account owns the product with this id (a key of its privilege list).
     */
    private static boolean ownsProduct(String productId) { return loadKeyValues().containsKey(productId); }

    /**
     * Each hasFlagNN passes the digits of its name as the key, e.g. hasFlag05 looks up "5", not
     * "05".
     */
    public static boolean hasFlag01() { return ownsProduct("1"); }

    public static boolean hasFlag02() { return ownsProduct("2"); }

    public static boolean hasFlag04() { return ownsProduct("4"); }

    public static boolean hasFlag05() { return ownsProduct("5"); }

    public static boolean hasFlag08() { return ownsProduct("8"); }

    public static boolean hasFlag10() { return ownsProduct("10"); }

    public static boolean hasFlag11() { return ownsProduct("11"); }

    public static boolean hasFlag15() { return ownsProduct("15"); }

    /**
     * Same as hasPro and isLicensed: A or C while logged in.
     */
    public static boolean isPro() { return hasPro(); }

    /**
     * The view enhancement (E) is owned.
     */
    public static boolean isEnhanced() { return hasFlagD(); }

    /**
     * isPremium: A or D while logged in.
     */
    public static boolean isAdFree() { return isPremium(); }

    /**
     * Seconds since 1970 at the time of the call, sent with the session facts to the emulator.
     */
    public static int getTimestamp() { return (int) (System.currentTimeMillis() / 1000); }
}
