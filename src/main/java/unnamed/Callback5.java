/*
 * Callback with a plain action hook and one that also receives an EngineResource.
 */
package unnamed;

public interface Callback5 {
	public void onAction(final Request2 request, CacheKey path);
	public void onActionWithError(final Request2 request, CacheKey path, EngineResource sharedResource);
}
