package unnamed;

/**
 * The ad statistics of StatsUtils (recordStatsFields) under the name the ad code uses; every
 * method is inherited from it.
 */
public abstract class AdStatReporter extends StatsUtils {
}
