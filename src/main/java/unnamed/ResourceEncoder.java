/*
 * Adds to a file encoder the choice of an encode strategy for given options.
 */
package unnamed;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;

public interface ResourceEncoder extends FileEncoder {
    EncodeStrategy getEncodeStrategy(Options options);
}
