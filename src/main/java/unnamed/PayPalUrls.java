/*
 * Maps an environment name to a PayPal REST base URL. "live" and "sandbox" map to fixed URLs,
 * "mock" maps to null, and any other string is returned unchanged.
 */
package unnamed;

public abstract class PayPalUrls
{

    public static boolean isLive(String environment)
    {
        return environment.equals("live");
    }

    public static boolean isMock(String environment)
    {
        return environment.equals("mock");
    }

    public static boolean isSandbox(String environment)
    {
        return environment.equals("sandbox");
    }

    public static String getBaseUrl(String environment)
    {
        if (isLive(environment)) {
            return "https://api-m.paypal.com/v1/";
        }
        if (isSandbox(environment)) {
            return "https://api-m.sandbox.paypal.com/v1/";
        }
        // Example: getBaseUrl("x") returns "x". A null environment throws from equals in isLive.
        return isMock(environment) ? null : environment;
    }
}
