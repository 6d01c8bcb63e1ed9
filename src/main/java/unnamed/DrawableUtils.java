/*
 * Static helpers that turn resource ids into colors and drawables and tint the toast frame.
 * getToastDrawable loads the frame resource, casts it to a nine-patch and passes it to tint.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import es.dmoral.toasty.R;

public abstract class DrawableUtils {
    public static int getColor(Context context, int i) {
        return ContextCompat.getColor(context, i);
    }

    public static Drawable getDrawable(Context context, int i) {
        return AppCompatResources.getDrawable(context, i);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static Drawable getToastDrawable(Context context, int i) {
        // The cast throws ClassCastException if the frame resource is not a nine-patch.
        return tint((NinePatchDrawable) getDrawable(context, R.drawable.toast_frame), i);
    }

    public static Drawable tint(Drawable drawable, int i) {
        // SRC_IN keeps the drawable's alpha, so only its opaque pixels take the color.
        drawable.setColorFilter(i, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
