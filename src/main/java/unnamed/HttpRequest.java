/*
 * Wraps an OkHttp Request. Builder forwards URL, header, method and body calls to an OkHttp
 * Request.Builder, and build() turns the collected settings into an HttpRequest. url() and
 * getUrl() give that request's URL back as a GetRequest.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One HTTP request (URL, method, headers, body), built through Builder and sent by HttpClient.
 */
public final class HttpRequest {

    public final Request request;

    public HttpRequest(Request request) {
        this.request = request;
    }

    public GetRequest url() {
        return new GetRequest(request.url());
    }

    /**
     * Same result as url(); each call makes a new GetRequest.
     */
    public GetRequest getUrl() {
        return url();
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static final class Builder {

        public final Request.Builder builder = new Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        /**
         * Uses the URL stored in the GetRequest's url field, so a URL read from one HttpRequest
         * can be given to another.
         */
        public Builder url(GetRequest url) {
            builder.url(url.url);
            return this;
        }

        /**
         * OkHttp's addHeader keeps earlier values under the same name, so calling it twice sends
         * both.
         */
        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        /**
         * Takes any request body: RequestBody.create, UploadBody.create or a MultipartForm.
         */
        public Builder post(RequestBody body) {
            builder.post(body);
            return this;
        }

        /**
         * OkHttp's build throws IllegalStateException when no URL was set.
         */
        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }
    }
}
