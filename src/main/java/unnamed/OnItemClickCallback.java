/*
 * Callback that receives the AdapterHost, the clicked view and the position of an item click.
 */
package unnamed;

import android.view.View;

public interface OnItemClickCallback {

    void onItemClick(AdapterHost adapter, View view, int position);

}
