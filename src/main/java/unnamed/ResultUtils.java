/*
 * Wraps a throwable as a Result2.Failure value. throwOnFailure rethrows a Failure's exception
 * unchecked and ignores any other value.
 */
package unnamed;

public abstract class ResultUtils {
    public static final Object failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result2.Failure(exception);
    }

    public static final void throwOnFailure(Object result) {
        if (result instanceof Result2.Failure) {
            throw sneakyThrow(((Result2.Failure) result).exception);
        }
    }

    // 以非受检方式抛出任意Throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause.
        throw (T) thrown;
    }
}
