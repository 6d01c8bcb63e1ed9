// Stand-in for net.grandcentrix.tray.core.ItemNotFoundException (Tray preferences library): only what this app calls.
package net.grandcentrix.tray.core;

/**
 * Thrown when a key has no stored item.
 */
public class ItemNotFoundException extends TrayException {
    public ItemNotFoundException() {
    }

    public ItemNotFoundException(String message) {
        super(message);
    }
}
