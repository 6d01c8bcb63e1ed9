package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a copy of the given list.
 */
public class ItemList {
    public final List items;

    /**
     * A null source throws NullPointerException; the copy is shallow.
     */
    public ItemList(List source) {
        this.items = new ArrayList<>(source);
    }

}
