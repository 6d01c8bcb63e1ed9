/*
 * Two bitmap decode pixel formats; ARGB_8888 is the default choice.
 */
package unnamed;

public enum BitmapDecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    public static final BitmapDecodeFormat DEFAULT = PREFER_ARGB_8888;
}
