/*
 * Receiver for path segments: conic, quadratic and straight-line commands.
 */
package unnamed;

public interface PathSink {
    void conicTo(float x1, float y1, float x2, float y2, float w);

    void quadTo(float x1, float y1, float x2, float y2);

    void lineTo(float x, float y);
}
