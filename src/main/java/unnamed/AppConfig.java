package unnamed;

import android.content.Context;

import com.dalsabex.damonps2.utils.MyApp;

import java.util.Arrays;

/**
 * Build flavour and distribution channel of this build, with the ids and pages that go with them.
 * The code is shared with sibling apps (see DeviceIdProvider), so most predicates name a variant
 * this build either is or is not. This build is application id com.dalsabex.damonps2.free: the
 * PS2 core, the free (not pro) edition, handed out directly with its own updater.
 * <ul>
 * <li>The "online" build is the PS2 core: it alone copies pref9.db and prew.db (PS2 settings and
 * widescreen patches), checks BIOS sizes and lists the "EnterBIOS" entry.</li>
 * <li>The "free" build is the Switch core of the shared code: it copies prod.keys, marks its
 * degrade files "SW", shows square cover art and makes no sstates folder. So it is not this one.</li>
 * <li>The "special" build is the pro edition (its log lines name it MyFlavor.isPro), checked with
 * the Play licence. Not this one.</li>
 * </ul>
 */
public abstract class AppConfig {
    /**
     * Emulator core of this build: "PS2" here, "PSP" and "Switch" in the sibling apps.
     */
    public static final String CORE = "PS2";
    /**
     * Edition named by the application id: "free" here, "pro" in the paid sibling.
     */
    public static final String EDITION = "free";
    /**
     * Distribution channel, also passed to Umeng as the channel name. This build is handed out
     * directly rather than through an app store.
     */
    public static final String CHANNEL = "Official";

    /**
     * Channel names of Chinese app stores. On these the update row waits a week after the build.
     */
    public static String[] chinaBrands = {"Huawei", "Vivo", "Qihoo", "Tencent"};

    public static boolean isOnlineBuild() {
        return "PS2".equals(CORE);
    }

    public static boolean isFreeBuild() {
        return "Switch".equals(CORE);
    }

    public static boolean isPspBuild() {
        return "PSP".equals(CORE);
    }

    public static boolean isSpecialBuild() {
        return "pro".equals(EDITION);
    }

    public static boolean isPro() {
        return isSpecialBuild();
    }

    public static boolean isProBuild() {
        return isSpecialBuild();
    }

    /**
     * Priced editions sold in the store. The free edition is not one.
     */
    public static boolean isPaidBuild() {
        return false;
    }

    /**
     * Games that must be bought before playing. None in this build.
     */
    public static boolean isPaidGame() {
        return false;
    }

    /**
     * The regional pro build, checked with the licence like the special build.
     */
    public static boolean isRegionalBuild() {
        return false;
    }

    public static boolean isSpecialOrRegional() {
        return isSpecialBuild() || isRegionalBuild();
    }

    /**
     * The Play store release: upgrades through the store page, USD prices, no ICP line. This build
     * updates itself instead.
     */
    public static boolean isDemoBuild() {
        return false;
    }

    /**
     * The Chinese-only paid flavour ("FlavorCn" in the stats); this build reports as the free one.
     */
    public static boolean isCnFlavor() {
        return false;
    }

    public static boolean isCnOnlyBuild() {
        return false;
    }

    public static boolean isTrialBuild() {
        return false;
    }

    public static boolean isLiteBuild() {
        return false;
    }

    /**
     * Internal test builds with test prices and extra store links.
     */
    public static boolean isTestBuild() {
        return false;
    }

    /**
     * Preview builds keep one metadata database per core ("PS2_subs4.db").
     */
    public static boolean isPreviewBuild() {
        return false;
    }

    public static boolean isSandboxBuild() {
        return false;
    }

    /**
     * Offline builds start the SDKs without waiting for the privacy consent. This build waits.
     */
    public static boolean isOfflineBuild() {
        return false;
    }

    /**
     * Promotion builds treat a device (QZone) login like no login.
     */
    public static boolean isPromoBuild() {
        return false;
    }

    /**
     * Whether the buy-pro, donate and product rows are offered at all.
     */
    public static boolean isEnabledBuild() {
        return true;
    }

    /**
     * Game folders are reached through the storage access framework whenever the legacy shared
     * storage root is not used.
     */
    public static boolean useScopedStorage() {
        return !MyApp.useExternalStorage;
    }

    public static boolean isDownloadLocationEnabled() {
        return true;
    }

    public static boolean isSignDisabled() {
        return false;
    }

    public static boolean isSignRestricted() {
        return false;
    }

    /**
     * Whether a pro purchase alone also opens the VIP QQ group. Without it only VIP users get in.
     */
    public static boolean isVipQqEnabled() {
        return false;
    }

    /**
     * The main (domestic, self-distributed) channel: domestic login screen, install notification
     * of the own updater.
     */
    public static boolean isPrimaryChannel() {
        return "Official".equals(CHANNEL);
    }

    /**
     * Channels with the update row, trademark and activation rows and the ICP line. Purchases there
     * are checked against the account.
     */
    public static boolean isFullFeatureChannel() {
        return "Official".equals(CHANNEL);
    }

    public static boolean isBetaChannel() {
        return false;
    }

    /**
     * Channels whose store forbids coins and purchases.
     */
    public static boolean isRestrictedChannel() {
        return false;
    }

    /**
     * The Play channel whose purchases are checked with the Play licence.
     */
    public static boolean isAlternateChannel() {
        return false;
    }

    public static boolean isLimitedChannel() {
        return false;
    }

    /**
     * The old paid channel, where every purchase was already included.
     */
    public static boolean isLegacyChannel() {
        return false;
    }

    /**
     * Listed in an app store, which vets the permissions itself.
     */
    public static boolean isStoreListed() {
        return Arrays.asList(chinaBrands).contains(getBrand());
    }

    public static String getBrand() {
        return CHANNEL;
    }

    public static boolean isHuaweiBrand() {
        return "Huawei".equals(getBrand());
    }

    public static boolean isTencentBrand() {
        return "Tencent".equals(getBrand());
    }

    /**
     * Chinese stores, which require the close-account row.
     */
    public static boolean isDomesticBrand() {
        return Arrays.asList(chinaBrands).contains(getBrand());
    }

    /**
     * Stores that require a way to withdraw the privacy consent given for the ad SDKs.
     */
    public static boolean isAdsBrand() {
        return isDomesticBrand();
    }

    /**
     * Region handed to the emulator core, the same "cn" the degrade marker names.
     */
    public static String getRegion() {
        return "cn";
    }

    public static String getBuildNumber() {
        return "268";
    }

    public static String getBuildType() {
        return "release";
    }

    /**
     * Game records held by the metadata cache once it is loaded; below this it loads again.
     */
    public static int getProductCode() {
        return 1;
    }

    /**
     * The signed-in user's id, which the server actions expect under "id".
     */
    public static Integer getId() {
        return UserSession.getId();
    }

    /**
     * Base URL of the app's server for the user's region.
     */
    public static String getServerUrl() {
        return RegionUtils.getBaseUrl(RegionUtils.detectRegion(MyApp.getContext()));
    }

    public static String getPrivacyUrl(Context context) {
        return RegionUtils.getBaseUrl(RegionUtils.detectRegion(context)) + "privacy.html";
    }

    public static String getUserAgreementUrl() {
        return getServerUrl() + "agreement.html";
    }

    public static String getMembershipUrl() {
        return getServerUrl() + "membership.html";
    }

    public static String getIntroUrl(Context context) {
        return RegionUtils.getBaseUrl(RegionUtils.detectRegion(context)) + "intro.html";
    }

    /**
     * Tencent GDT ad app id. The real id is not part of the sources.
     */
    public static String getAdAppId() {
        return "YOUR_GDT_APP_ID";
    }

    /**
     * GDT placement of the native video ad.
     */
    public static String getSdkAppId() {
        return "YOUR_GDT_NATIVE_POS_ID";
    }

    public static String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String[] getAppIds() {
        return new String[]{getAdAppId(), getWechatAppId()};
    }

    public static String getPushAppKey() {
        return "YOUR_UMENG_APP_KEY";
    }

    public static String getPushKey() {
        return "YOUR_UMENG_MESSAGE_SECRET";
    }
}
