package unnamed;

/**
 * Singleton standing in for Kotlin's Unit value.
 */
public final class UnitValue {

    /**
     * Shared instance. toString gives the same text as Kotlin's Unit.
     */
    public static final UnitValue INSTANCE = new UnitValue();

    @Override public String toString() {
        return "kotlin.Unit";
    }
}
