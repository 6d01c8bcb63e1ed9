package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public abstract class RegionUtils {

    /**
     * Country codes routed to the "JP" region. Matching uses exact, case-sensitive equals, so
     * lower-case codes are not found.
     */
    public static List asiaPacificCountries = Arrays.asList(
            "AF", //Afghanistan 阿富汗
            "AS", //American Samoa 阿美利加萨摩亚
            "AU", //Australia 澳大利亚
            "BD", //Bangladesh 孟加拉国
            "BT", //Bhutan 不丹
            "IO", //British Indian Ocean Territory 英属印度洋领地
            "BN", //Brunei Darussalam 文莱
            "KH", //Cambodia 柬埔寨
            "CX", //Christmas Island 圣诞岛
            "CC", //Cocos (Keeling) Islands 科科斯群岛
            "CK", //Cook Islands 库克群岛
            "TP", //East Timor 东帝汶
            "FJ", //Fiji 斐济
            "GU", //Guam 关岛
            "HK", //Hong Kong 香港
            "IN", //India 印度
            "ID", //Indonesia 印度尼西亚
            "IR", //Iran 伊朗
            "IQ", //Iraq 伊拉克
            "JP", //Japan 日本
            "KZ", //Kazakhstan 哈萨克斯坦
            "KI", //Kiribati 基里巴斯
            "KW", //Kuwait 科威特
            "KG", //Kyrgyzstan 吉尔吉斯斯坦
            "LA", //Lao People's Democratic Republic 老挝
            "MO", //Macao 澳门
            "MY", //Malaysia 马来西亚
            "MV", //Maldives 马尔代夫
            "MN", //Mongolia 蒙古
            "NP", //Nepal 尼泊尔
            "NZ", //New Zealand 新西兰
            "KP", //North Korea 朝鲜民主主义人民共和国
            "PK", //Pakistan 巴基斯坦
            "PH", //Philippines 菲律宾
            "SA", //Saudi Arabia 沙特阿拉伯
            "SG", //Singapore 新加坡
            "KR", //South Korea 韩国
            "LK", //Sri Lanka 斯里兰卡
            "SY", //Syria Arab Republic 阿拉伯叙利亚共和国
            "TW", //Taiwan, Province of China 中国的台湾省
            "TJ", //Tajikistan 塔吉克斯坦
            "TH", //Thailand 泰国
            "TM", //Turkmenistan 土库曼斯坦
            "TV", //Tuvalu 图瓦卢
            "AE", //United Arab Emirates 阿拉伯联合酋长国
            "UZ", //Uzbekistan 乌兹别克斯坦
            "VU", //Vanuatu 瓦努阿图
            "VN"  //Vietnam 越南
    );

    public static String detectRegion(Context context) {
        // The code must be non-null; equals below would throw otherwise.
        String regionId = AppUtils2.getCountryCode(context);

        //中国区
        if (regionId.equals("CN")) {
            // Paid builds in China are routed to the US region.
            if (AppConfig.isPaidBuild()) {
                return "US";
            }
            return "CN";
        }

        //亚洲太平洋
        if (asiaPacificCountries.contains(regionId)) {
            // The JP region serves the whole Asia-Pacific list.
            return "JP";
        }

        //其余地区的用户
        return "US";
    }

    public static String getTlsUrl(String regionId) {
        LogUtil.logInfo("MyRemoteConfig", "URL getTLS: " + regionId);
        // Any id other than exactly "CN" or "US", including lower case, takes the JP branch.
        if (regionId.equals("CN")) {
            //中国
            return DefaultSettings.emptyValueC;
        } else if (regionId.equals("US")) {
            //美国
            return DefaultSettings.emptyValueD;
        } else {
            //日本
            return DefaultSettings.emptyValueE;
        }
    }

    public static String getBaseUrl(String regionId) {
        LogUtil.logWarning("URL", "getURL: " + regionId);
        String standInServer = System.getProperty("damonps2.server");
        if (standInServer != null) return standInServer;
        // Unknown ids get the JP endpoint; the CN endpoint uses a different port from the other
        // two.
        if (regionId.equals("CN")) {
            //中国
            return "https://cn.service.example:8001/";
        } else if (regionId.equals("US")) {
            //美国
            return "https://us.service.example:8002/";
        } else {
            //日本
            return "https://jp.service.example:8002/";
        }
    }
}
