/*
 * Defines one step that produces a response from a chain. EMPTY returns null without consulting
 * the chain.
 */
package unnamed;

public interface Interceptor
{
    public static final Interceptor EMPTY = new Interceptor() {
        @Override
        public HttpResponse intercept(final Chain chain) {
            return null;
        }
    };
    
    HttpResponse intercept(final Chain chain) throws java.io.IOException;
}
