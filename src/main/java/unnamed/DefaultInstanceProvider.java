/*
 * Forwards requests for the default shared instance to CacheHost.
 */
package unnamed;

public abstract class DefaultInstanceProvider {
    public static SharedInstance getDefaultInstance() {
        return CacheHost.getDefaultInstance();
    }
}
