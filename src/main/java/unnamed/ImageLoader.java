/*
 * Static helpers that put images into ImageView targets. Only loadImageWithPlaceholder hands a
 * request to Glide; the other entry points return without starting a load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public abstract class ImageLoader {

    // Image loading is disabled for this variant.
    public static void loadImageUri(Activity activity, Uri uri, ImageView imageView) {
    }

    // Image loading is disabled for this variant.
    public static void loadImageUrl(Activity activity, String str, ImageView imageView) {
        TextUtils.isEmpty(str);
    }

    /**
     * Glide.with(context) scopes the request to the given context, the placeholder resource shows
     * until the image at str arrives, and into(imageView) makes that view the target.
     */
    public static void loadImageWithPlaceholder(Context context, String str, int placeholder, ImageView imageView) {
        // A null or empty string returns before Glide is touched, so the view keeps whatever it
        // already shows.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(str)
                .placeholder(placeholder)
                .into(imageView);
    }

    // Image loading is disabled for this variant.
    public static void loadImageFragment(Fragment fragment, String str, Drawable placeholder, com.bumptech.glide.request.RequestListener<Drawable> requestListener, ImageView imageView) {
        TextUtils.isEmpty(str);
    }
}
