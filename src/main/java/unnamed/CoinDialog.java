/*
 * Builds and drives a modal prompt shown when the player lacks coins or, for reason 7, traffic. It
 * offers a rewarded ad, a coin pack or the pro product. The constructor inflates the views once.
 * Each showForReason call resets visibility, picks text, icon and cancelability from the reason
 * code, and rebinds the buttons before showing. The handlers log a click tagged with source, then
 * dismiss, start login or payment, or report to CoinDialogListener. The reason, source, message,
 * purchaseSku and cancelable fields persist between calls and are read later by those handlers.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.utils.MyApp;

import org.json.JSONObject;

public class CoinDialog {

    public Button buyProButton;
    public Button freeCoinButton;
    public ImageView closeView;
    public Dialog dialog;
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public AdBox adController;
    public CoinDialogListener listener;

    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * The most recent no-ad notice, kept so a repeated click on the grey free button can close it
     * before opening a fresh one.
     */
    public CoinNoAdDialog request;

    public Activity activity;

    /**
     * Code given to showForReason; it selects the dialog's text and close behaviour and is passed
     * back in every listener callback.
     */
    public int reason;
    public String source = "";
    public String message = "";
    /**
     * Coin product bought by the coin button; showForReason overwrites it only when some pack has
     * a valid price, otherwise it keeps its last value.
     */
    public String purchaseSku = ActionConstants.ACTION_COIN_1000;
    public TextView buyCoinView;
    public CountDownTimer countDownTimer;
    /**
     * Mirrors the dialog's own cancelable setting so the free-ad handlers know whether to dismiss
     * before reporting the ad watch.
     */
    public boolean cancelable = true;


    public CoinDialog(Activity activity, AdBox adController, CoinDialogListener listener) {
        this.activity = activity;
        this.adController = adController;
        this.listener = listener;
        dialog = new Dialog(activity, R.style.MySimpleAlertDialogStyle);
        dialog.setContentView(R.layout.dialog_coin);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Any dismissal of the dialog, by a button, the close icon or the system, reaches
        // onDismiss and so reports onCancel with the current reason.
        dialog.setOnDismissListener(this::onDismiss);

        iconView = dialog.findViewById(R.id.coin_dialog_icon);
        titleView = dialog.findViewById(R.id.coin_dialog_title);
        contentView = dialog.findViewById(R.id.coin_dialog_content);
        freeCoinButton = dialog.findViewById(R.id.coin_dialog_freeCoin1);
        freeCoinButton.setText(activity.getString(R.string.free_coin));

        buyProButton = dialog.findViewById(R.id.coin_dialog_buyPro);
        buyCoinView = dialog.findViewById(R.id.coin_dialog_buyCoin);
        progressBar = dialog.findViewById(R.id.coin_dialog_ProgressBar);
        progressText = dialog.findViewById(R.id.coin_dialog_ProgressText);
        closeView = dialog.findViewById(R.id.coin_dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_Close", source));
                // Closing reports onDismissed in addition to the onCancel sent by the dismiss
                // listener. onDismissed fires even if dismissDialog skipped the dismiss because
                // the activity is finishing.
                dismissDialog();
                listener.onDismissed(reason);
            }
        });
    }

    public void dismissDialog() {
        // The countdown is stopped before the activity check, so its ticks stop even when the
        // dismiss itself is skipped.
        cancelCountdown();
        if (activity == null || activity.isFinishing()) return;
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void clickClose() {
        // When no ad is ready, a should-show event is logged for the reason before closing, e.g.
        // ShouldShow_CoinDialog_3 for reason 3. The close then takes the same path as a tap on the
        // icon.
        if (!adController.isLoaded()) {
            Ps2Tracker.saveKeyValue(activity, "AD_ShlouldShow_Total", String.format("ShouldShow_CoinDialog_%d", reason));
        }
        closeView.performClick();
    }

    public int getReason() {
        return reason;
    }

    public void showForReason(int reason) {
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + CoinDialog.this.getClass().getSimpleName());
        // Every call starts from the cancelable, fully visible state, because an earlier call for
        // another reason may have locked the dialog or hidden views.
        dialog.setCancelable(true);
        cancelable = true;
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        this.reason = reason;
        // Reason 7 takes the traffic branch and skips the coin-price and button setup below. Its
        // message appends the formatted traffic limit to the localized prefix.
        if (reason == 7) {
            source = "MainActivity";
            message = activity.getString(R.string.flash_paly_traffic_limit) + AppUtils2.formatByteSizeFloat(RemoteConfigManager.getFlashplayTrafficLimit());
            iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_startgame_grey_56));
            dialog.setCancelable(false);
            cancelable = false;
            contentView.setText(message);
            bindTrafficButtons();
        } else {
            freeCoinButton.setText(activity.getString(R.string.free_coin));
            titleView.setText(activity.getString(R.string.no_enough_coin));
            // Reasons 1 to 4 each append the required coin cost to a localized prefix and lock the
            // dialog against back and outside taps. Reason 3 uses a fixed cost of 1.
            if (reason == 1) {
                source = "MainActivity";
                message = activity.getString(R.string.BootGameNeedCoin) + RemoteConfigManager.getCoinStartGame();
                iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_startgame_grey_56));
                dialog.setCancelable(false);
                cancelable = false;
            } else if (reason == 2) {
                source = "EmuActivity";
                message = activity.getString(R.string.LoadStateNeedCoin) + RemoteConfigManager.getCoinLoadState();
                iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_loadstate_grey_56));
                dialog.setCancelable(false);
                cancelable = false;
            } else if (reason == 3) {
                source = "EmuActivity";
                message = activity.getString(R.string.RotationNeedCoin) + "1";
                iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_rotation_on_grey_56));
                dialog.setCancelable(false);
                cancelable = false;
            } else if (reason == 4) {
                source = "EmuActivity";
                message = activity.getString(R.string.game_pause_back_need_coin) + RemoteConfigManager.getCoinPauseBack();
                iconView.setImageDrawable(activity.getDrawable(R.drawable.ic_game_pause));
                dialog.setCancelable(false);
                cancelable = false;
            } else if (reason == 5 ||
                    reason == 6){
                source = "MainActivity";
                iconView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                closeView.setVisibility(View.INVISIBLE);
                dialog.setCancelable(false);
                cancelable = false;
            }
            contentView.setText(message);

            // The coin button offers the first of the 200, 500 and 1000 packs whose raw price does
            // not start with "-". For example, if the 200 pack's price is "-1" and the 500 pack
            // has a real price, purchaseSku becomes the 500 pack. With no catalog or no valid
            // price, the label stays generic and purchaseSku keeps its earlier value.
            JSONObject products = ProductCatalog.getProductsJson();
            buyCoinView.setText(activity.getString(R.string.coin));
            if (products != null) {
                if (!ProductCatalog.getRawPrice(activity, ActionConstants.ACTION_COIN_200).startsWith("-")) {
                    purchaseSku = ActionConstants.ACTION_COIN_200;
                    buyCoinView.setText(activity.getString(R.string.coin200));
                } else if (!ProductCatalog.getRawPrice(activity, ActionConstants.ACTION_COIN_500).startsWith("-")) {
                    purchaseSku = ActionConstants.ACTION_COIN_500;
                    buyCoinView.setText(activity.getString(R.string.coin500));
                } else if (!ProductCatalog.getRawPrice(activity, ActionConstants.ACTION_COIN_1000).startsWith("-")) {
                    purchaseSku = ActionConstants.ACTION_COIN_1000;
                    buyCoinView.setText(activity.getString(R.string.coin1000));
                }
            }
            // The free button is bound first because it also settles the close icon and countdown.
            // The onLayoutReady hook runs before the purchase buttons are bound.
            bindFreeCoinButton();
            onLayoutReady();
            bindBuyProButton();
            bindBuyCoinButton();
        }
        if (activity!=null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public final void launchLogin() {
        Intent loginIntent = LoginNavigator.getLoggedIntent(activity);
        if (loginIntent != null) activity.startActivityForResult(loginIntent, 129);
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        listener.onCancel(reason);
    }

    public final void onBuyTrafficClick(View view) {
        MyApp.pendingCount = 1;
        Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_BuyTraffic", source));
        AppUtils2.emptyPlaceholder(activity, RemoteConfigManager.getFlashplayTrafficLimit());
    }

    public final void launchPayment(String sku) {
        Intent intent = MyPayActivity.buildPayIntent(activity, sku);
        // Payment starts for a result with request code 128, so the host activity receives the
        // outcome; a null intent launches nothing.
        if (intent != null) activity.startActivityForResult(intent, 128);
    }

    public final void updateCloseVisibility() {
        // Only reasons 3 and 4 change the close icon here. For reason 3 with an ad ready, the icon
        // hides while a ten-second countdown runs and reappears when it ends; without an ad it
        // shows at once. Reason 4 keeps it hidden.
        if (reason == 3) {
            if (adController.isLoaded()) {
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.INVISIBLE);
                startCountdown();
            } else {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
                cancelCountdown();
            }
        }else if (reason == 4){
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    public final void startCountdown() {
        // The timer is created once and reused; a running one is cancelled and restarted, so each
        // call gives a full ten seconds.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Seconds left come from integer division, e.g. 4300 ms left shows "4".
                    progressText.setText("" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    progressBar.setVisibility(View.INVISIBLE);
                    progressText.setVisibility(View.INVISIBLE);
                    closeView.setVisibility(View.VISIBLE);
                }
            };
        } else countDownTimer.cancel();
        countDownTimer.start();

    }

    public void bindBuyCoinButton() {
        buyCoinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buying coins needs a logged-in user; in the promo build, a session for which
                // UserSession.isQZone() is true counts as not logged in.
                if (!UserSession.isLoggedIn() || (AppConfig.isPromoBuild() && UserSession.isQZone())) {
                    {
                        Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_BuyCoin_NotLogged", source));
                        // The dialog is dismissed before login, so the dismiss listener's onCancel
                        // fires. Only the device-login path goes on to payment, and only on
                        // success; the promo path just opens login.
                        dialog.dismiss();
                        if (AppConfig.isPromoBuild()) {
                            launchLogin();
                        } else {
                            LoginManager.loginByDevice(activity, new LoginResultCallback() {
                                @Override
                                public void onResult(boolean ok) {
                                }

                                @Override
                                public void onSuccess() {
                                    launchPayment(purchaseSku);
                                }
                            });
                        }
                    }
                } else {
                    Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_BuyCoin", source));
                    dialog.dismiss();
                    launchPayment(purchaseSku);
                }
            }
        });
    }

    public final void cancelCountdown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public void bindBuyProButton() {
        // Purchase state is refreshed before the price text is read, and each click reads the
        // purchase mode at tap time. Mode 1 goes through login, mode 2 pays directly, and any
        // other mode does nothing. Unlike the coin button, this leaves the dialog open.
        PurchaseState.refresh(activity);
        buyProButton.setText(PurchaseState.getPriceText());
        buyProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mode = PurchaseState.getPurchaseMode();
                if (mode == 1) {
                    Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_BuyPro_NotLogged", source));
                    if (AppConfig.isPromoBuild()) {
                        launchLogin();
                    } else {
                        LoginManager.loginByDevice(activity, new LoginResultCallback() {
                            @Override
                            public void onResult(boolean ok) {
                            }

                            @Override
                            public void onSuccess() {
                                launchPayment(ActionConstants.PRODUCT_PRO);
                            }
                        });
                    }
                } else if (mode == 2) {
                    Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_BuyPro", source));
                    launchPayment(ActionConstants.PRODUCT_PRO);
                }
            }
        });
    }

    public void bindFreeCoinButton() {
        // Without an ad controller nothing is rebound, so the free button keeps its previous
        // handler and the close icon stays as it was.
        if (adController == null) return;
        LogUtil.logError("xxx8", "CoinDialog::updateButtonFreeCoin1");
        // Ad readiness is read once, right after load, so the button colour and handler reflect
        // that moment until the next show.
        adController.load();
        if (adController.isLoaded()) {
            freeCoinButton.setBackgroundResource(R.drawable.my_button_green);
            freeCoinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_FreeCoin1", source));
                    Ps2Tracker.saveKeyValue(activity, "AD_ShlouldShow_Total", String.format("ShouldShow_CoinDialog_%d", reason));
                    // Locked dialogs stay open while the ad is watched; the listener decides what
                    // happens afterwards.
                    if (cancelable) dialog.dismiss();
                    listener.onAdWatch(reason);
                }
            });
        } else {
            freeCoinButton.setBackgroundResource(R.drawable.my_button_grey);
            freeCoinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any no-ad notice still open is closed with dismiss3 before a new one
                    // replaces it, so repeated taps keep a single notice.
                    if (request != null && request.isShowing()) {
                        request.dismiss3();
                    }
                    request = null;
                    request = new CoinNoAdDialog(activity);
                    request.show();
                    Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_FreeCoin1_NotAvail", source));
                }
            });
        }
        if (reason == 5 ||
                reason == 6) {
            closeView.setVisibility(View.VISIBLE);

        }
        updateCloseVisibility();
    }

    /**
     * Empty hook called by showForReason between binding the free button and the purchase buttons;
     * subclasses can override it.
     */
    public void onLayoutReady() {
    }

    public void bindTrafficButtons() {
        // Traffic variant of bindFreeCoinButton with the same ad-readiness check. It relabels all
        // three controls, routes the buy button to onBuyTrafficClick and opens the no-ad notice
        // with showForType(7).
        if (adController == null) return;
        LogUtil.logError("flashPlay", "CoinDialog::tryStartEmu_FreeTraffic");
        titleView.setText(R.string.your_traffic_insufficient);
        freeCoinButton.setText(R.string.free_traffic);
        buyCoinView.setText(R.string.purchase_traffic_title);
        buyCoinView.setOnClickListener(this::onBuyTrafficClick);
        adController.load();
        if (adController.isLoaded()) {
            freeCoinButton.setBackgroundResource(R.drawable.my_button_green);
            freeCoinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApp.pendingCount = 1;
                    Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_FreeTraffic", source));
                    Ps2Tracker.saveKeyValue(activity, "AD_ShlouldShow_Total", String.format("ShouldShow_CoinDialog_%d", reason));
                    if (cancelable) dialog.dismiss();
                    listener.onAdWatch(reason);
                }
            });
        } else {
            freeCoinButton.setBackgroundResource(R.drawable.my_button_grey);
            freeCoinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (request != null && request.isShowing()) {
                        request.dismiss3();
                    }
                    request = null;
                    request = new CoinNoAdDialog(activity);
                    request.showForType(7);
                    Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_CoinDialog_FreeTraffic_NotAvail", source));
                }
            });
        }
        closeView.setVisibility(View.VISIBLE);
        updateCloseVisibility();
    }

    /**
     * Callbacks carry the reason of the current showing. onCancel comes on any dismissal,
     * onAdWatch when a ready ad is chosen, and onDismissed when the close icon is tapped.
     */
    public interface CoinDialogListener {
        void onCancel(int reason);

        void onAdWatch(int reason);

        void onDismissed(int reason);
    }
}
