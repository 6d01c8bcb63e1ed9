package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class RecyclerViewUtils {
    public static final RecyclerViewUtils INSTANCE;

    static {
        RecyclerViewUtils instance = new RecyclerViewUtils();
        INSTANCE = instance;
    }
    /**
     * Only a GridLayoutManager is changed; other layout managers are left as they are. The current
     * lookup is kept so fn can delegate to it.
     */
    public final void wrapSpanSizeLookup(RecyclerView recyclerView, rt fn) {
        a20.OooO0oO(recyclerView, "recyclerView");
        a20.OooO0oO(fn, "fn");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager)layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
            manager.setSpanSizeLookup((GridLayoutManager.SpanSizeLookup)(new SpanSizeWrapper(fn, layoutManager, spanSizeLookup)));
            manager.setSpanCount(manager.getSpanCount());
        }

    }
    /**
     * Full span is set only when the item uses StaggeredGridLayoutManager params. Other params, or
     * none at all, are left unchanged.
     */
    public final void setFullSpan2(RecyclerView.ViewHolder holder) {
        a20.OooO0oO(holder, "holder");
        View itemView = holder.itemView;
        a20.OooO0O0(itemView, "holder.itemView");
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if( layoutParams!=null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }
}
