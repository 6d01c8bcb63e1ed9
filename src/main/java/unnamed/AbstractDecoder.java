/*
 * Abstract decoder contract covering index lookup by string, a readiness check, and reset, start,
 * stop and release.
 */
package unnamed;

public abstract class AbstractDecoder {
    public abstract int findIndex(String obj);

    public abstract boolean isReady();

    public abstract void reset();

    public abstract void start();

    public abstract void stop();

    public abstract void release();
}
