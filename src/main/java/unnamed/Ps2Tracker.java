/*
 * Forwards app events to two sinks: most methods pass their arguments straight to one
 * UmengAnalytics static method, while setLimit and saveKeyValue also call EventLogger and
 * showDialog calls only EventLogger. The only state kept here is appId, which the static
 * initializer reads once from MyApp.sessionInfo when the class is first used. Two kinds of call
 * are filtered before reporting: the two game-ID methods report only IDs found in a fixed literal
 * list, and reportIfValid drops calls whose strings are null or empty. setLimit is the one place a
 * value is altered, clamping it to 1..1000 for UmengAnalytics while EventLogger receives it raw.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.dalsabex.damonps2.utils.MyApp;

import java.util.Arrays;

/**
 * The class is abstract and every member is static, so it cannot itself be instantiated and
 * callers use it through the class name; there is no per-instance state and no required call order
 * among the reporting methods.
 */
public abstract class Ps2Tracker
{
  /**
   * Assigned once, in the static block, so it is not a compile-time constant; reading it from
   * outside triggers class initialization just as calling one of the static methods does.
   */
  public static final String appId;

  /**
   * All five strings are forwarded unchanged and in the same order to UmengAnalytics.reportPay; no
   * null or empty checks are made here, unlike reportIfValid.
   */
  public static void logEvent(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    UmengAnalytics.reportPay(paramContext, paramString1, paramString2, paramString3, paramString4, paramString5);
  }

  public static void setLimit(Context paramContext, int paramInt)
  {
    // EventLogger receives the raw argument before any clamping, so values such as -5 or 5000
    // reach it unchanged while UmengAnalytics gets the clamped form.
    EventLogger.setLevel(paramInt);
    // Lower bound of the clamp: 0, -5 and Integer.MIN_VALUE all become 1; there is no arithmetic,
    // so no overflow can occur.
    int limitedValue = paramInt < 1 ? 1 : paramInt;
    // Upper bound of the clamp: 5000 becomes 1000, while 42 passes both steps unchanged, so the
    // result always lies in 1..1000.
    limitedValue = limitedValue > 1000 ? 1000 : limitedValue;
    // The clamped number is sent as its decimal text, e.g. 1500 is sent as "1000", not as an int.
    UmengAnalytics.reportPlayerLevel(paramContext, String.valueOf(limitedValue));
  }

  public static void saveKeyValue(Context paramContext, String paramString1, String paramString2)
  {
    // The local logger is called first; if it throws, the UmengAnalytics call on the next line
    // never runs for that event.
    EventLogger.logEvent(paramString1, paramString2);
    // Both sinks receive the same two strings in the same order, with no checks made on them here.
    UmengAnalytics.reportEvent(paramContext, paramString1, paramString2);
  }

  public static void logEventWithParams(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    // All four strings pass through unchanged to UmengAnalytics.reportEventValue, in the order
    // received.
    UmengAnalytics.reportEventValue(paramContext, paramString1, paramString2, paramString3, paramString4);
  }

  public static void reportPair(Context paramContext, String paramString1, String paramString2)
  {
    // Both strings pass through unchanged, in order, to UmengAnalytics.reportBonus.
    UmengAnalytics.reportBonus(paramContext, paramString1, paramString2);
  }

  public static void start(Context paramContext)
  {
    // Delegates to UmengAnalytics.onStopStub; the initIfNeeded call is made by stop below, so
    // check these targets rather than the method names when changing lifecycle calls.
    UmengAnalytics.onStopStub(paramContext);
  }

  public static void stop(Context paramContext)
  {
    // Delegates to UmengAnalytics.initIfNeeded with only the context.
    UmengAnalytics.initIfNeeded(paramContext);
  }

  /**
   * Reports gameId through UmengAnalytics.reportFinishLevel only when it appears in the literal
   * list below; any other ID produces no report and no error.
   */
  public static void trackGameIfListed(Context paramContext, String gameId)
  {
    // The array is built afresh on every call and discarded afterwards; entries are four letters,
    // a dash and five digits, and adding an ID here affects only this method, since
    // trackGameSecondary builds its own array.
    String[] trackedGames = {"SCUS-97481", "SCUS-97399", "SLPS-25441", "SLUS-21503", "SLUS-20787",
      "SLUS-21678", "SLPS-20420", "SLUS-21134", "SLPS-25529", "SLUS-20312",
      "SLUS-20486", "SLPS-25088", "SLUS-21376", "SLUS-20251", "SLUS-20306",
      "SLES-54945", "SLUS-21067", "SLPM-65880", "SLPS-25537", "SLUS-20998",
      "SCES-54206", "SLES-55605", "SLUS-20001", "SLUS-21065", "SLUS-21087",
      "SLES-53702", "SLUS-21782", "SCUS-97177", "SLUS-21171", "SLPM-65868",
      "SLUS-20515", "SLES-52202", "SLES-55676", "SCUS-97472", "SLUS-20238",
      "SLPS-25364", "SLUS-20909", "SCES-53133", "SLPS-25675", "SLUS-20370",
      "SLPM-65920", "SLPS-25691", "SLUS-20216", "SLUS-20963", "SLUS-20946",
      "SLUS-20874", "SLUS-21209", "SLPS-25050", "SLUS-21005", "SLUS-20174",
      "SLUS-20483", "SLUS-20591", "SCES-50494", "SLPM-66675", "SLPM-66374",
      "SLPM-66750", "SLUS-20246", "SLUS-21361", "SLPS-25026", "SLES-52036",
      "SLES-53297", "SLUS-20184", "SCUS-97279", "SLUS-20414", "SLUS-20795",
      "SLES-50386", "SLUS-21621", "SLUS-20814", "SLUS-20624", "SLUS-21939",
      "SLUS-20387", "SCES-50492", "SLUS-20484", "SLPS-25228", "SLUS-20964",
      "SLPS-25674", "SLPS-25718", "SLUS-21550", "SCES-50490", "SLUS-21291",
      "SLUS-21351", "SLES-54396", "SLUS-21059", "SLUS-21168", "SLUS-21842",
      "SLUS-20888", "SLES-53380", "SLUS-21441", "SLUS-20836", "SLPS-25887",
      "SLUS-21442", "SLPS-25155", "SLES-52568", "SLUS-20733", "SLPM-66160",
      "SLUS-21410", "SLUS-20018", "SLUS-20672", "SLUS-20779", "SLES-54490",
      "SLUS-21269", "SLES-54162", "SLUS-20228", "SLPM-66213", "SLPS-25842",
      "SLUS-20328", "SLES-55474", "SLES-50358", "SLPS-25733", "SLUS-21942",
      "SLES-52123", "SLUS-20811", "SLUS-21050", "SLUS-21902", "SLUS-20202",
      "SLES-55669", "SLES-51174", "PBPX-95201", "SLUS-20694", "SLES-55635",
      "SLUS-21672", "SLES-50424", "SLUS-21583", "SLUS-20940", "SLPS-25303",
      "SLUS-20393", "SLPS-25376", "SLUS-20344", "SLUS-21846", "SLUS-20950",
      "SLUS-20212", "SLUS-20873", "SLUS-21224", "SLAJ-97398", "SLES-55347",
      "SLUS-21267", "SLUS-20622", "SLUS-20743", "SLUS-21598", "SLPS-20329",
      "SLPS-20483", "SLES-51156", "SLUS-20960", "SCES-52412", "SLES-53383",
      "SCES-50491", "SLES-51283", "SLUS-20355", "SLUS-21386", "SLUS-20712",
      "SLES-52445", "SLES-52631", "SLUS-21004", "SLES-54186", "SLUS-20870",
      "SCUS-97197", "SLUS-20766", "SLUS-21370", "SLUS-20130", "SLUS-20669",
      "SLPS-25765", "SCES-55661", "SLUS-20776", "SLUS-21799", "SCES-50493",
      "SCES-50971", "SLES-52752", "SLPS-25520", "SCES-53326", "SCUS-97328",
      "SLPM-66205", "SLUS-21270", "SCUS-97111", "SLUS-20915", "SLUS-20017",
      "SCAJ-97398", "SCAJ-97482", "SCUS-97124", "SLES-55673", "SLUS-20066",
      "SLES-52725", "SCPS-88887", "SLES-50247", "SLES-53755", "SLUS-20961",
      "SLUS-21426", "SLUS-21661", "SLES-52541", "SLES-52730", "SLES-53024",
      "SLPS-25497", "SLUS-20718", "SCES-50001", "SLES-51579", "SLUS-21447",
      "SLUS-20988", "SLPS-25836", "SLPM-66660", "SLES-53381", "SLUS-29048",
      "SLPS-25815", "SLPM-66848", "SLES-54203", "SLUS-21042", "SLPM-65555",
      "SLAJ-97481", "SLPM-62553", "SLUS-20765", "SLUS-21108", "SLUS-21287",
      "SLES-53346", "SLES-51434", "SLPM-66474", "SLUS-21334", "SLUS-21198",
      "SLUS-21041", "SLES-54235", "SLUS-21597", "SLUS-20911", "SLES-53886",
      "SLUS-20388", "SLPM-65047", "SLES-54230", "SLUS-21265", "SLES-53301",
      "SLUS-20062", "NORG-00000", "SCUS-97467", "SLUS-20397", "SLUS-21111",
      "SLUS-21938", "SLUS-21955", "SLPS-25198", "SLUS-21207", "SLUS-20716",
      "SCUS-97113", "SLUS-21355", "SLUS-21240", "SCPS-15095", "SLUS-20380",
      "SLPM-66419", "SLPS-25837", "SLUS-21216", "SLES-51897", "SLPM-65888",
      "SLUS-21359", "SLES-54358", "SLPM-66978", "SLPM-65478", "SLUS-21594",
      "SLPM-62462", "SLUS-20488", "SLUS-20362", "SLUS-20487", "SLUS-46651",
      "SLPS-25944", "SLUS-20374", "SLUS-21858", "SLUS-21552", "SLUS-21060",
      "SLUS-20316", "SLES-53038", "SLUS-21811", "SLUS-20956", "SLPS-25074",
      "SLUS-21273", "SLUS-21727", "SLUS-21731", "SLUS-20984", "SLES-53201",
      "SLPM-65378", "SLUS-21687", "SLES-55713", "SCUS-97213", "SLUS-21436",
      "SLUS-20147", "SCES-50408", "SLUS-20224", "SLES-82011", "SLUS-20360",
      "SLUS-21435", "SLPM-66375", "SLUS-20725", "SLES-52384", "SLPM-65023",
      "SLUS-21746", "SLUS-21395", "SLPM-55184", "SLPS-25250", "SLUS-21493",
      "SLUS-21873", "SLUS-21931", "SLUS-20499", "SLPS-25544", "SCES-50967",
      "SLES-53524", "SCUS-97198", "SLPS-25460", "SLES-50282", "SLAJ-97482",
      "SLUS-20896", "SLPM-65038", "SLPM-65413", "SLUS-21452", "SLPS-25832",
      "SLUS-21423", "SLES-50541", "SLUS-20979", "SLUS-21543", "SLUS-20144",
      "SLUS-21244", "SLUS-20695", "SLUS-21778", "SLUS-20336", "SLES-50382",
      "SLPM-65885", "SLPM-62458", "SLUS-20971", "SLUS-21048", "SLPS-25915",
      "SLUS-21180", "SLUS-20417", "SLES-50306", "SCAJ-20146", "SLPS-20402",
      "SLUS-21047", "SLPS-25499", "SLUS-21153", "SLPS-25170", "SLES-55579",
      "SLUS-20500", "SLPM-66175", "SLPM-62227", "SLUS-21575", "SLPM-62362",
      "SLUS-21254", "SLUS-21765", "SLES-52507", "SLUS-21231", "PBPX-95506",
      "SLES-53974", "SLUS-21365", "SLUS-21242", "SCUS-97490", "SLES-50650",
      "SLUS-20903", "SLPS-25609", "SLUS-21062", "SLUS-21286", "SLUS-20680",
      "SLPM-65444", "SLPS-25983", "SLPM-66320", "SLPS-25783", "SLUS-21679",
      "SLES-54233", "SLUS-20493", "SLES-54114", "SLUS-21577", "SLES-54354",
      "SLES-51877", "SCES-53202", "SLUS-21297", "SLUS-21494", "SLUS-20827",
      "SLPM-66280", "SLUS-20864", "SLUS-20649", "SLES-53544", "SLUS-21183",
      "SLPM-62199", "SLPS-25941", "SLUS-20326", "SLUS-21263", "SLES-51839",
      "SLES-53319", "SLPM-65438", "SLUS-20467", "SLUS-21880", "SLES-53557",
      "SLUS-21045", "SCPS-15062", "SLES-51589", "SLPS-25104", "SLPS-25784",
      "SLUS-21115", "SLES-53280", "SLUS-21261", "SLPS-25650", "SLUS-20738",
      "SLAJ-97399", "SLES-54164", "SLES-54218", "SLES-51354", "SLUS-21262",
      "SLUS-21641", "SLUS-20469", "SLES-51792", "SLUS-20702", "SLUS-21501"};
    // Arrays.asList wraps the array and contains scans it linearly using String.equals, so
    // matching is exact and case-sensitive: "slus-20001" misses where "SLUS-20001" hits. A null
    // gameId simply returns false, because no entry is null.
    if (Arrays.asList(trackedGames).contains(gameId)) {
      // Only a matching ID reaches UmengAnalytics; the ID string is forwarded as given.
      UmengAnalytics.reportFinishLevel(paramContext, gameId);
    }
  }

  public static void reportGame(Context paramContext, String paramString)
  {
    // Forwards the string unchanged to UmengAnalytics.reportPause, with no filtering.
    UmengAnalytics.reportPause(paramContext, paramString);
  }

  public static void reportIfValid(Context paramContext, String paramString1, String paramString2)
  {
    // Each null check comes before its isEmpty call so a null string short-circuits instead of
    // throwing; isEmpty tests only length, so a whitespace-only value such as " " still passes.
    if ((paramString1 != null) && (!paramString1.isEmpty()) && (paramString2 != null) && (!paramString2.isEmpty()))
    {
      // Reached only when both strings are non-null and non-empty; if either fails, the method
      // returns without reporting and without signalling the caller.
      UmengAnalytics.reportProfileSignIn(paramContext, paramString1, paramString2);
      return;
    }
  }

  public static void flush(Context paramContext)
  {
    // Forwards only the context to UmengAnalytics.reportProfileSignOff; nothing is buffered in
    // this class, so no local data is written out here.
    UmengAnalytics.reportProfileSignOff(paramContext);
  }

  public static void ignore(Context paramContext, String paramString)
  {
  }

  public static void reportWithExtra(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    // The three strings pass through unchanged, in order, to UmengAnalytics.reportUse.
    UmengAnalytics.reportUse(paramContext, paramString1, paramString2, paramString3);
  }

  /**
   * Same list filtering as trackGameIfListed, but a hit goes to UmengAnalytics.reportStartLevel;
   * if both methods should accept the same IDs, both literal arrays need the same edit.
   */
  public static void trackGameSecondary(Context paramContext, String gameId)
  {
    // Rebuilt on each call, like the array in trackGameIfListed; this method never reads that one.
    String[] trackedGames = {"SCUS-97481", "SCUS-97399", "SLPS-25441", "SLUS-21503", "SLUS-20787",
      "SLUS-21678", "SLPS-20420", "SLUS-21134", "SLPS-25529", "SLUS-20312",
      "SLUS-20486", "SLPS-25088", "SLUS-21376", "SLUS-20251", "SLUS-20306",
      "SLES-54945", "SLUS-21067", "SLPM-65880", "SLPS-25537", "SLUS-20998",
      "SCES-54206", "SLES-55605", "SLUS-20001", "SLUS-21065", "SLUS-21087",
      "SLES-53702", "SLUS-21782", "SCUS-97177", "SLUS-21171", "SLPM-65868",
      "SLUS-20515", "SLES-52202", "SLES-55676", "SCUS-97472", "SLUS-20238",
      "SLPS-25364", "SLUS-20909", "SCES-53133", "SLPS-25675", "SLUS-20370",
      "SLPM-65920", "SLPS-25691", "SLUS-20216", "SLUS-20963", "SLUS-20946",
      "SLUS-20874", "SLUS-21209", "SLPS-25050", "SLUS-21005", "SLUS-20174",
      "SLUS-20483", "SLUS-20591", "SCES-50494", "SLPM-66675", "SLPM-66374",
      "SLPM-66750", "SLUS-20246", "SLUS-21361", "SLPS-25026", "SLES-52036",
      "SLES-53297", "SLUS-20184", "SCUS-97279", "SLUS-20414", "SLUS-20795",
      "SLES-50386", "SLUS-21621", "SLUS-20814", "SLUS-20624", "SLUS-21939",
      "SLUS-20387", "SCES-50492", "SLUS-20484", "SLPS-25228", "SLUS-20964",
      "SLPS-25674", "SLPS-25718", "SLUS-21550", "SCES-50490", "SLUS-21291",
      "SLUS-21351", "SLES-54396", "SLUS-21059", "SLUS-21168", "SLUS-21842",
      "SLUS-20888", "SLES-53380", "SLUS-21441", "SLUS-20836", "SLPS-25887",
      "SLUS-21442", "SLPS-25155", "SLES-52568", "SLUS-20733", "SLPM-66160",
      "SLUS-21410", "SLUS-20018", "SLUS-20672", "SLUS-20779", "SLES-54490",
      "SLUS-21269", "SLES-54162", "SLUS-20228", "SLPM-66213", "SLPS-25842",
      "SLUS-20328", "SLES-55474", "SLES-50358", "SLPS-25733", "SLUS-21942",
      "SLES-52123", "SLUS-20811", "SLUS-21050", "SLUS-21902", "SLUS-20202",
      "SLES-55669", "SLES-51174", "PBPX-95201", "SLUS-20694", "SLES-55635",
      "SLUS-21672", "SLES-50424", "SLUS-21583", "SLUS-20940", "SLPS-25303",
      "SLUS-20393", "SLPS-25376", "SLUS-20344", "SLUS-21846", "SLUS-20950",
      "SLUS-20212", "SLUS-20873", "SLUS-21224", "SLAJ-97398", "SLES-55347",
      "SLUS-21267", "SLUS-20622", "SLUS-20743", "SLUS-21598", "SLPS-20329",
      "SLPS-20483", "SLES-51156", "SLUS-20960", "SCES-52412", "SLES-53383",
      "SCES-50491", "SLES-51283", "SLUS-20355", "SLUS-21386", "SLUS-20712",
      "SLES-52445", "SLES-52631", "SLUS-21004", "SLES-54186", "SLUS-20870",
      "SCUS-97197", "SLUS-20766", "SLUS-21370", "SLUS-20130", "SLUS-20669",
      "SLPS-25765", "SCES-55661", "SLUS-20776", "SLUS-21799", "SCES-50493",
      "SCES-50971", "SLES-52752", "SLPS-25520", "SCES-53326", "SCUS-97328",
      "SLPM-66205", "SLUS-21270", "SCUS-97111", "SLUS-20915", "SLUS-20017",
      "SCAJ-97398", "SCAJ-97482", "SCUS-97124", "SLES-55673", "SLUS-20066",
      "SLES-52725", "SCPS-88887", "SLES-50247", "SLES-53755", "SLUS-20961",
      "SLUS-21426", "SLUS-21661", "SLES-52541", "SLES-52730", "SLES-53024",
      "SLPS-25497", "SLUS-20718", "SCES-50001", "SLES-51579", "SLUS-21447",
      "SLUS-20988", "SLPS-25836", "SLPM-66660", "SLES-53381", "SLUS-29048",
      "SLPS-25815", "SLPM-66848", "SLES-54203", "SLUS-21042", "SLPM-65555",
      "SLAJ-97481", "SLPM-62553", "SLUS-20765", "SLUS-21108", "SLUS-21287",
      "SLES-53346", "SLES-51434", "SLPM-66474", "SLUS-21334", "SLUS-21198",
      "SLUS-21041", "SLES-54235", "SLUS-21597", "SLUS-20911", "SLES-53886",
      "SLUS-20388", "SLPM-65047", "SLES-54230", "SLUS-21265", "SLES-53301",
      "SLUS-20062", "NORG-00000", "SCUS-97467", "SLUS-20397", "SLUS-21111",
      "SLUS-21938", "SLUS-21955", "SLPS-25198", "SLUS-21207", "SLUS-20716",
      "SCUS-97113", "SLUS-21355", "SLUS-21240", "SCPS-15095", "SLUS-20380",
      "SLPM-66419", "SLPS-25837", "SLUS-21216", "SLES-51897", "SLPM-65888",
      "SLUS-21359", "SLES-54358", "SLPM-66978", "SLPM-65478", "SLUS-21594",
      "SLPM-62462", "SLUS-20488", "SLUS-20362", "SLUS-20487", "SLUS-46651",
      "SLPS-25944", "SLUS-20374", "SLUS-21858", "SLUS-21552", "SLUS-21060",
      "SLUS-20316", "SLES-53038", "SLUS-21811", "SLUS-20956", "SLPS-25074",
      "SLUS-21273", "SLUS-21727", "SLUS-21731", "SLUS-20984", "SLES-53201",
      "SLPM-65378", "SLUS-21687", "SLES-55713", "SCUS-97213", "SLUS-21436",
      "SLUS-20147", "SCES-50408", "SLUS-20224", "SLES-82011", "SLUS-20360",
      "SLUS-21435", "SLPM-66375", "SLUS-20725", "SLES-52384", "SLPM-65023",
      "SLUS-21746", "SLUS-21395", "SLPM-55184", "SLPS-25250", "SLUS-21493",
      "SLUS-21873", "SLUS-21931", "SLUS-20499", "SLPS-25544", "SCES-50967",
      "SLES-53524", "SCUS-97198", "SLPS-25460", "SLES-50282", "SLAJ-97482",
      "SLUS-20896", "SLPM-65038", "SLPM-65413", "SLUS-21452", "SLPS-25832",
      "SLUS-21423", "SLES-50541", "SLUS-20979", "SLUS-21543", "SLUS-20144",
      "SLUS-21244", "SLUS-20695", "SLUS-21778", "SLUS-20336", "SLES-50382",
      "SLPM-65885", "SLPM-62458", "SLUS-20971", "SLUS-21048", "SLPS-25915",
      "SLUS-21180", "SLUS-20417", "SLES-50306", "SCAJ-20146", "SLPS-20402",
      "SLUS-21047", "SLPS-25499", "SLUS-21153", "SLPS-25170", "SLES-55579",
      "SLUS-20500", "SLPM-66175", "SLPM-62227", "SLUS-21575", "SLPM-62362",
      "SLUS-21254", "SLUS-21765", "SLES-52507", "SLUS-21231", "PBPX-95506",
      "SLES-53974", "SLUS-21365", "SLUS-21242", "SCUS-97490", "SLES-50650",
      "SLUS-20903", "SLPS-25609", "SLUS-21062", "SLUS-21286", "SLUS-20680",
      "SLPM-65444", "SLPS-25983", "SLPM-66320", "SLPS-25783", "SLUS-21679",
      "SLES-54233", "SLUS-20493", "SLES-54114", "SLUS-21577", "SLES-54354",
      "SLES-51877", "SCES-53202", "SLUS-21297", "SLUS-21494", "SLUS-20827",
      "SLPM-66280", "SLUS-20864", "SLUS-20649", "SLES-53544", "SLUS-21183",
      "SLPM-62199", "SLPS-25941", "SLUS-20326", "SLUS-21263", "SLES-51839",
      "SLES-53319", "SLPM-65438", "SLUS-20467", "SLUS-21880", "SLES-53557",
      "SLUS-21045", "SCPS-15062", "SLES-51589", "SLPS-25104", "SLPS-25784",
      "SLUS-21115", "SLES-53280", "SLUS-21261", "SLPS-25650", "SLUS-20738",
      "SLAJ-97399", "SLES-54164", "SLES-54218", "SLES-51354", "SLUS-21262",
      "SLUS-21641", "SLUS-20469", "SLES-51792", "SLUS-20702", "SLUS-21501"};
    // Exact, case-sensitive lookup; a null or unlisted gameId falls through with no report.
    if (Arrays.asList(trackedGames).contains(gameId)) {
      // Forwards the matching ID as given; unlisted IDs never reach this line.
      UmengAnalytics.reportStartLevel(paramContext, gameId);
    }
  }

  public static void showDialog(Activity activity, String activityName, String action)
  {
    // Makes no UmengAnalytics call; the activity and both strings go unchanged to
    // EventLogger.logActivityEvent.
    EventLogger.logActivityEvent(activity, activityName, action);
  }

  static
  {
    // Runs once, on the first static method call or the first outside read of appId.
    // MyApp.sessionInfo must be non-null by then: otherwise the NullPointerException surfaces as
    // ExceptionInInitializerError, and later uses of the class fail with NoClassDefFoundError.
    appId = MyApp.sessionInfo.getName();
  }
}
