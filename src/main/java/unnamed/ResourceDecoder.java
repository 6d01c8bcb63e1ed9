package unnamed;

import java.io.IOException;

/**
 * T is the source type and Z the decoded type. width and height are targets, not a guaranteed
 * output size.
 */
public interface ResourceDecoder<T, Z> {
  /** Returns true if this decoder is capable of decoding the given source. */
  boolean canHandle(T source, Options options) throws IOException;

  /**
   * Returns a resource containing the decoded result.
   *
   * @param source The data to decode.
   * @param width The ideal width of the resource.
   * @param height The ideal height of the resource.
   * @param options The requested decoding options.
   */
  PoolEntry<Z> decodeResource(T source, int width, int height, Options options)
      throws IOException;
}
