/*
 * Constructors that forward to MemberReference; the five-argument form passes
 * CallableReference.NO_RECEIVER in place of a bound receiver.
 */
package unnamed;

public abstract class ReceiverEvent extends MemberReference {
    public ReceiverEvent(int i, Class cls, String str, String str2, int i2) {
        super(i, CallableReference.NO_RECEIVER, cls, str, str2, i2);
    }

    public ReceiverEvent(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }
}
