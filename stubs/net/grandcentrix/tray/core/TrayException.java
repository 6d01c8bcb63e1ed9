// Stand-in for net.grandcentrix.tray.core.TrayException (Tray preferences library): only what this app calls.
package net.grandcentrix.tray.core;

public class TrayException extends Exception {
    public TrayException() {
    }

    public TrayException(String message) {
        super(message);
    }

    public TrayException(String message, Throwable cause) {
        super(message, cause);
    }
}
