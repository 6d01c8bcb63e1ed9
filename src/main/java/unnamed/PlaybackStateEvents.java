/*
 * Holds one static factory that creates builders for Android media-metrics PlaybackStateEvent
 * records.
 */
package unnamed;

import android.media.metrics.PlaybackStateEvent;

public abstract class PlaybackStateEvents {
    /**
     * Returns a new {@link PlaybackStateEvent.Builder}.
     */
    public static PlaybackStateEvent.Builder newBuilder() {
        return new PlaybackStateEvent.Builder();
    }
}
