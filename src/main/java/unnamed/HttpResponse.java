package unnamed;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The reply to an HttpRequest: status code and body. The body can be read once (string() or
 * byteStream()); reading it closes it.
 */
public final class HttpResponse {

    public final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public int getCode() {
        return code();
    }

    public int statusCode() {
        return code();
    }

    public int getStatusCode() {
        return code();
    }

    public int getResponseCode() {
        return code();
    }

    /**
     * True for codes 200 to 299.
     */
    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public ResponseBody body() {
        return response.body();
    }

    public ResponseBody getBody() {
        return body();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
