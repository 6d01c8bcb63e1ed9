/*
 * Contract for binding items matched by type id into view holders.
 */
package unnamed;

public interface ItemBinder {
    boolean accepts(Object item, int typeId);
    int getItemCount();
    void bindItem(ItemViewHolder holder, Object item, int typeId);
}
