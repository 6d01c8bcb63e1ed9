/*
 * A loader that accepts any object as its own data: handles returns true for every model, and
 * buildLoadData pairs a key built from the model with a fetcher that hands the same model straight
 * back. Both the loader and its Factory are stateless singletons, and the factory returns the
 * shared loader whatever registry it receives.
 */
package unnamed;

public class ObjectModelLoader implements DataFetcherFactory {
    public static final ObjectModelLoader INSTANCE = new ObjectModelLoader();

    public static ObjectModelLoader getInstance() {
        return INSTANCE;
    }

    @Override // unnamed.DataFetcherFactory
    public DataFetcherFactory.OooO00o buildLoadData(Object obj, int i, int i2, vq0 options) {
        // Width, height and options are ignored, so the result depends only on the model.
        return new DataFetcherFactory.OooO00o(new lp0(obj), new ObjectDataFetcher(obj));
    }

    @Override // unnamed.DataFetcherFactory
    public boolean handles(Object obj) {
        return true;
    }

    public static class Factory implements AdProvider {
        public static final Factory INSTANCE = new Factory();

        public static Factory getInstance() {
            return INSTANCE;
        }

        @Override // unnamed.AdProvider
        public DataFetcherFactory createAd(nj0 registry) {
            return ObjectModelLoader.getInstance();
        }
    }

    public static class ObjectDataFetcher implements di {
        public final Object model;

        public ObjectDataFetcher(Object obj) {
            this.model = obj;
        }

        @Override // unnamed.di
        public void cancel() {
        }

        @Override // unnamed.di
        public void OooO0O0() {
        }

        @Override // unnamed.di
        public Class OooO00o() {
            // The data class is the model's runtime class.
            return this.model.getClass();
        }

        @Override // unnamed.di
        public fi OooO0o0() {
            // Reports the data as coming from fi.LOCAL.
            return fi.LOCAL;
        }

        @Override // unnamed.di
        public void OooO0OO(LoadPriority loadPriority, di.OooO00o dataCallback) {
            // Delivers the model synchronously on the calling thread, which is why cancel and
            // OooO0O0 have nothing to do.
            dataCallback.OooO0o(this.model);
        }
    }
}
