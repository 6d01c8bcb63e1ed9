/*
 * Static helpers that each forward one call to another class: wrapping a DataSource as a DataFlow,
 * adding context to or creating a TaskScope, running or consuming a TaskBlock, and awaiting a
 * scope's result through a callback.
 */
package unnamed;

public abstract class CoroutineUtilsKt {
    public static final DataFlow asFlow(DataSource source) {
        return DataSourceFlows.wrap(source);
    }

    public static final TaskScope plusContext(TaskScope scope, ScopeContext context) {
        return TaskScopes.plusContext(scope, context);
    }

    public static final Object runSuspend(TaskBlock block, TaskScope scope, ResultCallback callback) {
        return TaskRunner.collectSafely(block, scope, callback);
    }

    public static final void cancelScope(TaskBlock block) {
        TaskBlocks.consume(block);
    }

    public static final TaskScope newScope(ScopeContext context) {
        return ScopeContexts.wrap(context);
    }

    public static final Object awaitResult(TaskScope scope, ResultCallback callback) {
        return ScopeResults.awaitResult(scope, callback);
    }
}
