/*
 * Packages a target, a one-byte code and an argument so that a later run hands all three to
 * ParcelableListenerWrapper.dispatchStatic.
 */
package unnamed;

public class CallbackTask implements Runnable {

    public final ParcelableListenerWrapper target;

    public final byte code;

    public final Object argument;

    public CallbackTask(ParcelableListenerWrapper target, byte code, Object argument) {
        this.target = target;
        this.code = code;
        this.argument = argument;
    }

    @Override
    public void run() {
        ParcelableListenerWrapper.dispatchStatic(target, code, argument);
    }
}
