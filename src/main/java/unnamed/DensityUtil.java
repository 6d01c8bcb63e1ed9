package unnamed;

/**
 * The same conversions as DisplayUtils (dp2px) under the name some callers use.
 */
public abstract class DensityUtil extends DisplayUtils {
}
