/*
 * Wraps an initializer in a SynchronizedLazy after rejecting a null initializer.
 */
package unnamed;

public abstract class LazyKt {

    public static Lazy lazy(Supplier2 callback) {
        Intrinsics.checkNotNullParameter(callback, "initializer");
        return new SynchronizedLazy(callback, null, 2, null);
    }
}
