/*
 * Abstract Object2 whose subclasses must supply handleError for a Throwable.
 */
package unnamed;

public abstract class ErrorHandler2 implements Object2 {

    public abstract void handleError(Throwable throwable);

}
