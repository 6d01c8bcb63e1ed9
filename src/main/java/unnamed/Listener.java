/*
 * Callback with one argument-less onTrigger method, fired on some event.
 */
package unnamed;

public abstract interface Listener
{
	public abstract void onTrigger();
}
