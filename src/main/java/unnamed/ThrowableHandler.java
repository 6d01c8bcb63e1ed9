/*
 * A coroutine context element that handles exceptions and is found in a CoroutineContext through
 * the shared KEY.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import kotlin.coroutines.CoroutineContext;

public interface ThrowableHandler extends CoroutineContext.Element {

    /**
     * This one shared Key instance identifies this element type.
     */
    ThrowableHandler.DefaultThrowableHandler KEY = ThrowableHandler.DefaultThrowableHandler.INSTANCE;

    /**
     * Implementations may throw reflection exceptions, which callers must catch or declare.
     */
    void handleException(CoroutineContext context, Throwable throwable) throws IllegalAccessException, InvocationTargetException;

    final class DefaultThrowableHandler implements CoroutineContext.Key {

        /**
         * A singleton, so every lookup uses this same key object.
         */
        public static final DefaultThrowableHandler INSTANCE = new DefaultThrowableHandler();

    }

}
