/*
 * Holds a default channel buffer size, read once from a system property when DefaultBufferHolder
 * is initialised.
 */
package unnamed;

public interface ChannelBufferConfig extends ChannelSink, ValueResolver {

    public DefaultBufferHolder BUFFER_HOLDER = ChannelBufferConfig.DefaultBufferHolder.INSTANCE;

    final class DefaultBufferHolder {

        public static final int defaultBuffer;
        public static final DefaultBufferHolder INSTANCE = new DefaultBufferHolder();

        static {
            // Passes 64 as default and 1 and Integer.MAX_VALUE - 1 as bounds; static final, so
            // read only once.
            defaultBuffer = SystemPropertyReader.readInt("kotlinx.coroutines.channels.defaultBuffer", 64, 1, Integer.MAX_VALUE - 1);
        }

        public final int getDefaultBuffer() {
            return defaultBuffer;
        }
    }
}
