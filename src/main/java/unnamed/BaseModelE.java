/*
 * Empty abstract base class; it serves only as a common supertype.
 */
package unnamed;

public abstract class BaseModelE {
}
