/*
 * Callback that receives an integer together with a string through its single onResult method.
 */
package unnamed;

public interface IndexedStringListener {
    void onResult(int i, String str);

}
