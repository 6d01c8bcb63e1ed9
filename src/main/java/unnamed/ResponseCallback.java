package unnamed;

import java.io.IOException;

/**
 * Asynchronous callback for executing HTTP calls.
 */
public interface ResponseCallback {
    void onFailure(Call request, IOException e);

    /**
     * Implementations may throw IOException while reading the response.
     */
    void onResponse(Call request, HttpResponse response) throws IOException;
}
