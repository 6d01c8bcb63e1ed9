// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.util.HttpUrl: only what this app uses (the type).
package anet.channel.util;

/** A parsed http(s) URL. */
public class HttpUrl {
    private final String url;

    private HttpUrl(String url) {
        this.url = url;
    }

    /** null unless the text is an http or https URL. */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://") ? new HttpUrl(url.trim()) : null;
    }

    @Override
    public String toString() {
        return url;
    }
}
