/*
 * Picks a delay provider once, at class load. It uses the registered main dispatcher only when the
 * "kotlinx.coroutines.main.delay" property is true and that dispatcher is present and supports
 * delays. Otherwise it uses DefaultDelayExecutor.
 */
package unnamed;

public abstract class MainDispatcherHolder {
    public static final boolean mainDelayEnabled;
    public static final DelaySupport mainDispatcher;

    // Uses the main dispatcher for delays when enabled and available, otherwise the default executor.
    public static final DelaySupport createMainDispatcher() {
        if (!mainDelayEnabled) {
            return DefaultDelayExecutor.INSTANCE;
        }
        MainDispatcher main = DispatcherRegistry.getMainDispatcher();
        if (!MainDispatcherChecks.isMissing(main) && main instanceof DelaySupport) {
            return (DelaySupport) main;
        }
        return DefaultDelayExecutor.INSTANCE;
    }

    static {
        // The flag must be assigned before createMainDispatcher runs, because that method reads
        // it.
        mainDelayEnabled = SystemPropertyReader.readBoolean("kotlinx.coroutines.main.delay", false);
        mainDispatcher = createMainDispatcher();
    }

    public static final DelaySupport getMainDispatcher() {
        return mainDispatcher;
    }
}
