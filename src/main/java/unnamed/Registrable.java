/*
 * Declares paired register and unRegister calls for implementing types to provide.
 */
package unnamed;

public interface Registrable{
    void register();
    void unRegister();
}
