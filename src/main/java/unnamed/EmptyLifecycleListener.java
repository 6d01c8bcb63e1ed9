/*
 * Implements onStart, onStop and onDestroy of StateListenerHolder with empty bodies, so an
 * instance reacts to none of these calls.
 */
package unnamed;

public class EmptyLifecycleListener implements StateListenerHolder {
    @Override // unnamed.StateListenerHolder
    public void onStart() {
    }

    @Override // unnamed.StateListenerHolder
    public void onStop() {
    }

    @Override // unnamed.StateListenerHolder
    public void onDestroy() {
    }
}
