package unnamed;

public interface StateListenerHolder extends LifecycleListener {
    public interface StateListener {
        /**
         * Receives the new running state on each change.
         */
        void onStateChanged(boolean isRunning);
    }
}
