/*
 * Subclasses BaseQuickAdapter over plain Object items, adding thin renames of its remove,
 * animation and item-child click setters.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A BaseRecyclerViewAdapterHelper quick adapter over plain objects, with the member names the
 * app's lists call.
 */
public abstract class AdapterHost extends BaseQuickAdapter<Object, BaseViewHolder> {

    public AdapterHost(int layoutResId) {
        super(layoutResId);
    }

    public AdapterHost(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void removeItem(Object item) {
        remove(item);
    }

    public void setAnimationType(AnimationType animationType) {
        setAnimationWithDefault(animationType);
    }

    public void setOnItemChildClick(OnItemClickCallback callback) {
        // Adapts the library listener to OnItemClickCallback; the cast holds because the listener
        // is set on this adapter.
        setOnItemChildClickListener((adapter, view, position) -> callback.onItemClick((AdapterHost) adapter, view, position));
    }
}
