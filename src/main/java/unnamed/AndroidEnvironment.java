/*
 * Probes at runtime for Android-specific pieces: whether AndroidComponentsImpl can be loaded,
 * building an instance of it reflectively, and whether android.os.Looper reports a main looper.
 * Each check turns failure into false or null instead of throwing, so callers can branch on the
 * result without guarding for missing classes.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class AndroidEnvironment {

    public static boolean isAndroidComponentsAvailable() {
        try {
            // keeps the catch clause legal for the compiler
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // touching the field forces the class to load
            int probe = AndroidComponentsImpl.OooO0Oo;
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static AndroidComponents createAndroidComponents() {
        try {
            int probe = AndroidComponentsImpl.OooO0Oo;
            // Builds the instance through its public no-argument constructor and casts it to
            // AndroidComponents.
            return (AndroidComponents) AndroidComponentsImpl.class.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Throwable th) {
            return null;
        }
    }

    public static boolean isMainLooperAvailable() {
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooper = looperClass.getDeclaredMethod("getMainLooper", new Class[0]);
            // getMainLooper is static, so a null receiver is passed; a null looper counts as
            // unavailable.
            Object mainLooper = getMainLooper.invoke(null, new Object[0]);
            return mainLooper != null;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }
}
