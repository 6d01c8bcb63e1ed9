/*
 * Checks the emitter's scope through cancelScope, then runs the collector. If collection suspends
 * it returns the coroutine-suspended marker, otherwise the unit value.
 */
package unnamed;

public abstract class FlowCollectKt {
    
    public static final Object collectSafely(Emitter emitter, SafeCollector collector, Continuation continuation) {
        //生命周期检测
        CoroutineUtilsKt.cancelScope(emitter);
        Object success = collector.collect(emitter, continuation);
        //挂起时直接返回挂起标记
        if (success == CoroutineSupport.getCoroutineSuspended()) {
            return success;
        }
        return UnitValue.INSTANCE;
    }
}
