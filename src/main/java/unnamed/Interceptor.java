package unnamed;

public interface Interceptor
{
    /**
     * Default that intercepts nothing and always returns null.
     */
    public static final Interceptor EMPTY = new Interceptor() {
        @Override
        public HttpRequest intercept(final Request2 request2, final HttpResponse httpResponse) {
            return null;
        }
    };
    
    HttpRequest intercept(final Request2 request2, final HttpResponse httpResponse);
}
