/*
 * Describes a request call that runs either synchronously or through a response callback.
 */
package unnamed;

import java.io.IOException;

public interface Call extends Cloneable {
    HttpRequest getRequest();

    HttpResponse execute() throws IOException;

    void enqueueCallback(ResponseCallback responseCallback);
}
