/*
 * Joins the ErrorHandler2 base with the Delegate interface, adding no members of its own.
 */
package unnamed;

public abstract class AbstractDelegate extends ErrorHandler2 implements Delegate {
}
