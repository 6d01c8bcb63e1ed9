package unnamed;

/**
 * Passed, together with a ConfirmListener, to ConfirmPopupView by PopupDefaults.buildConfirm.
 */
public interface CancelListener {
    void onCancel();
}
