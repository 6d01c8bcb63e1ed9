/*
 * One-way release guard: create returns an implementation whose checkNotReleased throws
 * IllegalStateException once setReleased(true) has been called.
 */
package unnamed;

public abstract class ReleasableRef {

    public static ReleasableRef create() {
        return new ReleasableImpl();
    }

    public ReleasableRef() {
    }

    public abstract void setReleased(boolean released);

    public abstract void checkNotReleased();

    public static class ReleasableImpl extends ReleasableRef {

        /**
         * Volatile so a release set on one thread is seen by checks on others.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkNotReleased() {
            if (released) throw new IllegalStateException("Already released");
        }
    }

}
