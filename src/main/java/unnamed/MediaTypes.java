/*
 * Holds the image and video type tags as mutable static strings.
 */
package unnamed;

public abstract class MediaTypes {
    public static String IMAGE_TYPE = "IMG";
    public static String VIDEO_TYPE = "VIDEO";
}
