/*
 * Abstract base joining MainCoroutineDispatcher with Delay, adding no members of its own.
 */
package unnamed;

public abstract class AbstractHolder extends MainCoroutineDispatcher implements Delay {
}
