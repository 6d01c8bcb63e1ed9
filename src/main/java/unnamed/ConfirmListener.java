/*
 * Single no-argument callback; buildConfirm hands one to ConfirmPopupView together with a cancel
 * listener.
 */
package unnamed;

public interface ConfirmListener {
    void onConfirm();
}
