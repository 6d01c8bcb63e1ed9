/*
 * A record of item fields that sorts by order and then by subOrder; the other fields play no part
 * in comparison.
 */
package unnamed;

public class PrioritizedItem implements Comparable {

    public String key;
    public String label;
    public String value;
    public int subOrder;
    public String extra;
    public String description;
    public  int order;
    public int weight;

    public PrioritizedItem(String key, String label, String value, int subOrder, String extra, String description, int order, int weight) {
        this.key = key;
        this.label = label;
        this.value = value;
        this.subOrder = subOrder;
        this.extra = extra;
        this.description = description;
        this.order = order;
        this.weight = weight;
    }

    @Override
    public int compareTo(Object obj) {
        // A null argument compares as smaller, and an object that isn't a PrioritizedItem compares
        // as equal. Example: order 2 against order 5 returns -3; equal orders fall back to the
        // subOrder difference.
        if (obj == null) return 1;

        if (obj instanceof PrioritizedItem) {
            PrioritizedItem o = (PrioritizedItem) obj;
            if (this.order != o.order) {
                return this.order - o.order;
            } else {
                return this.subOrder - o.subOrder;
            }
        }

        return 0;
    }
}
