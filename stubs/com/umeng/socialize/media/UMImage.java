// Stand-in for the umeng share SDK (com.umeng.socialize.media.UMImage): only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image to share, given by URL or by local file. */
public class UMImage {
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final String url;
    private final File file;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
        this.file = null;
    }

    public UMImage(Context context, File file) {
        this.url = null;
        this.file = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The image URL, or null for a file image. */
    public String toUrl() {
        return url;
    }

    /** The image file, or null for a URL image. */
    public File asFileImage() {
        return file;
    }
}
