/*
 * Pairs a target object with its owner and a mutable active flag. It acts as a key that is equal
 * only for the very same target instance and an equal owner.
 */
package unnamed;

public final class ActiveTarget {
    public final Object target;
    public final TargetOwner owner;
    /**
     * Starts true. It is volatile, so a change made on one thread is seen by readers on others.
     */
    public volatile boolean active;

    public ActiveTarget(Object target, TargetOwner owner) {
        this.target = target;
        this.owner = owner;
        this.active = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ActiveTarget) {
            ActiveTarget activeTarget = (ActiveTarget) obj;
            // The target must be the identical instance, while the owner only needs to be equal.
            return this.target == activeTarget.target && this.owner.equals(activeTarget.owner);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.target.hashCode() + this.owner.key.hashCode();
    }
}
