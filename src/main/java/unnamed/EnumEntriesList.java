/*
 * Serializable form of an enum entries list that keeps only the enum's Class. On deserialization,
 * readResolve swaps this holder for a list rebuilt from that class's current constants.
 */
package unnamed;

import java.io.Serializable;

public final class EnumEntriesList<E extends Enum<E>> implements Serializable {
    private static final long serialVersionUID = 0;
    public static final Companion Companion = new Companion(null);
    public final Class<E> elementClass;

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }

    @SuppressWarnings("unchecked")
    public EnumEntriesList(E[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        // The class comes from the array's component type rather than from an element, so an empty
        // array still yields the enum class.
        Class<E> componentType = (Class<E>) entries.getClass().getComponentType();
        Intrinsics.checkNotNull(componentType);
        this.elementClass = componentType;
    }

    /**
     * Java serialization calls this in place of returning the read object, so callers get a list
     * built from elementClass's constants, not this holder.
     */
    private final Object readResolve() {
        E[] enumConstants = this.elementClass.getEnumConstants();
        Intrinsics.checkNotNullExpressionValue(enumConstants, "getEnumConstants(...)");
        return EnumEntriesFactory.enumEntries(enumConstants);
    }
}
