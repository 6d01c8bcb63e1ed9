package unnamed;

import java.util.List;

/**
 * Every callback is keyed by stream id. NOOP returns true from each boolean callback and ignores
 * resets.
 */
public interface FrameHandler {
  /** Handles the headers of a pushed request. */
  boolean onPushRequest(int streamId, List<Header> requestHeaders);

  /** Handles the headers of a pushed response. */
  boolean onPushPromise(int streamId, List<Header> responseHeaders, boolean inFinished);

  /** Handles {@code byteCount} bytes of data available from {@code source}. */
  boolean onDataFrame(int streamId, ByteSource source, int byteCount, boolean close);

  /** Indicates a stream was reset with {@code errorCode}. */
  void onStreamReset(int streamId, ErrorCode errorCode);

  /** Default implementation: accepts every call and skips incoming data. */
  FrameHandler NOOP = new FrameHandler() {


    @Override public void onStreamReset(int streamId, ErrorCode errorCode) {
    }

    @Override public boolean onPushRequest(int streamId, List<Header> requestHeaders) {
      return true;
    }

    @Override public boolean onPushPromise(int streamId, List<Header> responseHeaders, boolean inFinished) {
      return true;
    }

    @Override public boolean onDataFrame(int streamId, ByteSource source, int byteCount,
        boolean inFinished) {
      // Even the no-op handler must consume byteCount bytes so the source moves past this frame's
      // payload.
      source.skip(byteCount);
      return true;
    }
  };
}
