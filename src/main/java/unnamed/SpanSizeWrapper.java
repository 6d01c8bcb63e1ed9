package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the given function for each span size, handing it the layout manager and the original lookup.
 */
public final class SpanSizeWrapper extends GridLayoutManager.SpanSizeLookup {
    public final rt function;
    public final RecyclerView.LayoutManager layoutManager;
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup;

    @Override
    public int getSpanSize(int position) {
        a20.OooO0O0(this.spanSizeLookup, "spanSizeLookup");
        // fn must return a Number, otherwise the cast throws ClassCastException.
        return ((Number) this.function.OooO00o(this.layoutManager, this.spanSizeLookup, position)).intValue();
    }

    public SpanSizeWrapper(rt fn, RecyclerView.LayoutManager layoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.function = fn;
        this.layoutManager = layoutManager;
        // This captures whatever lookup was installed at wrap time, so wrapping the same
        // RecyclerView twice nests the wrappers.
        this.spanSizeLookup = spanSizeLookup;
    }
}
