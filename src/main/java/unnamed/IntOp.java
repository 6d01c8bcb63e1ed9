/*
 * Defines an int operation with a shared DEFAULT instance obtained once at class initialization,
 * plus an Identity subclass that forwards every call to DEFAULT. Serializing Identity goes through
 * a holder object so that deserialization returns the shared IDENTITY instance.
 */
package unnamed;

import java.io.Serializable;

public abstract class IntOp {
    public static final Identity IDENTITY;
    public static final IntOp DEFAULT;

    public static final IntOp getInstance() {
        return DEFAULT;
    }

    public abstract int getValue();

    public abstract int apply(int input);

    static {
        // IDENTITY is built before DEFAULT is set; this works because its methods read DEFAULT
        // only when called, not when constructed.
        IDENTITY = new Identity(null);
        DEFAULT = ThrowableSuppressor.IMPLEMENTATION.defaultIntOp();
    }

    public static final class Identity extends IntOp implements Serializable {
        public Identity(ConstructorMarker marker) {
            this();
        }

        public Identity() {
        }

        // Serializes as a holder that resolves back to the shared instance.
        private final Object writeReplace() {
            return InstanceHolder.INSTANCE;
        }

        @Override
        public int getValue() {
            // Delegates to DEFAULT rather than computing anything itself.
            return IntOp.getInstance().getValue();
        }

        @Override
        public int apply(int i) {
            return IntOp.getInstance().apply(i);
        }

        public static final class InstanceHolder implements Serializable {
            private static final long serialVersionUID = 0L;
            public static final InstanceHolder INSTANCE;

            /**
             * Swaps the deserialized holder for the shared IDENTITY, so every round trip yields
             * that one instance.
             */
            private final Object readResolve() {
                return IDENTITY;
            }

            static {
                InstanceHolder identityObj = new InstanceHolder();
                INSTANCE = identityObj;
            }
        }
    }
}
