/*
 * Closeable Loader subtype whose shared Companion key pairs Loader.Key with
 * DispatcherKeyCast.INSTANCE.
 */
package unnamed;

import java.io.Closeable;

public abstract
class Dispatcher extends Loader implements Closeable, AutoCloseable {
    public static final DispatcherKey Companion = new DispatcherKey(null);

    public static final
    class DispatcherKey extends KeyedElement {
        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public DispatcherKey(ConstructorMarker marker) {
            this();
        }

        public DispatcherKey() {
            super(Loader.Key, DispatcherKeyCast.INSTANCE);
        }
    }
}
