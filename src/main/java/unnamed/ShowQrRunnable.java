/*
 * UI-thread step that opens the QR dialog with the two code strings, reading payType from the
 * PayQrDialog that ResponseHandler has just filled in.
 */
package unnamed;

public class ShowQrRunnable implements Runnable {
    public final ResponseHandler handler;
    public final String wxCode;
    public final String aliCode;

    public ShowQrRunnable(final ResponseHandler handler, final String wxCode, final String aliCode){
        this.handler = handler;
        this.wxCode = wxCode;
        this.aliCode = aliCode;
    }

    @Override
    public void run() {
        this.handler.callback.owner.showQrDialog(this.handler.callback.owner.payType, this.wxCode, this.aliCode);
    }
}
