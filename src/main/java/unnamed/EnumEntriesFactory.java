package unnamed;

/**
 * Wraps the given enum constants in an entries list.
 */
public abstract class EnumEntriesFactory {
    /**
     * Each call creates a new EnumEntriesImpl over the given array.
     */
    public static final ObjectList enumEntries(Enum[] entries) {
        return new EnumEntriesImpl(entries);
    }
}
