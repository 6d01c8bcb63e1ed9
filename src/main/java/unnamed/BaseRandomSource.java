/*
 * Adapts a java.util.Random, supplied by subclasses, to IntOp.
 */
package unnamed;

import java.util.Random;

public abstract class BaseRandomSource extends IntOp {
    public abstract Random getRandom();

    @Override // unnamed.IntOp
    public int getValue() {
        return getRandom().nextInt();
    }

    @Override // unnamed.IntOp
    public int apply(int bound) {
        // Returns a value in [0, bound); bound must be positive or Random throws.
        return getRandom().nextInt(bound);
    }
}
