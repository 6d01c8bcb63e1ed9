package unnamed;

import okhttp3.HttpUrl;

/**
 * An http/https URL; its Builder adds query parameters (encoded) for GET requests.
 */
public final class GetRequest {

    public final HttpUrl url;

    public GetRequest(HttpUrl url) {
        this.url = url;
    }

    /**
     * Returns null when the text is not a well-formed http or https URL.
     */
    public static GetRequest parse(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? null : new GetRequest(parsed);
    }

    public Builder newBuilder() {
        return new Builder(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class Builder {

        public final HttpUrl.Builder builder;

        public Builder(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public Builder addQueryParameter(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public GetRequest build() {
            return new GetRequest(builder.build());
        }
    }
}
