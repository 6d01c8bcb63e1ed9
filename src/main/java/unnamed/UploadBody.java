package unnamed;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request body that streams a file's bytes, e.g. a file part of a MultipartForm.
 */
public final class UploadBody {

    public static RequestBody create(MediaType contentType, File file) {
        return RequestBody.create(contentType, file);
    }
}
