package unnamed;

import net.grandcentrix.tray.core.TrayException;

/**
 * A key-value store with a version number. put, remove and setVersion report failure through their
 * return value. Only getVersion throws TrayException. What get returns for an absent key is left
 * to the implementation.
 */
public interface PreferenceStore {

	/**
	 * Get a value item from store
	 *
	 * @param key
	 *            Key for the value
	 * @return Stored item if key exists
	 */
	public Object get(String key);

	/**
	 * Put a value item in store
	 *
	 * @param key
	 *            Key for the value
	 * @param item
	 *            Item for store
	 * @return <code>true</code> if value was successfully put to store,
	 *         <code>false</code> if anything wrong happened
	 */
	public boolean put(String key, Object item);

	/**
	 * Remove an item from store
	 *
	 * @param key
	 *            Key of item to be removed
	 * @return <code>true</code> if item was successfully removed,
	 *         <code>false</code> if anything wrong happened
	 */
	public boolean remove(String key);

	/**
	 * Change Version of Preference Store
	 *
     * @param newVersion
     *            new version number<br />
     * @return <code>true</code> if version was successfully updated,
     *         <code>false</code> if anything wrong happened
     */
    public boolean setVersion(int newVersion);
    
	/**
	 * Get Version of Preference Store 
	 * 
	 * @return version number
	 * @throws TrayException in case of any error
	 */
    public int getVersion() throws TrayException;
}
