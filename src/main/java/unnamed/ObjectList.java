/*
 * Marker interface extending the raw List with no members of its own.
 */
package unnamed;

import java.util.List;

public interface ObjectList extends List {


}
