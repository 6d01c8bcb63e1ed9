package unnamed;

/**
 * A screen whose list state (filters, scroll position) is rebuilt after a screen change.
 */
public interface FilterListener {
    void restoreAfterScreenChange();
}
