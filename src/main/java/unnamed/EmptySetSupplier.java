/*
 * Supplies an immutable empty set as its keys on every call.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmptySetSupplier implements SetSupplier {
  @Override
  public Set keys() {
    return Collections.emptySet();
  }
}
