/*
 * Combines a runnable task with anet's Cancelable contract.
 */
package unnamed;

import anet.channel.request.Cancelable;

public interface CancelableRunnable extends Cancelable, Runnable {}
