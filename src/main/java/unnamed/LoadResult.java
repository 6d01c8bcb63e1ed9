/*
 * Holder grouping an EventBus key, an exception, a tag object and a data object in final fields
 * set once by the constructor.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public final class LoadResult {
    public final EventBus key;
    public final Throwable exception;
    public final Object tag;
    public final Object data;

    public LoadResult(EventBus key, Throwable exception, Object obj, Object obj2) {
        this.key = key;
        this.exception = exception;
        this.tag = obj;
        this.data = obj2;
    }
}
