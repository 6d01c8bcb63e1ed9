/*
 * Adapts another ResourceDecoder. Support checks are forwarded unchanged, and each decoded
 * PoolEntry is passed, together with the Resources, to LazyBitmapDrawableResource.obtain, whose
 * result is returned in its place.
 */
package unnamed;

import android.content.res.Resources;

import java.io.IOException;

/**
 * Decodes with the wrapped {@link ResourceDecoder} and wraps the result using the given
 * {@link Resources}.
 */
public class ResourceDrawableDecoder implements ResourceDecoder {

    public final Resources resources;
    public final ResourceDecoder decoder;

    public ResourceDrawableDecoder(Resources resources, ResourceDecoder decoder) {
        // Both arguments go through Preconditions.checkNotNull before being stored in final
        // fields, so the pair is fixed for the decoder's lifetime.
        this.resources = Preconditions.checkNotNull(resources);
        this.decoder = Preconditions.checkNotNull(decoder);
    }

    @Override
    public boolean canHandle(Object data, Options options) throws IOException {
        return decoder.canHandle(data, options);
    }

    @Override
    public PoolEntry decodeResource(Object data, int width, int height, Options options)
            throws IOException {
        PoolEntry resource = decoder.decodeResource(data, width, height, options);
        return LazyBitmapDrawableResource.obtain(resources, resource);
    }
}
