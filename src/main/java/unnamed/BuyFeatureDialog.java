/*
 * A reusable purchase prompt built on one Dialog whose views are looked up once in the constructor
 * and then reconfigured for each feature type. A caller invokes show, which fetches the product
 * catalog first if it is missing and then runs configure. configure resets shared view state,
 * fills in feature-specific text and icons, calls refreshContent to set prices and bind purchase
 * buttons, and finally shows and tracks the dialog. Button handlers either start a login activity
 * (request code 129) or a payment activity (request code 128), so the results arrive in the host
 * activity. The feature, source and listener fields carry state from configure to the click
 * handlers and to the dismiss callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.LoggedActivity2;
import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.utils.MyApp;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One instance holds one dialog and can be shown again for a different feature, so every configure
 * call must undo view changes made for the previous feature.
 */
public class BuyFeatureDialog {

    /**
     * Feature codes passed to show and reported back to the listener; 0 matches none of them and
     * is the value consumeFeatureType leaves behind.
     */
    public static final int FEATURE_PRO = 1, FEATURE_RECOMMEND_PRO = 2, FEATURE_BUY_PRO = 3,
            FEATURE_BUY_GAMEPAD = 4, FEATURE_BUY_DELETE = 5,
            FEATURE_BUY_SAVEFILE4 = 6, FEATURE_BUY_SAVEFILE10 = 7,
            FEATURE_MEMORY_CARD = 8, FEATURE_COINS = 9, FEATURE_X2_SLOTS = 10;
    public Activity activity;
    public Dialog dialog;
    public TextView contentTv, commonTv, titleTv;
    public Button buyProBtn, buyFeatureBtn, ignoreBtn;
    public ImageView iconIv;
    /**
     * Current feature code, set by configure and read by the click, dismiss, tracking and refresh
     * methods; it stays set after the dialog closes until consumeFeatureType clears it.
     */
    public int feature;
    public OnFeatureSelectedListener listener;
    public TextView memberAgreement;
    public TextView proPriceNow, proPriceOri, prToDis;
    public RelativeLayout layout_buy_pro;
    public ImageView btnClose;
    /**
     * Caller-supplied label inserted into the tracking keys, for example a source of "menu" gives
     * "click_menu_BuyFeatureDialog_BuyPro".
     */
    public String source;
    /**
     * Coin pack bound to the purchase button for FEATURE_COINS; configure may replace it, and if
     * no pack has a usable price it keeps its previous value, which starts as the 1000-coin pack.
     */
    public String selectedCoinProductId = ActionConstants.COIN_1000;
    /**
     * Builds the dialog once and caches its views; click listeners for the pro price area and buy
     * button are attached later by refreshPrices, and the feature button by bindBuyDeleteAction.
     */
    public BuyFeatureDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.MySimpleAlertDialogStyle);
        dialog.setContentView(R.layout.dialog_buyfeature);
        // A transparent window background lets the layout's own rounded or custom background show,
        // while the 0.8 dim darkens the screen behind it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setDimAmount(0.8f);
        btnClose = dialog.findViewById(R.id.btn_close);
        // The close button is shown only when the feature-disabled flag is set; otherwise it is
        // hidden.
        if (BehaviourUtil.isFeatureDisabled()) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
        // cancel also dismisses the dialog, so a close tap ends in onDismissed and the listener is
        // notified.
        btnClose.setOnClickListener(this::onCloseClicked);
        titleTv = dialog.findViewById(R.id.dialog_buyfeature_title);
        contentTv = dialog.findViewById(R.id.dialog_buyfeature_content);
        iconIv = dialog.findViewById(R.id.dialog_buyfeature_icon);
        commonTv = dialog.findViewById(R.id.dialog_buyfeature_content_common);
        buyProBtn = dialog.findViewById(R.id.dialog_buyfeature_buyPro);
        buyFeatureBtn = dialog.findViewById(R.id.dialog_buyfeature_buyFeature);
        ignoreBtn = dialog.findViewById(R.id.dialog_buyfeature_ignore);
        layout_buy_pro = dialog.findViewById(R.id.layout_buy_pro_inner);
        // The pro name label inside the pro layout is hidden because the dialog title already
        // carries the heading.
        TextView pro_name = layout_buy_pro.findViewById(R.id.buy_pro_name);
        pro_name.setVisibility(View.GONE);
        proPriceNow = dialog.findViewById(R.id.buy_pro_price_now_tv);
        proPriceOri = dialog.findViewById(R.id.buy_pro_price_ori_tv);
        // setFlags replaces every paint flag, so anti-aliasing has to be listed again alongside
        // strike-through to keep the text smooth.
        proPriceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 0x11
        prToDis = dialog.findViewById(R.id.buy_pro_price_discount_tv);
        memberAgreement = dialog.findViewById(R.id.dialog_member_agreement);

        // The membership agreement link is made visible only for one brand value; INVISIBLE rather
        // than GONE keeps its space in the layout for all other brands.
        if (!AppConfig.getBrand().equals("Oppo")) {
            memberAgreement.setVisibility(View.INVISIBLE);
        } else {
            memberAgreement.setVisibility(View.VISIBLE);
        }
        Context context = dialog.getContext();
        String memberTxt = context.getString(R.string.string_membership_agreement);
        // The agreement text is wrapped in a bold HTML anchor so it renders as a tappable link
        // once parsed by Html.fromHtml.
        String htmlText = "<b><a href=\"" + AppConfig.getMembershipUrl() + "\">" + memberTxt + "</a></b>";
        memberAgreement.setText(AppUtils2.replaceUrlSpans(activity, Html.fromHtml(htmlText)));
        // Without LinkMovementMethod the link spans would draw but taps on them would do nothing.
        memberAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        ignoreBtn.setOnClickListener(this::onIgnoreClicked);
        // Every dismissal, whether from a button, cancel or dismiss(), reports the current feature
        // to the listener.
        dialog.setOnDismissListener(this::onDismissed);
    }

    /**
     * Decides whether a buy-pro warning should appear, using a remote setting: values of -2 or
     * less never show it, 0 always shows it, -1 shows it once per calendar day, and any positive
     * value n shows it on every (n+1)-th call. Paid users, and licensed users of the special
     * build, never see it.
     */
    public static boolean shouldShowWarning() {
        if ((AppConfig.isSpecialBuild() && UserSession.isLicenseOk()) || UserSession.isPaid()) {
            return false;
        }

        long proType = RemoteConfigManager.getShowBuyProType();

        if (proType <= -2) return false;
        // Returning early for 0 means the call counter is not advanced in that mode.
        if (proType == 0) return true;

        if (proType == -1) {
            // At most once per day
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentDate = dateFormat.format(new Date());
            String lastDisplayDate = MyApp.getDataStore().getString("WarnLeve26", "");

            if (lastDisplayDate.equals(currentDate)) {
                return false;
            }

            // The day is stored before returning true, so a second call on the same day returns
            // false even if the first warning was never shown.
            MyApp.getDataStore().putString("WarnLeve26", currentDate);
            return true;
        } else {
            // Every (proType + 1)-th call
            int currentCount = MyApp.getDataStore().getInt("WarnLeve27", 0) + 1;
            MyApp.getDataStore().putInt("WarnLeve27", currentCount);
            return currentCount % (proType + 1) == 0;
        }
    }

    /**
     * Reports the feature to the listener without closing the dialog; the ignore button is visible
     * and enabled only for FEATURE_MEMORY_CARD.
     */
    public final void onIgnoreClicked(View v) {
        if (listener != null) {
            listener.onFeatureSelected(feature);
        }
    }

    public final void onCloseClicked(View view) {
        dialog.cancel();
    }

    /**
     * Runs on every dismissal, so the listener may be called twice when onIgnoreClicked fires
     * before the dialog is dismissed.
     */
    public final void onDismissed(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onFeatureSelected(feature);
        }
    }

    public final void onBuyProButtonClicked(View view) {
        handleBuyProClick();
    }

    /**
     * When true, a pro click only starts the login screen and skips the purchase-mode check
     * entirely.
     */
    public boolean loginPending = false;

    public final void onProLayoutClicked(View view) {
        handleBuyProClick();
    }

    /**
     * Shared handler for both the pro price area and the pro buy button. Purchase mode 1 is the
     * not-logged-in path, which either sends the user to login or logs in by device and then opens
     * payment. Mode 2 opens payment directly, choosing the cross-country product when that flag is
     * set. Any other mode launches nothing.
     */
    public final void handleBuyProClick() {
        if (loginPending) {
            startLogin();
            return;
        }

        int mode = PurchaseState.getPurchaseMode();
        if (mode == 1) {
            Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_BuyFeatureDialog_BuyPro_NotLogged", source));
            // In the promo build a user who is not logged in, or is logged in through QZone, must
            // go through the full login screen instead of device login.
            if (AppConfig.isPromoBuild() && (!UserSession.isLoggedIn() || UserSession.isQZone())) {
                startLogin();
            } else {
                // Payment opens only from onSuccess; onResult is left empty, so a failed device
                // login leaves the dialog as it was.
                LoginManager.loginByDevice(activity, new LoginResultCallback() {
                    @Override
                    public void onSuccess() {
                        Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_BuyFeatureDialog_BuyPro", source));
                        openPayActivity(ActionConstants.PRO_PRODUCT);
                    }

                    @Override
                    public void onResult(boolean success) {
                    }
                });
            }
        } else if (mode == 2) {
            Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_BuyFeatureDialog_BuyPro", source));
            openPayActivity(UserSession.isCrossCountryPay() ? ActionConstants.PRO_PRODUCT_CROSS_COUNTRY : ActionConstants.PRO_PRODUCT);
        }
        buyProBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PurchaseState.getPurchaseMode() == 1) {
                    Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_BuyFeatureDialog_BuyPro_NotLogged", source));
                    if (AppConfig.isPromoBuild() && (!UserSession.isLoggedIn() || UserSession.isQZone())) {
                        startLogin();
                        return;
                    }
                    LoginManager.loginByDevice(activity, new LoginResultCallback() {
                        @Override
                        public void onSuccess() {
                            Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_BuyFeatureDialog_BuyPro", source));
                            openPayActivity(ActionConstants.PRO_PRODUCT);
                        }

                        @Override
                        public void onResult(boolean success) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Dismissing a dialog whose activity is finishing can throw, so the call is skipped in that
     * case and when the dialog is not showing.
     */
    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns the current feature and resets it to 0, so later tracking and refresh calls match no
     * feature branch until configure sets a new one.
     */
    public int consumeFeatureType() {
        int type = feature;
        feature = 0;
        return type;
    }

    /**
     * Sends one click event named after the current feature; a feature of 0 or an unknown code
     * sends nothing.
     */
    public final void trackFeatureClick() {
        if (feature == FEATURE_PRO) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_Pro");
        } else if (feature == FEATURE_RECOMMEND_PRO) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_RecommendPro");
        } else if (feature == FEATURE_BUY_PRO) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_UpgradePro");
        } else if (feature == FEATURE_BUY_GAMEPAD) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_Gamepad");
        } else if (feature == FEATURE_BUY_DELETE) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_DeleteContent");
        } else if (feature == FEATURE_BUY_SAVEFILE4) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_Savefile4");
        } else if (feature == FEATURE_BUY_SAVEFILE10) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_Savefile10");
        } else if (feature == FEATURE_MEMORY_CARD) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_MemoryCard");
        }else if (feature == FEATURE_COINS) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_Coin");
        }
        else if (feature == FEATURE_X2_SLOTS) {
            Ps2Tracker.saveKeyValue(activity, "click", "clickBuyFeature_Advanced");
        }
    }

    /**
     * If the host is already a LoggedActivity2, the login intent is started for result with
     * request code 129 so the host can react when login finishes; a null intent means nothing is
     * launched. Other hosts just launch LoggedActivity2.
     */
    public final void startLogin() {
        if (activity instanceof LoggedActivity2) {
            Intent intent = LoginNavigator.getLoggedIntent(activity);
            if (intent != null) {
                activity.startActivityForResult(intent, 129);
            }
        } else {
            ActivityLauncher.launch(activity, LoggedActivity2.class);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Nothing is shown on restricted channels. If the product catalog has not been loaded,
     * configure runs only after a successful fetch; on a fetch failure the dialog is never
     * configured or shown and the listener is not stored.
     */
    public void show(final int featureType, String source, String contentSuffix, OnFeatureSelectedListener listener) {
        if (AppConfig.isRestrictedChannel()) {
            return;
        }
        if (ProductCatalog.getProductsJson() == null) {
               ProductCatalog.fetchProducts(activity, 0, new ProductCatalog.ProductsCallback() {
                   @Override
                   public void onSuccess() {
                       LogUtil.logError("xxx8", "onProductsFetchSuccess");
                       configure(featureType, source, contentSuffix, listener);
                   }

                   @Override
                   public void onFailure() {
                       LogUtil.logError("xxx8", "onProductsFetchFail");
                   }
               });

        } else {
            configure(featureType, source, contentSuffix, listener);
        }
    }

    /**
     * Shows a separate confirmation dialog only for FEATURE_BUY_SAVEFILE10; other feature codes do
     * nothing. Its positive button carries the display price and opens payment for the save-file
     * product.
     */
    public void showSavefileUnlockDialog(final int featureType) {
        if (featureType == FEATURE_BUY_SAVEFILE10) {
            final String priceKey = ActionConstants.SAVEFILE10_PRICE_KEY;
            final String productId = ActionConstants.SAVEFILE10_PRODUCT;
            final String price_text = ProductCatalog.getDisplayPrice(activity, priceKey);
            String purchaseText = activity.getString(R.string.YesPurchaseIt) + " " +
                    price_text;
            Dialog dialog = new AlertDialog.Builder(activity, R.style.MySimpleAlertDialogStyle)
                    .setTitle(R.string.BuyFeatureDialog_UnlockNext_title) // Title
                    .setMessage(R.string.BuyFeatureDialog_UnlockNext_content_savefile10) // Message
                    .setPositiveButton(purchaseText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // source comes from the most recent configure call and is null if this
                            // dialog was never configured.
                            Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_BuyFeatureDialog_BuyNext_Savefile10", source));
                            dialog.dismiss();
                            openPayActivity(productId);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false) // Set dialog as non-cancelable
                    .create();
            // The same finishing-activity guard as dismiss prevents showing a window on an
            // activity that is going away.
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Request code 128 marks payment results in the host activity's onActivityResult; a null
     * intent from the pay builder means no activity is started.
     */
    public final void openPayActivity(String productId) {
        Intent payIntent = MyPayActivity.buildPayIntent(activity, productId);
        if (payIntent != null) {
            activity.startActivityForResult(payIntent, 128);
        }
    }

    /**
     * Applies the feature's content to the shared views, then refreshes prices and buttons, shows
     * the dialog, and records a tracking click. Tracking runs even when the finishing-activity
     * guard stops the dialog from showing.
     */
    public void configure(int featureType, String source, String contentSuffix, OnFeatureSelectedListener listener) {
        // These fields must be set before refreshContent and the button listeners run, because
        // they read feature and source when invoked.
        this.feature = featureType;
        this.source = source;
        this.listener = listener;

        // Default setup
        titleTv.setText(R.string.BuyFeatureDialog_title);
        iconIv.setVisibility(View.VISIBLE);
        commonTv.setText(R.string.BuyFeatureDialog_content_common);
        commonTv.setVisibility(View.VISIBLE);
        buyFeatureBtn.setVisibility(View.VISIBLE);
        buyFeatureBtn.setTextColor(ContextCompat.getColor(activity, R.color.white));
        buyFeatureBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        buyFeatureBtn.setEnabled(true);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) buyProBtn.getLayoutParams();
        // The buy-pro button is centered unless the ignore button is shown for memory cards, so
        // the two buttons can sit side by side in that case.
        if (featureType == FEATURE_MEMORY_CARD) {
            // Remove the rule that centers it horizontally
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            ignoreBtn.setVisibility(View.VISIBLE);
            ignoreBtn.setEnabled(true);
        } else {
            // Add the rule to center it horizontally
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ignoreBtn.setVisibility(View.GONE);
            ignoreBtn.setEnabled(false);
        }
        // Apply the updated layout params to your Button
        buyProBtn.setLayoutParams(params);
        commonTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        if (featureType == FEATURE_PRO) {
            // contentSuffix replaces the default pro text rather than being appended, and it must
            // not be null because isEmpty is called on it.
            if (contentSuffix.isEmpty()) {
                contentTv.setText(activity.getString(R.string.BuyFeatureDialog_content_pro));
            } else {
                contentTv.setText(contentSuffix);
            }
            iconIv.setVisibility(View.GONE);
            commonTv.setVisibility(View.GONE);
            buyFeatureBtn.setVisibility(View.GONE);
        } else if (featureType == FEATURE_RECOMMEND_PRO) {
            titleTv.setText(R.string.BuyFeatureDialog_RecommendPro_title);
            contentTv.setText(activity.getString(R.string.BuyFeatureDialog_RecommendPro_content));
            iconIv.setVisibility(View.GONE);
            commonTv.setVisibility(View.GONE);
            buyFeatureBtn.setVisibility(View.GONE);
        } else if (featureType == FEATURE_BUY_PRO){
            // Both upgrade variants hide the icon, common text and feature button. The
            // cross-country text always shows the original and current pro prices. The normal text
            // adds the current price only when a discount percent exists.
            if (UserSession.isCrossCountryPay()) {
                titleTv.setText(R.string.cross_country_pay);
                iconIv.setVisibility(View.GONE);
                commonTv.setVisibility(View.GONE);
                buyFeatureBtn.setVisibility(View.GONE);
                String price = PurchaseState.getOriginalPrice();
                String priceCN = PurchaseState.getProPrice();

                String message = activity.getString(R.string.cross_country_pay) + "\n"
                        + activity.getString(R.string.BuyFeatureDialog_UpgradePro_content1)
                        + String.format(" %s. ", price)
                        + activity.getString(R.string.BuyFeatureDialog_UpgradePro_content2)
                        + String.format(" %s.",priceCN);
                contentTv.setText(message);
            } else{
                titleTv.setText(R.string.BuyFeatureDialog_UpgradePro_title);
                iconIv.setVisibility(View.GONE);
                commonTv.setVisibility(View.GONE);
                buyFeatureBtn.setVisibility(View.GONE);
                String price = PurchaseState.getOriginalPrice();

                String message = activity.getString(R.string.BuyFeatureDialog_UpgradePro_content0)
                        + "\n"+activity.getString(R.string.BuyFeatureDialog_UpgradePro_content1)
                        + String.format(" %s. ", price);

                if (!TextUtils.isEmpty(PurchaseState.getDiscountPercent())) {
                    String priceCN = PurchaseState.getProPrice();
                    message +=  activity.getString(R.string.BuyFeatureDialog_UpgradePro_content2)
                            +String.format(" %s.", priceCN);
                }
                contentTv.setText(message);
            }
        } else if (featureType == FEATURE_BUY_GAMEPAD) {
            contentTv.setText(activity.getString(R.string.BuyFeatureDialog_content_gamepad));
            iconIv.setImageDrawable(activity.getDrawable(R.drawable.ic_gamepad_grey_56));
        } else if (featureType == FEATURE_BUY_DELETE) {
            contentTv.setText(activity.getString(R.string.BuyFeatureDialog_content_delete));
            iconIv.setImageDrawable(activity.getDrawable(R.drawable.ic_delete_grey_56));
        } else if (featureType == FEATURE_BUY_SAVEFILE4) {
            contentTv.setText(activity.getString(R.string.BuyFeatureDialog_content_savefile4));
            iconIv.setImageDrawable(activity.getDrawable(R.drawable.ic_loadstate_grey_56));
        } else if (featureType == FEATURE_BUY_SAVEFILE10) {
            contentTv.setText(activity.getString(R.string.BuyFeatureDialog_content_savefile10));
            iconIv.setImageDrawable(activity.getDrawable(R.drawable.ic_loadstate_grey_56));
        } else if (featureType == FEATURE_MEMORY_CARD) {
            contentTv.setText(ConvertDialog.getMemoryCardIntroMessage());
            iconIv.setVisibility(View.GONE);
            commonTv.setText(ConvertDialog.getMemoryCardFoundMessage());
            commonTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            buyFeatureBtn.setVisibility(View.GONE);
        }
        else if (featureType == FEATURE_COINS) {
            contentTv.setText(activity.getString(R.string.coin));
            titleTv.setText(activity.getString(R.string.coin));
            JSONObject mProductsJson = ProductCatalog.getProductsJson();
            if (mProductsJson != null) {
                // Pick the first coin pack that has a valid price
                String priceText200 = ProductCatalog.getRawPrice(activity, ActionConstants.COIN_200);
                if (!priceText200.startsWith("-")) {
                    selectedCoinProductId = ActionConstants.COIN_200;
                } else {
                    String priceText500 = ProductCatalog.getRawPrice(activity, ActionConstants.COIN_500);
                    if (!priceText500.startsWith("-")) {
                        selectedCoinProductId = ActionConstants.COIN_500;
                    } else {
                        String priceText1000 = ProductCatalog.getRawPrice(activity, ActionConstants.COIN_1000);
                        if (!priceText1000.startsWith("-")) {
                            selectedCoinProductId = ActionConstants.COIN_1000;
                        }
                    }
                }
            }
            iconIv.setImageDrawable(activity.getDrawable(R.drawable.coin));
        }
        else if (featureType == FEATURE_X2_SLOTS) {
            contentTv.setText(activity.getString(R.string.view_enhancement));
            iconIv.setImageDrawable(activity.getDrawable(R.drawable.btn_view_enhancement));
        }

        // Runs before show so the prices and button bindings are already in place when the dialog
        // first appears.
        refreshContent();

        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        trackFeatureClick();
    }

    /**
     * Lets callers update prices and purchase buttons after new purchase data arrives, without
     * calling show again; nothing happens while the dialog is hidden.
     */
    public void refreshIfShowing() {
        if (dialog.isShowing()) {
            refreshContent();
        }
    }
    /**
     * Appends the display price on a new line under whatever label the button already has, so it
     * relies on bindPurchaseButton having just reset that text. The click handler sends
     * promo-build users who are not logged in, or who use QZone, to login; everyone else goes
     * straight to payment for productId.
     */
    public final void bindBuyDeleteAction(final String displayProductId, final String productId) {
        String priceText = ProductCatalog.getDisplayPrice(activity, displayProductId);
        buyFeatureBtn.setText(buyFeatureBtn.getText() + "\n" + priceText);
        buyFeatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ps2Tracker.saveKeyValue(activity, "click", String.format("click_%s_BuyFeatureDialog_BuyDelete", source));
                if (AppConfig.isPromoBuild()&&(!UserSession.isLoggedIn() || UserSession.isQZone())) {
                    startLogin();
                    return;
                }
                openPayActivity(productId);
            }
        });
    }
    /**
     * Sets the feature button's label for the product, then attaches the purchase action. For a
     * gamepad or view-enhancement product that the user already owns, the button turns grey, shows
     * a check mark and is disabled, so it cannot be clicked even though its action is still bound.
     */
    public final void bindPurchaseButton(final String displayProductId, final String productId) {
        if (productId.equals(ActionConstants.COIN_200)) {
            buyFeatureBtn.setText(activity.getString(R.string.coin200));
        } else if (productId.equals(ActionConstants.COIN_500)) {
            buyFeatureBtn.setText(activity.getString(R.string.coin500));
        } else if (productId.equals(ActionConstants.COIN_1000)) {
            buyFeatureBtn.setText(activity.getString(R.string.coin1000));
        }  else if (productId.equals(ActionConstants.VIEW_ENHANCEMENT_PRODUCT)) {
            if (UserSession.isFullAccess()) {
                buyFeatureBtn.setText(activity.getString(R.string.view_enhancementOwned));
                buyFeatureBtn.setTextColor(activity.getResources().getColor(R.color.colorMyGray));
                buyFeatureBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, activity.getDrawable(R.drawable.ic_check32));
                buyFeatureBtn.setEnabled(false);
            } else {
                buyFeatureBtn.setText(activity.getString(R.string.PurchaseThisFeature));
            }
        } else if (productId.equals(ActionConstants.GAMEPAD_PRODUCT))
        {
            if (UserSession.hasGamepad()) {
                buyFeatureBtn.setText(activity.getString(R.string.gamepadOwned));
                buyFeatureBtn.setTextColor(activity.getResources().getColor(R.color.colorMyGray));
                buyFeatureBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, activity.getDrawable(R.drawable.ic_check32));
                buyFeatureBtn.setEnabled(false);
            } else {
                buyFeatureBtn.setText(activity.getString(R.string.PurchaseThisFeature));
            }
        } else {
            buyFeatureBtn.setText(activity.getString(R.string.PurchaseThisFeature));
        }

        // Logged-in users and promo-build users get the action right away. Other users are logged
        // in by device first, and the product catalog is fetched if it is missing, before the
        // action is bound. If the device login or the fetch fails, no new action is bound.
        boolean loggedIn = UserSession.isLoggedIn();
        ProductCatalog.getProductsJson();
        if (loggedIn) {
            bindBuyDeleteAction(displayProductId, productId);
        } else {
            if(AppConfig.isPromoBuild()){
                bindBuyDeleteAction(displayProductId, productId);
            } else {
                LoginManager.loginByDevice(activity, new LoginResultCallback() {
                    @Override
                    public void onSuccess() {
                        if(ProductCatalog.getProductsJson() == null){
                            ProductCatalog.fetchProducts(activity,0, new ProductCatalog.ProductsCallback() {
                                @Override
                                public void onSuccess() {
                                    LogUtil.logError("xxx8", "onProductsFetchSuccess");
                                    bindBuyDeleteAction(displayProductId, productId);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        } else{
                            bindBuyDeleteAction(displayProductId, productId);
                        }
                    }

                    @Override
                    public void onResult(boolean success) {
                    }
                });
            }
        }
    }
    /**
     * Re-reads purchase state and rewrites the pro price area. With no discount percent, the
     * discount label is removed and the struck-through original price is made invisible but still
     * takes up space. With a discount of "30%", the label reads as the pro_off string followed by
     * " -30%".
     */
    public final void refreshPrices() {
        PurchaseState.refresh(activity);
        proPriceNow.setText(PurchaseState.getProPrice());
        if (TextUtils.isEmpty(PurchaseState.getDiscountPercent())) {
            prToDis.setVisibility(View.GONE);
            proPriceOri.setVisibility(View.INVISIBLE);
        } else {
            prToDis.setVisibility(View.VISIBLE);
            proPriceOri.setVisibility(View.VISIBLE);
            prToDis.setText(String.format("%s -%s", activity.getString(R.string.pro_off), PurchaseState.getDiscountPercent()));
            proPriceOri.setText(String.format("%s %s ", activity.getString(R.string.BuyFeatureDialog_UpgradePro_content1),PurchaseState.getOriginalPrice()));
        }
        buyProBtn.setText(PurchaseState.getPriceText());
        // Both click listeners are re-attached on every refresh, replacing any listener set on the
        // pro button earlier.
        layout_buy_pro.setOnClickListener(this::onProLayoutClicked);
        buyProBtn.setOnClickListener(this::onBuyProButtonClicked);
    }
    /**
     * Prices are refreshed first, then the feature button is bound for purchasable features.
     * FEATURE_PRO, FEATURE_RECOMMEND_PRO, FEATURE_BUY_PRO and FEATURE_MEMORY_CARD bind nothing
     * here because their feature button is hidden.
     */
    public final void refreshContent() {
        refreshPrices();
        if (feature == FEATURE_BUY_DELETE) {
            bindPurchaseButton(ActionConstants.DELETE_PRICE_KEY, ActionConstants.DELETE_PRODUCT);
        } else if (feature == FEATURE_BUY_SAVEFILE4) {
            bindPurchaseButton(ActionConstants.SAVEFILE4_PRICE_KEY, ActionConstants.SAVEFILE4_PRODUCT);
        } else if (feature == FEATURE_BUY_SAVEFILE10) {
            bindPurchaseButton(ActionConstants.SAVEFILE10_PRICE_KEY, ActionConstants.SAVEFILE10_PRODUCT);
        } else if(feature == FEATURE_COINS){
            // Coins use the chosen pack ID both to look up the display price and as the purchase
            // product.
            bindPurchaseButton(selectedCoinProductId, selectedCoinProductId);
        }
        else if(feature == FEATURE_X2_SLOTS){
            bindPurchaseButton(ActionConstants.VIEW_ENHANCEMENT_PRICE_KEY, ActionConstants.VIEW_ENHANCEMENT_PRODUCT);
        }
        else if (feature == FEATURE_BUY_GAMEPAD) {
            bindPurchaseButton(ActionConstants.GAMEPAD_PRODUCT, ActionConstants.GAMEPAD_PRODUCT);
        }
    }

    /**
     * Receives the feature code when the ignore button is tapped or the dialog is dismissed, which
     * may happen twice for one dialog session.
     */
    public interface OnFeatureSelectedListener {
        void onFeatureSelected(int feature);
    }
}
