/*
 * Declares a test on one element, given its index and a map.
 */
package unnamed;

import java.util.Map;

public interface MapPredicate extends FilterBase {

    boolean matches(int index, Map thiz, Object element);

}
