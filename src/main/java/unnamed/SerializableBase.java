/*
 * Empty abstract base that makes each subclass Serializable by inheritance.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
  
  public SerializableBase() {
    super();
  }

}
