package unnamed;

import java.util.Set;

/**
 * An object that supplies a set.
 */

public interface SetSupplier {

/**
 * Returns the set.
 *
 * @return the set
 */

Set keys();

}
