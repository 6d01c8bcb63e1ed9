/*
 * Helpers for grid-style RecyclerView layouts, reached through the singleton INSTANCE.
 * wrapSpanSizeLookup replaces a GridLayoutManager's span lookup with a SpanSizeWrapper. The
 * wrapper hands the manager and the previous lookup to the given function, so the function can
 * fall back to the old sizes. Other layout managers are left alone. setFullSpan2 makes an item
 * stretch across every column of a staggered grid.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclerViewUtils {
    public static final RecyclerViewUtils INSTANCE;

    static {
        RecyclerViewUtils instance = new RecyclerViewUtils();
        INSTANCE = instance;
    }
    public final void wrapSpanSizeLookup(RecyclerView recyclerView, Function3 fn) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(fn, "fn");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager)layoutManager;
            // The previous lookup is captured before replacement so the wrapper can still consult
            // it.
            GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
            manager.setSpanSizeLookup((GridLayoutManager.SpanSizeLookup)(new SpanSizeWrapper(fn, layoutManager, spanSizeLookup)));
            manager.setSpanCount(manager.getSpanCount());
        }

    }
    public final void setFullSpan2(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Other param types, such as those of a plain grid, are left unchanged.
        if( layoutParams!=null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }
}
