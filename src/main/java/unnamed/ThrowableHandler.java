package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ThrowableHandler extends CoroutineContext.Element {

    /**
     * This one shared Key2 instance identifies this element type.
     */
    ThrowableHandler.DefaultThrowableHandler KEY = ThrowableHandler.DefaultThrowableHandler.INSTANCE;

    /**
     * Declares checked reflection exceptions, so callers must catch or rethrow them.
     */
    void handleException(CoroutineContext context, Throwable throwable) throws IllegalAccessException, InvocationTargetException;

    final class DefaultThrowableHandler implements CoroutineContext.Key2 {

        public static final DefaultThrowableHandler INSTANCE = new DefaultThrowableHandler();

    }

}
