package unnamed;

import java.io.IOException;

/**
 * What an Interceptor sees of a request on its way out: the request, and proceed to send it on
 * and get the response.
 */
public interface Chain {

    HttpRequest request();

    HttpResponse proceed(HttpRequest request) throws IOException;
}
