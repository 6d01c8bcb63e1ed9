/*
 * Stores named StringTriple variants and a set of allowed tags, with an unlock switch that lifts
 * the tag check.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VariantConfig extends ExternalAppBuilder {
	public final Collection		tags;
	public final Map				variants;
	public boolean					unlocked;

	public VariantConfig() {
		tags = new HashSet();
		variants = new HashMap();
	};

	/**
	 * Falls back from the exact name to "develop", then to "live", and returns null when none of
	 * these exists.
	 */
	public StringTriple getVariant(String v) {
		if (variants.containsKey(v)) {
			return (StringTriple)variants.get(v);
		}
		if (variants.containsKey("develop")) {
			return (StringTriple)variants.get("develop");
		}
		return (StringTriple)variants.get("live");
	}

	@Override
	public VariantConfig self() {
		return this;
	}

	public void unlock() {
		unlocked = true;
	}

	/**
	 * Returns true once unlocked. Otherwise every requested tag must have been added, so an empty
	 * set returns true.
	 */
	public boolean allowsAll(Set tags) {
		if (unlocked) {
			return true;
		}
		return this.tags.containsAll(tags);
	}

	public void addTag(String tag) {
		tags.add(tag);
	}

	public void putVariant(String variant, StringTriple value) {
		variants.put(variant, value);
	}
}
