/*
 * Empty abstract base giving serializable subclasses one common supertype.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerialBase implements Serializable {}
