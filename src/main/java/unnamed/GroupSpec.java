package unnamed;

/**
 * How update notifications would be grouped. None is configured: NotificationConfig.getGroupSpec
 * answers null, and nothing reads one.
 */
public class GroupSpec {
}
