/*
 * Mutable pair holding a name and an integer count, both set by the constructor.
 */
package unnamed;

public class NameAndCount {
    public int count;
    public String name;

    public NameAndCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
