/*
 * Declares a pooled item that reports its size and type, yields its object and can be recycled.
 */
package unnamed;

public interface PoolEntry {
    int getSize();

    Class getType();

    Object get();

    void recycle();
}
