/*
 * Supplies each calling thread its own Random, held in a RandomThreadLocal that creates one on
 * that thread's first access.
 */
package unnamed;

import java.util.Random;

public final class PerThreadRandom extends BaseRandomSource {

    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        Object obj = this.randomHolder.get();
        NullChecks.checkNotNull(obj, "get(...)");
        return (Random) obj;
    }
}
