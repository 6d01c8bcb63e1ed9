package unnamed;

/**
 * The same helpers as AppUtils2 (toasts, dialogs, badges, clipboard, screen, prefs, QR url parts)
 * under the name some callers use; every member is inherited from it.
 */
public abstract class StringUtils2 extends AppUtils2 {
}
