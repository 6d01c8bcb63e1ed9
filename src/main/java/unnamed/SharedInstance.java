/*
 * Holds one eagerly created, shared instance of an empty class.
 */
package unnamed;

public final class SharedInstance {

   public static final SharedInstance INSTANCE = new SharedInstance();
}
