/*
 * Holds one ResultCallback2 in a final field, and toString prints it inside WaiterEB(...).
 */
package unnamed;

public final class WaiterEvent {

    public final ResultCallback2 event;

    public WaiterEvent(ResultCallback2 event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + event + ")";
    }
}
