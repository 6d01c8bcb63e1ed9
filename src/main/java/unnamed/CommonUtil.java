package unnamed;

/**
 * The same helpers as CommonUtils under the name some callers use; every member is inherited from
 * it.
 */
public abstract class CommonUtil extends CommonUtils {
}
