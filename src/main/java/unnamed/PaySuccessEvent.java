package unnamed;

/**
 * Posted on the EventBus when a purchase made through MyPayActivity succeeds.
 */
public class PaySuccessEvent {
}
