/*
 * Boxes a primitive boolean into a Boolean through Java autoboxing.
 */
package unnamed;

public abstract class BooleanBoxingKt {

    public static final Boolean box(boolean value) {
        return value;
    }
}
