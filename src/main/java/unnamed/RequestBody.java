package unnamed;

import okhttp3.MediaType;

/**
 * Request body from text, e.g. the JSON that RestApiClient posts.
 */
public final class RequestBody {

    public static okhttp3.RequestBody create(MediaType contentType, String content) {
        return okhttp3.RequestBody.create(contentType, content);
    }
}
