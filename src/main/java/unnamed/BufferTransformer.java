package unnamed;

import java.nio.ByteBuffer;

/**
 * Resource transformer which creates a resource based on the ByteBuffer within a given buffer source.
 */
public class BufferTransformer implements Transformer {

    @Override
    public PoolEntry transform(PoolEntry resource,
        Options options) {
        // The resource must hold a BufferSource, or this cast throws ClassCastException.
        BufferSource bufferSource = (BufferSource) resource.get();
        ByteBuffer buffer = bufferSource.getBuffer();
        return new BufferResource(BufferUtils.wrap(buffer));
    }
}
