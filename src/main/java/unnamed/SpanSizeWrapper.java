/*
 * Grid span lookup that delegates every position to a three-argument function. It passes the
 * layout manager, the lookup it replaced and the position, and returns the function's numeric
 * result as an int.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Asks the given function for each span size, handing it the layout manager and the original lookup.
 */
public final class SpanSizeWrapper extends GridLayoutManager.SpanSizeLookup {
    public final Function3 function;
    public final RecyclerView.LayoutManager layoutManager;
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup;

    @Override
    public int getSpanSize(int position) {
        // Throws NullPointerException at once if no previous lookup was captured.
        Intrinsics.checkNotNullExpressionValue(this.spanSizeLookup, "spanSizeLookup");
        // The function must return a Number; any other result makes the cast throw
        // ClassCastException.
        return ((Number) this.function.invoke(this.layoutManager, this.spanSizeLookup, position)).intValue();
    }

    public SpanSizeWrapper(Function3 fn, RecyclerView.LayoutManager layoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.function = fn;
        this.layoutManager = layoutManager;
        this.spanSizeLookup = spanSizeLookup;
    }
}
