/*
 * Abstract source that reports readiness and exposes primary, secondary and tertiary Payload
 * values.
 */
package unnamed;

public abstract class PayloadSource {
    public abstract boolean isReady();
    
    public abstract Payload getPrimary();
    
    public abstract Payload getSecondary();
    
    public abstract Payload getTertiary();
}
