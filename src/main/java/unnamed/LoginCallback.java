/*
 * After a successful login, starts the coin purchase on the owning dialog with whatever coinType
 * it holds at that moment.
 */
package unnamed;

public class LoginCallback implements LoginResultCallback {
    private final CoinNoAdDialog dialog;

    public LoginCallback(CoinNoAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.purchaseCoin(dialog.coinType);
    }

    @Override
    public void onResult(boolean result) {

    }
}
