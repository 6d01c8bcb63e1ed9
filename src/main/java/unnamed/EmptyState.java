/*
 * Incomplete state with no list, whose active flag is fixed at construction.
 */
package unnamed;

public final
class EmptyState implements IncompleteState {
    public final boolean active;
    public EmptyState(final boolean active) {
        this.active = active;
    }
    
    @Override
    public final StateList getList() {
        return null;
    }
    
    @Override
    public final boolean isActive() {
        return active;
    }
    
    @Override
    public final String toString() {
        // Prints Empty{Active} when active, otherwise Empty{New}.
        return "Empty{" + (isActive() ? "Active" : "New") + '}';
    }
}
