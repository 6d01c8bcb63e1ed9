/*
 * Declares a pool that hands out and takes back objects looked up by size and class.
 */
package unnamed;

public interface ObjectPool {
    void setCapacity(int size);

    void clear();

    Object get(int size, Class cls);

    Object getOrNull(int size, Class cls);

    void put(Object obj);
}
