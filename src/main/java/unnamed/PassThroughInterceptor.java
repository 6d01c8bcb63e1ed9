/*
 * Shared singleton Transformer that returns each PoolEntry unchanged and ignores the Glide Options
 * it receives.
 */
package unnamed;

import com.bumptech.glide.load.Options;

public class PassThroughInterceptor implements Transformer {
    public static final PassThroughInterceptor instance = new PassThroughInterceptor();

    public static Transformer getInstance() {
        return instance;
    }

    @Override
    public PoolEntry transform(PoolEntry response, Options options) {
        return response;
    }
}
