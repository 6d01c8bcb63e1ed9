/*
 * Static helper that wraps an Operation in a new ChainWrapper and returns it as a Collector.
 */
package unnamed;

public abstract class ChannelFactory {

    public static final Collector wrap(Operation operation){
        return new ChainWrapper(operation);
    }
}
