/*
 * Finds the user's country and its calling code. The SIM country is tried first, then the default
 * locale, and then the fixed country DEFAULT_COUNTRY. codesByIso is filled once, when the class
 * loads, from the pairs in CALLING_CODES. A country counts as known only when it has an entry
 * there.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalsabex.damonps2.uiUtils.phone.CountryInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The user's country and its international calling code, for prefilling phone-number forms.
 */
public abstract class CountryInfoUtils {

    /**
     * Used when neither the SIM nor the locale names a country in the table. It must be a key of
     * CALLING_CODES, or the code returned would be null.
     */
    public static final String DEFAULT_COUNTRY = "US";

    /**
     * ISO 3166 country -> ITU calling code, as "ISO:code" pairs.
     */
    public static final String CALLING_CODES =
            "AD:376,AE:971,AF:93,AG:1,AI:1,AL:355,AM:374,AO:244,AR:54,AS:1,AT:43,AU:61,AW:297,AZ:994,"
            + "BA:387,BB:1,BD:880,BE:32,BF:226,BG:359,BH:973,BI:257,BJ:229,BM:1,BN:673,BO:591,BR:55,BS:1,"
            + "BT:975,BW:267,BY:375,BZ:501,CA:1,CD:243,CF:236,CG:242,CH:41,CI:225,CK:682,CL:56,CM:237,"
            + "CN:86,CO:57,CR:506,CU:53,CV:238,CY:357,CZ:420,DE:49,DJ:253,DK:45,DM:1,DO:1,DZ:213,EC:593,"
            + "EE:372,EG:20,ER:291,ES:34,ET:251,FI:358,FJ:679,FM:691,FO:298,FR:33,GA:241,GB:44,GD:1,"
            + "GE:995,GF:594,GH:233,GI:350,GL:299,GM:220,GN:224,GP:590,GQ:240,GR:30,GT:502,GU:1,GW:245,"
            + "GY:592,HK:852,HN:504,HR:385,HT:509,HU:36,ID:62,IE:353,IL:972,IN:91,IQ:964,IR:98,IS:354,"
            + "IT:39,JM:1,JO:962,JP:81,KE:254,KG:996,KH:855,KI:686,KM:269,KN:1,KP:850,KR:82,KW:965,KY:1,"
            + "KZ:7,LA:856,LB:961,LC:1,LI:423,LK:94,LR:231,LS:266,LT:370,LU:352,LV:371,LY:218,MA:212,"
            + "MC:377,MD:373,ME:382,MG:261,MH:692,MK:389,ML:223,MM:95,MN:976,MO:853,MP:1,MQ:596,MR:222,"
            + "MS:1,MT:356,MU:230,MV:960,MW:265,MX:52,MY:60,MZ:258,NA:264,NC:687,NE:227,NG:234,NI:505,"
            + "NL:31,NO:47,NP:977,NR:674,NZ:64,OM:968,PA:507,PE:51,PF:689,PG:675,PH:63,PK:92,PL:48,PR:1,"
            + "PS:970,PT:351,PW:680,PY:595,QA:974,RE:262,RO:40,RS:381,RU:7,RW:250,SA:966,SB:677,SC:248,"
            + "SD:249,SE:46,SG:65,SI:386,SK:421,SL:232,SM:378,SN:221,SO:252,SR:597,SS:211,ST:239,SV:503,"
            + "SY:963,SZ:268,TC:1,TD:235,TG:228,TH:66,TJ:992,TL:670,TM:993,TN:216,TO:676,TR:90,TT:1,"
            + "TV:688,TW:886,TZ:255,UA:380,UG:256,US:1,UY:598,UZ:998,VA:39,VC:1,VE:58,VG:1,VI:1,VN:84,"
            + "VU:678,WS:685,YE:967,YT:262,ZA:27,ZM:260,ZW:263";

    /**
     * It is filled only by the static block below, keyed by upper-case two-letter codes.
     */
    public static final Map<String, Integer> codesByIso = new HashMap<>();

    static {
        // Each pair splits on ':'. For example, "GB:44" maps GB to 44. A pair without ':' or
        // without a number fails while the class loads, and a repeated key keeps the last pair.
        for (String pair : CALLING_CODES.split(",")) {
            String[] kv = pair.split(":");
            codesByIso.put(kv[0], Integer.parseInt(kv[1]));
        }
    }

    /**
     * The SIM's country when it has one, else the default locale's country. A country missing
     * from the table falls back to DEFAULT_COUNTRY.
     */
    public static CountryInfo getCountryInfo(Context context) {
        String iso = null;
        // Any failure while reading the SIM is only logged, and the lookup goes on to the locale.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                iso = tm.getSimCountryIso();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or null SIM country, as with no SIM, falls back to the default locale's
        // country.
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        // The SIM country comes in lower case, so it is upper-cased to match the keys. For
        // example, "gb" becomes "GB" and gives 44. A null value becomes "" and then misses the
        // table.
        iso = iso == null ? "" : iso.toUpperCase(Locale.US);
        Integer code = codesByIso.get(iso);
        // A country the table lacks, or an empty one, is replaced by the default, which gives US
        // with code 1.
        if (code == null) {
            iso = DEFAULT_COUNTRY;
            code = codesByIso.get(iso);
        }
        // The locale carries only the country, with an empty language.
        return new CountryInfo(new Locale("", iso), code);
    }
}
