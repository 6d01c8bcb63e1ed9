/*
 * On Android API 26 and 27 only, passes an exception to the handler returned by
 * Thread.getUncaughtExceptionPreHandler. That static method is looked up by reflection once and
 * cached. The handler is then invoked on the current thread. On other API levels, or when the
 * method or handler is absent, nothing happens.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class AndroidUncaughtExceptionHandler extends BaseCollection implements ThrowableHandler {
    /**
     * Holding this object means "not looked up yet"; any other value, including null, is the
     * cached lookup result.
     */
    private volatile Object _preHandler;

    public AndroidUncaughtExceptionHandler() {
        super(ThrowableHandler.DEFAULT_HANDLER);
        this._preHandler = this;
    }

    public final Method getUncaughtExceptionPreHandler() {
        Object preHandler = this._preHandler;
        // A cached null is returned too, so a failed lookup is not retried.
        if (preHandler != this) {
            return (Method) preHandler;
        }
        Method result = null;
        try {
            Method getUncaughtExceptionPreHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            // Only a public static method is accepted, because it is later invoked with a null
            // receiver.
            if (Modifier.isPublic(getUncaughtExceptionPreHandler.getModifiers())) {
                if (Modifier.isStatic(getUncaughtExceptionPreHandler.getModifiers())) {
                    result = getUncaughtExceptionPreHandler;
                }
            }
        } catch (Throwable th) {
        }
        // Written even when null, so a failed lookup is recorded and not repeated.
        this._preHandler = result;
        return result;
    }

    @Override // unnamed.ThrowableHandler
    public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // Outside API 26–27 the method returns without doing anything.
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Thread.UncaughtExceptionHandler handler = null;
            Method methodImpl = getUncaughtExceptionPreHandler();
            Object handlerImpl = methodImpl != null ? methodImpl.invoke(null, new Object[0]) : null;
            // Handles both a missing method (null) and a returned value that is not an
            // UncaughtExceptionHandler.
            if (handlerImpl instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) handlerImpl;
            }
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
