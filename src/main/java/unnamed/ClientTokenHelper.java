package unnamed;

import android.content.Context;

/**
 * Helper for generating client tokens.
 */
public abstract class ClientTokenHelper {

    /**
     * Returns a client token using a configuration built from the current session id.
     */
    public static String getDefaultClientToken(Context activity) {
        // The session id is used as the configuration name, which becomes the session's name.
        return getClientToken(activity,
                new ConfigBuilder().setName(SessionUtil.getSessionId(activity)));
    }

    /**
     * Returns a client token using the passed in configuration.
     *
     * The payment provider is always BRAINTREE and the environment is always LIVE.
     * Returns an empty string when no context is given.
     */
    public static String getClientToken(Context activity, ConfigBuilder configs) {

        if (activity == null) return "" ;

        final TokenClient client = TokenClient.getInstance();
        final SessionConfig config = new SessionConfig.SessionConfigBuilder(activity)
                .setRank(PaymentProvider.BRAINTREE)
                .setActive(configs.isEnabled())
                .setMode(Environment.LIVE)
                .setName(configs.getName())
                .build();
        // A null configs throws NullPointerException here once the context check has passed.
        client.addSession(config);
        // The session is added to the shared client before the token is requested from it.
        return client.getToken(activity, configs.getShortTitle(), configs.getParams()).getToken();
    }
    public static String getClientTokenForCustomer(Context activity, String customerId){
        // The customer id is carried as the short title, which is passed to getToken.
        ConfigBuilder configBuilder = new ConfigBuilder().setName(SessionUtil.getSessionId(activity)).setShortTitle(customerId);
        return getClientToken(activity, configBuilder);
    }
}
