/*
 * Holds request settings whose getters fall back to shared defaults when a field is unset.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkConfig {

	public HttpStack	network;
	public Cache2		cache;
	public boolean		autoRetry		= true;
	public boolean		followRedirects	= true;
	public boolean		verifyHost		= true;
	public boolean		compress		= true;
	public boolean		keepAlive		= true;
	public ExecutorService executor;
	public boolean		closed;
	public boolean		paused;
	public boolean		running;
	public List		interceptors;
	/**
	 * Every instance that keeps the constructor's assignment shares this one cached thread pool.
	 */
	public final static ExecutorService defaultExecutor = Executors.newCachedThreadPool();

	public NetworkConfig() {
		executor = defaultExecutor;
	}

	public HttpStack getNetwork() {
		if ((network != null)) {
			return network;
		}
		return HttpStack.Default.getDefault();
	}

	public Cache2 getCache() {
		if ((cache != null)) {
			return cache;
		}
		// Returns null when no cache is set and AndroidComponents is unavailable.
		if(AndroidComponents.isAvailable())
		return AndroidComponents.get().cache;
		return null;
	}

}
