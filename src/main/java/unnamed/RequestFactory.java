/*
 * Builds ApiRequest objects by passing every argument unchanged and in the same order to the
 * ApiRequest constructor.
 */
package unnamed;

import java.util.Map;

public class RequestFactory {

    public ApiRequest create(Object primaryKey, CacheKey cacheKey, int priority, int type,
                             Map headers, Class postExecutor,
                             Class postExecutor1,
                             Options options) {
        return new ApiRequest(primaryKey, cacheKey, priority, type, headers,
                postExecutor, postExecutor1, options);
    }
}
