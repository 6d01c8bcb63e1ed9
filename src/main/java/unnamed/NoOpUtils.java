/*
 * Provides consume, which accepts an Emitter and does nothing with it.
 */
package unnamed;

public abstract class NoOpUtils
{
    public static final void consume(Emitter obj)
    {

    }
}
