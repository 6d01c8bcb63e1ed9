/*
 * Collects a name and lists of variants, targets and entries, and looks up the first browser
 * variant or target. The adders append to the internal lists. The getters return fresh shallow
 * copies, so callers can't change the stored lists through them. The lookups scan in insertion
 * order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SessionData {
    public String name;
    /**
     * Raw lists whose elements are cast back to their types when read.
     */
    public final ArrayList variants = new ArrayList();
    public final ArrayList targets = new ArrayList();
    public final ArrayList entries = new ArrayList();


    public SessionData setName(String name) {
        this.name = name;
        return this;
    }

    public SessionData addVariant(VariantConfig variant) {
        variants.add(variant);
        return this;
    }

    public void addEntry(SessionEntry entry) {
        entries.add(entry);
    }

    public void addTarget(TargetConfig target) {
        targets.add(target);
    }

    public List getEntries() {
        return new ArrayList(entries);
    }

    public List getTargets() {
        return new ArrayList(targets);
    }


    public List getVariants() {
        return new ArrayList(variants);
    }

    public VariantConfig getBrowserVariant(Set set) {
        Iterator it = variants.iterator();
        while(it.hasNext()) {
            VariantConfig variant = (VariantConfig)it.next();
            // The first variant in insertion order whose target is browser and whose allowsAll
            // accepts the set wins. The result is null when none matches, including when the list
            // is empty.
            if(variant.getTarget() == Target2.browser && variant.allowsAll(set)) {
                return variant;
            }
        }

        return null;
    }

    public TargetConfig getBrowserTarget() {
        for (Object o : targets) {
            TargetConfig target = (TargetConfig) o;
            // Returns the first browser target in insertion order, or null when there is none.
            if (target.getTarget() == Target2.browser) {
                return target;
            }
        }

        return null;
    }
}
