package unnamed;

/** Implementation of a {@link Clock} that uses {@link System#nanoTime()} to measure events. */
public final class NanoClock extends Clock {

    /**
     * This is a shared instance. Its values are meaningful only as differences within one process
     * run.
     */
    public static final NanoClock INSTANCE = new NanoClock();

    @Override
    public long nanos() {
        return System.nanoTime();
    }
}
