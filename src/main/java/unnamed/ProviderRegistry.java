/*
 * Maps classes to FileEncoder instances by a linear search in registration order; additions and
 * lookups synchronize on the registry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProviderRegistry {

    public final List entries = new ArrayList();

    public synchronized void addProvider(Class clazz, FileEncoder fileEncoder) {
        entries.add(new Entry(clazz, fileEncoder));
    }

    /**
     * Returns the first entry whose type is the class itself or one of its supertypes or
     * interfaces, or null if none matches; if Object is registered before String,
     * getProvider(String.class) yields Object's encoder.
     */
    public synchronized FileEncoder getProvider(Class clazz) {
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            Entry o = (Entry) it.next();
            if (o.matches(clazz))
                return o.provider;
        }
        return null;
    }

    public static final class Entry {

        public final Class type;
        public final FileEncoder provider;

        public Entry(Class type, FileEncoder provider) {
            this.type = type;
            this.provider = provider;
        }

        public boolean matches(Class clazz) {
            return type.isAssignableFrom(clazz);
        }
    }
}
