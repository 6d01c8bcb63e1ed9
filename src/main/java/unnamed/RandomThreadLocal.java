package unnamed;

import java.util.Random;

// Gives each thread its own Random instance.
public final class RandomThreadLocal extends ThreadLocal<Random> {
    /**
     * Runs on each thread's first get(), giving that thread its own Random.
     */
    @Override
    public Random initialValue() {
        return new Random();
    }
}
