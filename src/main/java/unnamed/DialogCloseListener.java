/*
 * Closes the archive detail dialog when the no-ROM notice from one-key play is either dismissed or
 * confirmed, so both outcomes end it.
 */
package unnamed;

public class DialogCloseListener implements NoticeDialog.NoticeListener {
    private final ArchiveDetailDialog archiveDialog;

    public DialogCloseListener(ArchiveDetailDialog archiveDialog) {
        this.archiveDialog = archiveDialog;
    }

    @Override
    public void onDismiss() {
        this.archiveDialog.dismissArchiveDialog();
    }

    @Override
    public void onConfirm() {
        this.archiveDialog.dismissArchiveDialog();
    }
}
