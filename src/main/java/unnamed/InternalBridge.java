/*
 * Declares abstract hooks for adding header lines to a HeaderFields.HeaderBuilder, applying a
 * configuration to an SSLSocket, reading a setting code, and storing, finding or checking pooled
 * connections. Callers reach the hooks through the static instance field.
 */
package unnamed;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

public abstract class InternalBridge {
        public abstract void addLenientHeader(HeaderFields.HeaderBuilder headers, String headerLine);

        public abstract void addLenientHeaderPair(HeaderFields.HeaderBuilder headers, String name, String value);

        public abstract void applyConnectionSpec(
                        yd tlsConfiguration, SSLSocket sslSocket, boolean isFallback);

        public abstract int getSettingCode(HttpResponse.SettingEntry setting);

        public abstract void putConnection(
                        xd pool, qy0 connection);

        public abstract boolean equalsAddress(
              o0O0oo00 a, o0O0oo00 b);

        public abstract qy0 getConnection(
              xd pool,
              o0O0oo00 address,
              pb1 streamAllocation,
              Request2 request);

        public abstract boolean isConnectionCached(xd pool, qy0 connection);

        public abstract Socket getSocket(
              xd pool, o0O0oo00 address, pb1 streamAllocation);

        public abstract RequestTracker getCache(xd connectionPool);

        /**
         * Null until some subclass instance is assigned; any call through it before then throws
         * NullPointerException.
         */
        public static InternalBridge instance;

}
