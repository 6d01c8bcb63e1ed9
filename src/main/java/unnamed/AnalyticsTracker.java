package unnamed;

/**
 * The same tracker as Ps2Tracker (saveKeyValue, stop, reportGame, showDialog, ignore, reportPair,
 * logEvent) under the name some callers use; every method is inherited from it.
 */
public abstract class AnalyticsTracker extends Ps2Tracker {
}
