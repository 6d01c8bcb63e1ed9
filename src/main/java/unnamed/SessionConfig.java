/*
 * Carries session settings collected by SessionConfigBuilder into a SessionConfig, whose
 * constructor copies each builder field through the builder's static getters. The builder starts
 * with mode LIVE, rank -1 and both flags false. It offers fluent setters only for retained, name,
 * rank and mode, so tag, cached, active and callback keep their defaults unless the public builder
 * fields are assigned directly. Each build() takes a snapshot, so setter calls made afterwards do
 * not change a config that is already built.
 */
package unnamed;

import android.content.Context;

public final class SessionConfig {
    public String name;
    public Environment2 mode;
    public Context context;
    /**
     * The constructor always overwrites these initial values with the builder's values.
     */
    public int rank = -1;
    public boolean cached = false;
    public boolean retained = false;
    public HttpRequestFactory callback;
    public boolean active;
    public String tag;

    public SessionConfig(SessionConfigBuilder sessionConfigBuilder) {
        // Reference fields such as context and callback point to the same objects the builder
        // holds; they are not copied.
        rank = SessionConfigBuilder.getRank(sessionConfigBuilder);
        name = SessionConfigBuilder.getName(sessionConfigBuilder);
        tag = SessionConfigBuilder.getTag(sessionConfigBuilder);
        cached = SessionConfigBuilder.isCached(sessionConfigBuilder);
        retained = SessionConfigBuilder.isRetained(sessionConfigBuilder);
        context = SessionConfigBuilder.getContext(sessionConfigBuilder);
        callback = SessionConfigBuilder.getCallback(sessionConfigBuilder);
        active = SessionConfigBuilder.isActive(sessionConfigBuilder);
        mode = SessionConfigBuilder.getMode(sessionConfigBuilder);
    }

    public boolean isActive() {
        return active;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public Environment2 getMode() {
        return mode;
    }

    public HttpRequestFactory getCallback() {
        return callback;
    }

    public String getTag() {
        return tag;
    }

    public int getRank() {
        return rank;
    }

    public boolean isRetained() {
        return retained;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * The arguments object is ignored, and build() passes null for it.
     */
    public SessionConfig(SessionConfigBuilder sessionConfigBuilder, SessionConfigArguments sessionConfigArguments) {
        this(sessionConfigBuilder);
    }

    public static class SessionConfigBuilder {
        public String name;
        public Environment2 mode = Environment2.LIVE;
        public Context context;
        /**
         * -1 stays the rank unless setRank is called.
         */
        public int rank = -1;
        public boolean cached = false;
        public boolean active;
        public HttpRequestFactory callback;
        public boolean retained = false;
        public String tag;

        /**
         * The context is the only value the builder needs up front, and it is stored as given,
         * null included.
         */
        public SessionConfigBuilder(Context context) {
            this.context = context;
        }

        public SessionConfigBuilder setRetained(boolean value) {
            retained = value;
            return this;
        }

        public SessionConfigBuilder setName(String value) {
            this.name = value;
            return this;
        }

        public SessionConfigBuilder setRank(PaymentProvider value) {
            // Stores the provider's code rather than the provider itself. A null provider throws
            // NullPointerException here.
            this.rank = value.getCode();
            return this;
        }

        public SessionConfigBuilder setMode(Environment2 value) {
            this.mode = value;
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(this, null);
        }

        public static int getRank(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.rank;
        }

        public static String getName(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.name;
        }

        public static String getTag(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.tag;
        }

        public static boolean isCached(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.cached;
        }

        public static Context getContext(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.context;
        }

        public static boolean isRetained(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.retained;
        }

        public static HttpRequestFactory getCallback(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.callback;
        }

        public static boolean isActive(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.active;
        }

        public static Environment2 getMode(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.mode;
        }
    }
}
