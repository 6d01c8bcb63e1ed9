/*
 * Adapts an OkHttp MultipartBody to a RequestBody: content type, length and writing all pass
 * straight to the wrapped body, so the form can be posted like any other body. Builder adds text
 * fields and file parts, in call order, to an OkHttp MultipartBody.Builder.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A multipart request body (multipart/form-data when the type is FORM) made of text fields and
 * file parts, posted with HttpRequest.Builder.post.
 */
public final class MultipartForm extends RequestBody {

    public static final MediaType FORM = MultipartBody.FORM;

    public final MultipartBody body;

    public MultipartForm(MultipartBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // OkHttp gives -1 here when any part's length is unknown.
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }

    public static final class Builder {

        public final MultipartBody.Builder builder = new MultipartBody.Builder();

        /**
         * Without this call OkHttp uses multipart/mixed; FORM gives multipart/form-data.
         */
        public Builder setType(MediaType type) {
            builder.setType(type);
            return this;
        }

        public Builder addField(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        public Builder addFilePart(String name, String fileName, RequestBody body) {
            builder.addFormDataPart(name, fileName, body);
            return this;
        }

        /**
         * OkHttp's build throws IllegalStateException when no part was added.
         */
        public MultipartForm build() {
            return new MultipartForm(builder.build());
        }
    }
}
