package unnamed;

/**
 * Posted on the default EventBus after a non-device login has been accepted.
 */
public final class LoginSuccessEvent {
}
