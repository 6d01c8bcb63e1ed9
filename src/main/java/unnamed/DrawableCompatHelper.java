/*
 * Loads drawables through AppCompatResources while AppCompat works and otherwise falls back to
 * ResourcesCompat. resolveDrawable chooses the route. getDrawable uses one context for both roles
 * and takes a theme, while getDrawableCompat takes a separate target context and no theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public abstract class DrawableCompatHelper {
    /**
     * Volatile because it is shared across threads; once a NoClassDefFoundError clears it, every
     * later call skips AppCompat.
     */
    public static volatile boolean useAppCompat = true;

    public static Drawable getDrawable(Context context, int resId, Resources.Theme theme) {
        return resolveDrawable(context, context, resId, theme);
    }

    public static Drawable getDrawableCompat(Context context, Context targetContext, int resId) {
        return resolveDrawable(context, targetContext, resId, null);
    }

    public static Drawable resolveDrawable(Context context, Context targetContext, int resId, Resources.Theme theme) {
        try {
            if (useAppCompat) {
                return loadAppCompatDrawable(targetContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // AppCompat is not available at runtime; use the framework loader from now on.
            useAppCompat = false;
        } catch (Resources.NotFoundException ignored) {
        } catch (IllegalStateException e) {
            // A lookup in another package may fail this way, so ContextCompat loads the drawable
            // from the target context; for the caller's own package the error is rethrown.
            if (context.getPackageName().equals(targetContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(targetContext, resId);
        }
        // Reached when AppCompat is disabled, missing or cannot find the resource; a null theme
        // becomes the target context's own theme.
        return loadFrameworkDrawable(targetContext, resId, theme == null ? targetContext.getTheme() : theme);
    }

    public static Drawable loadFrameworkDrawable(Context context, int resId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    public static Drawable loadAppCompatDrawable(Context context, int resId, Resources.Theme theme) {
        Context contextThemeWrapper;
        // The theme is applied by wrapping the context, because AppCompatResources takes a context
        // rather than a theme.
        if (theme != null) {
            contextThemeWrapper = new ContextThemeWrapper(context, theme);
        } else {
            contextThemeWrapper = context;
        }
        return AppCompatResources.getDrawable(contextThemeWrapper, resId);
    }
}
