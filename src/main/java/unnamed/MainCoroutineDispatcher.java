/*
 * Base for main-thread dispatchers. toStringInternal labels this instance by comparing it with the
 * ProviderHolder dispatcher and that dispatcher's immediate variant, and returns null otherwise;
 * limitedParallelism only validates its argument.
 */
package unnamed;

public abstract class MainCoroutineDispatcher extends Loader {


    public abstract MainCoroutineDispatcher getImmediate();

    public final String toStringInternal() {
        String stringInternal;
        MainCoroutineDispatcher mainDispatcher = ProviderHolder.getDataSource();
        if (this == mainDispatcher) {
            stringInternal = "Dispatchers.Main";
        } else {
            MainCoroutineDispatcher immediate = null;
            // A main dispatcher without an immediate variant may throw here, and the label then
            // stays null.
            try {
                immediate = mainDispatcher.getImmediate();
            } catch (UnsupportedOperationException ignored) {
            }
            stringInternal = this == immediate ? "Dispatchers.Main.immediate" : null;
        }
        return stringInternal;
    }

    @Override // unnamed.Loader
    public Loader limitedParallelism(int parallelism) {
        ParallelismChecks.checkParallelism(parallelism);
        return this;
    }
}
