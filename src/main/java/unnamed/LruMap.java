/*
 * Map that keeps insertion order and drops the oldest entry whenever a put grows it past 100.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap extends LinkedHashMap
{
	public final CacheHost owner;

	public LruMap(CacheHost owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public boolean removeEldestEntry(Map.Entry eldest)
	{
		boolean remove = size() > 100;
		return remove;
	}
}
