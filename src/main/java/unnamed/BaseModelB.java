/*
 * Empty abstract base that makes every subclass Serializable.
 */
package unnamed;

import java.io.Serializable;

public abstract class BaseModelB implements Serializable {
}
