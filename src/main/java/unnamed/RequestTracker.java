/*
 * Records which requests are currently tracked, in insertion order and without duplicates. Every
 * method synchronizes on the tracker, so adds, removals and lookups from different threads do not
 * interleave.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class RequestTracker {
    public final Set<Request2> requests = new LinkedHashSet<>();

    public synchronized void removeRequest(Request2 request2) {
        this.requests.remove(request2);
    }

    public synchronized void addRequest(Request2 request2) {
        this.requests.add(request2);
    }

    public synchronized boolean isRequestTracked(Request2 request2) {
        return this.requests.contains(request2);
    }
}
