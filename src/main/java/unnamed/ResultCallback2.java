/*
 * Callback that receives a Record together with an int position.
 */
package unnamed;

public interface ResultCallback2 {

    void onResult(Record r, int pos);

}
