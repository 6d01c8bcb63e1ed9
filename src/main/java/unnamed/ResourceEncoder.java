package unnamed;

public interface ResourceEncoder extends FileEncoder {
    /**
     * Reports which EncodeStrategy applies under the given options.
     */
    EncodeStrategy getEncodeStrategy(Options options);
}
