/*
 * Adds to DeclarationContainer a getter for a Java Class object.
 */
package unnamed;

public interface TargetClassProvider extends DeclarationContainer {
    java.lang.Class<?> getTargetClass();
}
