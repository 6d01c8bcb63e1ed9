package unnamed;

public abstract class WrapperFactory {
    // Default-argument bridge: bit 0 of the mask means no job was passed
    public static Handle createWrapper$default(TaskJob job, int mask, Object unused) {
        // Only bit 0 is checked, and any other mask bits are ignored.
        if ((mask & 1) != 0) {
            job = null;
        }
        return createWrapper(job);
    }

    /**
     * The job may be null, which is what the default bridge passes.
     */
    public static final Handle createWrapper(TaskJob job) {
        return new ParentBoundHandle(job);
    }
}
