/*
 * Keeps an ordered list of entries, each pairing a model class and a data class with an AdProvider
 * that builds a DataFetcherFactory, and answers lookups by building fresh loaders from the
 * matching entries. getModelLoader returns one loader, a MultiModelLoader over several, the shared
 * empty loader, or throws; getModelLoaders and getDataClasses filter by model class only.
 * activeEntries marks entries whose factory is running, so a nested lookup made during
 * createAd(this) skips them. append and all lookups are synchronized on the registry.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModelLoaderRegistry {
    public static final MultiModelLoaderFactory DEFAULT_FACTORY = new MultiModelLoaderFactory();
    public static final DataFetcherFactory EMPTY_MODEL_LOADER = new EmptyModelLoader();
    /**
     * Entries whose factory is running: each is added just before buildModelLoader and removed
     * right after, and the whole set is cleared if a lookup throws.
     */
    public final Set activeEntries;
    public final MultiModelLoaderFactory factory;
    public final List entries;
    public final Pools.Pool pool;

    /**
     * Shared loader that handles no model; getModelLoader returns it when the only matching
     * entries were skipped as already being built.
     */
    public static class EmptyModelLoader implements DataFetcherFactory {
        @Override
        public boolean handles(Object obj) {
            return false;
        }

        @Override
        public DataFetcherFactory.LoadData buildLoadData(Object obj, int width, int height, Options options) {
            return null;
        }
    }

    public static class Entry {
        public final AdProvider entryFactory;
        public final Class dataClass;
        public final Class modelClass;

        public Entry(Class cls, Class cls2, AdProvider adProvider) {
            modelClass = cls;
            dataClass = cls2;
            entryFactory = adProvider;
        }

        /**
         * True when cls is the model class or a subtype of it, e.g. an entry for Object handles
         * every model class.
         */
        public boolean handles(Class cls) {
            return modelClass.isAssignableFrom(cls);
        }

        public boolean matches(Class cls, Class cls2) {
            return handles(cls) && dataClass.isAssignableFrom(cls2);
        }
    }

    public static class MultiModelLoaderFactory {
        public MultiModelLoader build(List list, Pools.Pool pool) {
            return new MultiModelLoader(list, pool);
        }
    }

    /**
     * Inserts at the end when z is true and at the front otherwise; lookups walk the list in
     * order, so position sets the order of the loaders they return.
     */
    public final void addEntry(Class cls, Class cls2, AdProvider adProvider, boolean z) {
        Entry entry = new Entry(cls, cls2, adProvider);
        List list = this.entries;
        list.add(z ? list.size() : 0, entry);
    }

    public final DataFetcherFactory buildModelLoader(Entry entry) {
        // Each call asks the provider for a new loader, passing this registry so the provider can
        // itself look up loaders; the result goes through Preconditions.checkNotNull before use.
        return (DataFetcherFactory) Preconditions.checkNotNull(entry.entryFactory.createAd(this));
    }

    public ModelLoaderRegistry(Pools.Pool pool) {
        this(pool, DEFAULT_FACTORY);
    }

    public ModelLoaderRegistry(Pools.Pool pool, MultiModelLoaderFactory multiModelLoaderFactory) {
        entries = new ArrayList();
        activeEntries = new HashSet();
        this.pool = pool;
        factory = multiModelLoaderFactory;
    }

    public static DataFetcherFactory emptyModelLoader() {
        return EMPTY_MODEL_LOADER;
    }

    /**
     * Appends at the end, so entries added later come after earlier ones in every lookup.
     */
    public synchronized void append(Class cls, Class cls2, AdProvider adProvider) {
        addEntry(cls, cls2, adProvider, true);
    }

    public synchronized DataFetcherFactory getModelLoader(Class cls, Class cls2) {
        try {
            ArrayList arrayList = new ArrayList();
            boolean z = false;
            for (Entry entry : (List<Entry>) this.entries) {
                // An entry already being built further up this thread's call stack is skipped but
                // remembered in z, which later turns an empty result into the empty loader rather
                // than an exception.
                if (this.activeEntries.contains(entry)) {
                    z = true;
                } else if (entry.matches(cls, cls2)) {
                    // Marks the entry while its factory runs so a nested lookup from createAd does
                    // not build it again.
                    this.activeEntries.add(entry);
                    arrayList.add(buildModelLoader(entry));
                    this.activeEntries.remove(entry);
                }
            }
            DataFetcherFactory build;
            // Two or more loaders are combined by the factory together with the shared pool; a
            // single loader is returned as it is.
            if (arrayList.size() > 1) {
                build = this.factory.build(arrayList, this.pool);
            } else if (arrayList.size() == 1) {
                build = (DataFetcherFactory) arrayList.get(0);
            } else if (z) {
                build = emptyModelLoader();
            } else {
                throw new Registry.NoModelLoaderAvailableException(cls, cls2);
            }
            return build;
        } catch (Throwable th) {
            // Clears every marker, not only this call's, so no entry stays marked after a failure.
            this.activeEntries.clear();
            throw th;
        }
    }

    public synchronized List getModelLoaders(Class cls) {
        try {
            List arrayList = new ArrayList();
            for (Entry entry : (List<Entry>) this.entries) {
                // Only the model class is checked here, and skipped entries leave no trace, so no
                // match gives an empty list rather than an exception.
                if (!this.activeEntries.contains(entry) && entry.handles(cls)) {
                    this.activeEntries.add(entry);
                    arrayList.add(buildModelLoader(entry));
                    this.activeEntries.remove(entry);
                }
            }
            return arrayList;
        } catch (Throwable th) {
            this.activeEntries.clear();
            throw th;
        }
    }

    public synchronized List getDataClasses(Class cls) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (Entry entry : (List<Entry>) this.entries) {
            // Collects each distinct data class from entries handling cls in first-seen order; no
            // loaders are built, so activeEntries is left alone.
            if (!arrayList.contains(entry.dataClass) && entry.handles(cls)) {
                arrayList.add(entry.dataClass);
            }
        }
        return arrayList;
    }
}
