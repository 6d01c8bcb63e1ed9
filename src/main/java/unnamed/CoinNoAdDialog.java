/*
 * Shows a coin pack offer, or through showForType a traffic offer, in a dialog that both show
 * paths make non-cancelable. show() picks the pack and binds the buy button. A logged-in buy opens
 * the pay screen; otherwise login runs first, and a device login resumes the purchase through
 * LoginCallback with the current coinType. Each buy click is logged under an event name built from
 * source.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.utils.MyApp;

public class CoinNoAdDialog {
    public Activity activity;
    public Dialog dialog;
    public ImageView closeButton;
    public Button buyButton;
    public TextView contentText;
    /**
     * Coin pack sent to the pay screen. show() may replace it, and LoginCallback reads it after a
     * device login.
     */
    public String coinType = ActionConstants.ACTION_COIN_200;
    /**
     * Inserted into tracking names: with source "home" a logged-in buy records
     * "click_home_CoinNoADDialog_BuyCoin", and the empty default yields
     * "click__CoinNoADDialog_BuyCoin".
     */
    public String source = "";


    public CoinNoAdDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity, R.style.MySimpleAlertDialogStyle);
        this.dialog.setContentView(R.layout.dialog_coin_no_ad);
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.contentText = ((TextView) this.dialog.findViewById(R.id.coin_dialog_content));
        contentText.setText(activity.getString(R.string.no_ad, MyApp.sessionInfo.getName()));
        buyButton = ((Button) this.dialog.findViewById(R.id.coin_dialog_buyCoin));
        closeButton = ((ImageView) this.dialog.findViewById(R.id.coin_dialog_close));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });
    }

    public void bindBuyClick() {
        // Only show() calls this, and showForType installs its own handler, so the button's action
        // depends on which entry point ran last.
        buyButton.setOnClickListener(view -> onBuyCoinClick(view));
    }

    public final void onBuyTrafficClick(View view) {
        dismiss3();
        Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_BuyTraffic", source));
        AppUtils2.emptyPlaceholder(activity, RemoteConfigManager.getFlashplayTrafficLimit());
    }

    public void dismiss3() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void startLoginForResult() {
        Intent intent = LoginNavigator.getLoggedIntent(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, 129);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public final void onBuyCoinClick(View view) {
        // Login comes first when no user is logged in, and also in the promo build when
        // UserSession.isQZone() is true, so that session is handled like a logged-out one.
        if (!UserSession.isLoggedIn() || (AppConfig.isPromoBuild() && UserSession.isQZone())) {
            Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinNoADDialog_BuyCoin_NotLogged", source));
            dismiss3();
            // The promo build opens the login screen for a result and stops here. Otherwise a
            // device login starts, and its callback buys coinType on success.
            if (AppConfig.isPromoBuild()) {
                startLoginForResult();
                return;
            }

            LoginManager.loginByDevice(activity, new LoginCallback(this));
        } else {
            Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinNoADDialog_BuyCoin", source));
            dismiss3();
            purchaseCoin(coinType);

        }
    }

    public final void purchaseCoin(String coinType) {
        Intent intent = MyPayActivity.buildPayIntent(activity, coinType);
        if (intent != null) {
            // Request code 128 marks the pay result and 129 the login result, so the host
            // activity's onActivityResult can tell them apart.
            activity.startActivityForResult(intent, 128);
        }
    }

    public void show() {
        dialog.setCancelable(false);

        closeButton.setVisibility(View.VISIBLE);

        UserSession.isLoggedIn();
        // Picks the first of the 200, 500 and 1000 packs whose raw price does not start with "-".
        // If the catalog JSON is null or all three prices start with "-", coinType and the button
        // label keep their previous values.
        if (ProductCatalog.getProductsJson() != null) {
            if (!ProductCatalog.getRawPrice(activity, ActionConstants.ACTION_COIN_200).startsWith("-")) {
                coinType = ActionConstants.ACTION_COIN_200;
                buyButton.setText(activity.getString(R.string.coin200));
            } else if (!ProductCatalog.getRawPrice(activity, ActionConstants.ACTION_COIN_500).startsWith("-")) {
                coinType = ActionConstants.ACTION_COIN_500;
                buyButton.setText(activity.getString(R.string.coin500));
            } else if (!ProductCatalog.getRawPrice(activity, ActionConstants.ACTION_COIN_1000).startsWith("-")) {
                coinType = ActionConstants.ACTION_COIN_1000;
                buyButton.setText(activity.getString(R.string.coin1000));
            }
        }

        bindBuyClick();
        dialog.show();
    }

    public void showForType(int showTheme) {
        // Only value 7 does anything; any other value leaves the dialog hidden and unchanged.
        if(7 == showTheme) {
            dialog.setCancelable(false);
            closeButton.setVisibility(View.VISIBLE);
            contentText.setText(R.string.no_ad_free_traffic);
            buyButton.setText(R.string.purchase_traffic_title);
            buyButton.setOnClickListener(v -> onBuyTrafficClick(v));
            dialog.show();
        }
    }
}
