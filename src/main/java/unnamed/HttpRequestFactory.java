package unnamed;

/**
 * Request implementation factory.
 */
public final class HttpRequestFactory {

    /**
     * Create the request implementation for a method; anything but GET gets the POST one.
     *
     * @param method request method
     * @return request implementation
     */
    public RequestMethod createMethod(String method) {
        switch (method) {
            case "GET":
                return new GetRequestMethod();
            case "POST":
            default:
                return new PostRequestMethod();
        }
    }
}
