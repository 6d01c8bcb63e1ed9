/*
 * Adds equal spacing left, right and below every RecyclerView item, plus above the first item when
 * includeTop is set.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public boolean includeTop;
    public int spacing;

    public SpacingItemDecoration(int spacing) {
        // The one-argument form always includes the top edge.
        this.includeTop = true;
        this.spacing = spacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        int i = this.spacing;
        rect.left = i;
        rect.right = i;
        rect.bottom = i;
        // Only position 0 gets a top inset; other rows rely on the bottom inset of the row above,
        // so with spacing 12 every gap is 12, not 24.
        if (this.includeTop && recyclerView.getChildLayoutPosition(view) == 0) {
            rect.top = this.spacing;
        }
    }

    public SpacingItemDecoration(int spacing, boolean includeTop) {
        this.spacing = spacing;
        this.includeTop = includeTop;
    }
}
