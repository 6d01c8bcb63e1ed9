/*
 * A filter that rejects every model: test always returns false, and the nested factory hands back
 * the shared INSTANCE whatever data source or flag it receives.
 */
package unnamed;

public class NoOpLoader implements Filter {
    public static final NoOpLoader INSTANCE = new NoOpLoader();

    public static final EncoderFactory factory = new NoOpLoaderFactory();

    @Override
    public boolean test(Object model, Filter.FilterOptions options) {
        return false;
    }

    public static EncoderFactory getFactory() {
        return factory;
    }

    public static class NoOpLoaderFactory implements EncoderFactory {
        @Override
        public Filter build(DataSource dataSource, boolean emptyValue) {
            return INSTANCE;
        }
    }
}
