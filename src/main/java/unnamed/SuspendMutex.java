/*
 * Coordinates a single suspended waiter with a signaller through one atomically updated state
 * field. The field is null while the slot is free, the none marker after allocate, the pending
 * marker after makePending, or the waiting CancellableContinuationImpl while awaitPending is
 * suspended. makePending either records a signal or resumes the waiter. awaitPending either
 * suspends or returns at once if a signal is already recorded, and takePending consumes a recorded
 * signal.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SuspendMutex extends FlowSlot<SharedState> {
    /**
     * The updater finds the field by its literal name, so renaming _state$volatile makes class
     * initialisation fail.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SuspendMutex.class,
            Object.class, "_state$volatile");
    private volatile Object _state$volatile;

    public static final AtomicReferenceFieldUpdater stateUpdater() {
        return getStateUpdater();
    }

    public static final AtomicReferenceFieldUpdater getStateUpdater() {
        return STATE_UPDATER;
    }

    /** Resets the slot and tells whether it was marked pending. */
    public final boolean takePending() {
        Object previous = getStateUpdater().getAndSet(this, FlowStateMarkers.none());
        return previous == FlowStateMarkers.pending();
    }

    @Override
    public boolean allocate(SharedState state) {
        // A non-null state means the slot is already in use, so allocation is refused.
        if (getStateUpdater().get(this) != null) {
            return false;
        }
        getStateUpdater().set(this, FlowStateMarkers.none());
        return true;
    }

    @Override
    public Continuation[] free(SharedState state) {
        getStateUpdater().set(this, null);
        return FlowSlotResumes.EMPTY;
    }

    /** Suspends until the slot is marked pending, unless it already was. */
    public final Object awaitPending(Continuation continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(
                ContinuationInterceptors.intercepted(continuation), 1);
        cancellable.initCancellability();
        // The CAS succeeds only from the none marker. If a signal is already pending, the
        // continuation is resumed at once and the pending marker stays in place for takePending.
        if (!stateUpdater().compareAndSet(this, FlowStateMarkers.none(), cancellable)) {
            cancellable.resumeWith(ContinuationResult.of(Unit.INSTANCE));
        }
        Object result = cancellable.getResult();
        if (result == SuspensionMarker.value()) {
            DebugProbeHooks.probeCoroutineSuspended(continuation);
        }
        if (result == SuspensionMarker.value()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /** Marks the slot pending, or resumes the waiter suspended in it. */
    public final void makePending() {
        AtomicReferenceFieldUpdater updater = getStateUpdater();
        while (true) {
            Object state = updater.get(this);
            // A freed slot or one that is already pending needs no change, so repeated calls
            // collapse into a single signal.
            if (state == null || state == FlowStateMarkers.pending()) {
                return;
            }
            if (state != FlowStateMarkers.none()) {
                // Swapping the waiter back to none before resuming it means only one caller can
                // resume that continuation; a CAS that loses rereads the state and tries again.
                if (getStateUpdater().compareAndSet(this, state, FlowStateMarkers.none())) {
                    Continuation waiter = (CancellableContinuationImpl) state;
                    waiter.resumeWith(ContinuationResult.of(Unit.INSTANCE));
                    return;
                }
                continue;
            }
            if (getStateUpdater().compareAndSet(this, state, FlowStateMarkers.pending())) {
                break;
            }
        }
    }
}
