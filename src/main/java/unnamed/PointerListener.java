/*
 * Callback for a pointer's position changes by finger id and for its release.
 */
package unnamed;

public interface PointerListener {

    void onPositionChanged(int fingerId, float x, float y);

    void onRelease();
}
