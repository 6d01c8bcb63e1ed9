/*
 * Mutable holder for one item: a numeric code, label, description, priority and count, all set by
 * the constructor and left as public fields.
 */
package unnamed;

public class ItemRecord {
    public int code;
    public String label;
    public String description;
    public int priority;
    public int count;

    public ItemRecord(int code, String label, String description, int priority, int count) {
        this.code = code;
        this.label = label;
        this.description = description;
        this.priority = priority;
        this.count = count;
    }
}
