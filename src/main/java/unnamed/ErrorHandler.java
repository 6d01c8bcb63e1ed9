/*
 * Callback contract with separate boolean-returning handlers, one for a value and one for a
 * throwable.
 */
package unnamed;

public interface ErrorHandler extends ScopedCallback {
    public boolean handleValue(Object paramObject);

    public boolean handleError(Throwable paramThrowable);
}
