/*
 * Callback with one method that is handed an Android View.
 */
package unnamed;

import android.view.View;

public interface ViewCallback {
    void onView(View v);
}
