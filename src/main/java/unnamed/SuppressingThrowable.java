/*
 * Attaches a suppressed exception to a cause, using Throwable.addSuppressed on API level 19 and
 * above and the PlatformSupport fallback below that. The level is read once, by reflection, into
 * SdkIntHolder.SDK_INT.
 */
package unnamed;

import java.lang.reflect.Field;

public abstract class SuppressingThrowable extends PlatformSupport {
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
      if (isApiLevelAtLeast(19)) {
        cause.addSuppressed(exception);
      } else {
        super.addSuppressed(cause, exception);
      }
    }

    // An unknown SDK level counts as new enough.
    private final boolean isApiLevelAtLeast(int apiLevel) {
        return SdkIntHolder.SDK_INT == null || SdkIntHolder.SDK_INT >= apiLevel;
    }

    public static final class SdkIntHolder {
        public static final SuppressingThrowable.SdkIntHolder INSTANCE = new SuppressingThrowable.SdkIntHolder();

        public static final Integer SDK_INT;

        static {
            Integer sdkInt;
            try {
                // Reading the value by reflection lets the class load where android.os.Build is
                // absent. Any Throwable, a non-Integer value or a value that is not positive
                // yields null. For example, 18 routes to super, while 19 or null routes to
                // Throwable.addSuppressed.
                Field field = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
                Object value = field.get(null);
                sdkInt = value instanceof Integer ? ((Integer) value) : null;
            } catch (Throwable e) {
                // Suppressed
                sdkInt = null;
            }
            SDK_INT = sdkInt != null && sdkInt > 0 ? sdkInt : null;
        }
    }
}
