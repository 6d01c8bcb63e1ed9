/*
 * Casts any object to android.os.OutcomeReceiver; an object of another type throws
 * ClassCastException.
 */
package unnamed;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverCompat {
    public static OutcomeReceiver asOutcomeReceiver(Object outcomeReceiverCompat) {
        return (OutcomeReceiver) outcomeReceiverCompat;
    }
}
