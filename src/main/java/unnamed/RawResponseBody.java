/*
 * Wraps a content-type string, a length and a supplied BodySource as a ResponseBody. Each value is
 * returned as given, except the content type, which is parsed on every call.
 */
package unnamed;

import okhttp3.MediaType;

/**
 * 用: 代表一个原始的HTTP响应体，它包含一个内容类型和长度
 */
public final class RawResponseBody extends ResponseBody {
    public final String contentTypeValue;
    public final long contentLengthValue;
    public final BodySource bodySource;

    /**
     * 构造函数
     */
    public RawResponseBody(String contentTypeValue, long contentLength, BodySource bodySource) {
        this.contentTypeValue = contentTypeValue;
        this.contentLengthValue = contentLength;
        this.bodySource = bodySource;
    }

    @Override
    public long contentLength() {
        return contentLengthValue;
    }

    @Override
    public MediaType contentType() {
        // MediaType.parse returns null for a malformed string, so null means either no type or an
        // unparsable one.
        if (contentTypeValue != null) return MediaType.parse(contentTypeValue);
        return null;
    }

    @Override
    public BodySource source() {
        return bodySource;
    }

}
