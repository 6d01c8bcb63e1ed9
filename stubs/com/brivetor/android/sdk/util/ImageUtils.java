// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.util.ImageUtils): only the members this app calls.
package com.brivetor.android.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Pictures shipped as assets: flags under "brivetor/flags/", other images under "brivetor/". */
public class ImageUtils {

    public static Bitmap loadFlag(Context context, String name) {
        return decodeAsset(context, "brivetor/flags/" + name + ".png");
    }

    public static Bitmap loadImage(Context context, String name) {
        return decodeAsset(context, "brivetor/" + name + ".png");
    }

    private static Bitmap decodeAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
