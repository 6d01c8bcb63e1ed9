package unnamed;

import android.media.metrics.PlaybackErrorEvent;

/**
 * Creates builders for {@link PlaybackErrorEvent} objects.
 */
public abstract class PlaybackErrorEvents {

  /**
   * Creates a new {@link PlaybackErrorEvent.Builder}.
   */
  public static PlaybackErrorEvent.Builder createBuilder() {
    // Each call returns a new builder. The android.media.metrics classes need API 31.
    return new PlaybackErrorEvent.Builder();
  }
}
