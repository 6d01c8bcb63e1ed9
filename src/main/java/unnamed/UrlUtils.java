package unnamed;

/**
 * URLs of images on the app's server: game covers by serial, and server-relative paths (such as
 * a user's icon path) made absolute.
 */
public final class UrlUtils {

    /**
     * A game's cover image, e.g. serial "SLUS-20062" gives "<base URL>cover/SLUS-20062.jpg".
     */
    public static String buildCoverUrl(String serial) {
        return UrlBuilder.buildUrl("cover/" + serial + ".jpg");
    }

    public static String toUrl(String serial) {
        return buildCoverUrl(serial);
    }

    /**
     * A path relative to the server, with or without a leading "/", on the region's base URL.
     */
    public static String toAbsoluteUrl(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return UrlBuilder.buildUrl(path);
    }

    public static String normalizeUrl(String path) {
        return toAbsoluteUrl(path);
    }
}
