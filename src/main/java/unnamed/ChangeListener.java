/*
 * Defines a callback pair keyed by a GetRequest: onChanged receives a list for a request and
 * getItems returns a list for one, with a shared constant that does neither.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public interface ChangeListener {

    // Keeps nothing and always hands back an empty list
    public static final ChangeListener EMPTY = new ChangeListener() {
        @Override
        public void onChanged(GetRequest request, List list) {
        }

        @Override
        public List getItems(GetRequest request) {
            return Collections.emptyList();
        }
    };

    void onChanged(GetRequest request, List list);

    List getItems(GetRequest request);
}
