/*
 * Turns a multi-type adapter into a single-type one. The constructor registers one binder that
 * accepts every item and row, and that binder passes binding on to the subclass's abstract
 * bindItem. The binder's item count is the public columnCount field. It is read on each call, so a
 * change to the field shows up the next time the binder is asked.
 */
package unnamed;

import java.util.List;

/**
 * Adapter with a single item type whose rows are bound by {@link #bindItem}.
 */
public abstract class DelegatingAdapter extends MultiTypeAdapter {

    public int columnCount;

    public DelegatingAdapter(List<?> data, int columnCount) {
        super(data);

        Intrinsics.checkNotNullParameter(data, "data");
        this.columnCount = columnCount;

        ItemBinder binder = new ItemBinder() {
            @Override
            public int getItemCount() {
                return DelegatingAdapter.this.getColumnCount();
            }

            @Override
            public boolean accepts(Object data, int row) {
                return true;
            }

            @Override
            public void bindItem(ItemViewHolder holder, Object data, int row) {
                Intrinsics.checkNotNullParameter(holder, "holder");
                DelegatingAdapter.this.bindItem(holder, data, row);
            }
        };
        addItemBinder(binder);
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public abstract void bindItem(ItemViewHolder holder, Object data, int row);
}
