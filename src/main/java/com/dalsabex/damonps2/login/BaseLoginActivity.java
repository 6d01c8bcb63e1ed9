/*
 * Shared base for screens that handle login, purchases and coins. It lazily builds and reuses two
 * callbacks. The first serves product-catalog fetches and dismisses the loading dialog on the UI
 * thread. The second goes to MyPayActivity.checkActivityResult; its error path refetches products,
 * closes the buy dialog, may show a buy-pro prompt and may reopen login. Coin, premium and login
 * checks all read UserSession. onActivityResult sends every result through MyPayActivity and, for
 * request 128, prompts unpaid users when payment did not succeed.
 */
package com.dalsabex.damonps2.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.utils.QVMProtect;

import org.json.JSONObject;

import unnamed.ActionConstants;
import unnamed.AdEventListener;
import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.BuyFeatureDialog;
import unnamed.LogUtil;
import unnamed.LoginNavigator;
import unnamed.LoginPlatform;
import unnamed.MessageTimer;
import unnamed.ObfuscatedPrefs;
import unnamed.ProductCatalog;
import unnamed.Ps2Tracker;
import unnamed.UserSession;

@QVMProtect
public class BaseLoginActivity extends BaseActivity {
    public String tag = this.getClass().getSimpleName();
    public ProductCatalog.ProductsCallback purchaseListener;
    public MessageTimer loadingDialog;
    public BuyFeatureDialog dialogHelper;
    public AdEventListener loginListener;

    public static BuyFeatureDialog getDialogHelper(BaseLoginActivity activity) {
        return activity.dialogHelper;
    }

    public static ProductCatalog.ProductsCallback getPurchaseListener(BaseLoginActivity activity) {
        return activity.ensurePurchaseListener();
    }

    /**
     * Built once and reused for every fetch. Both outcomes hop to the UI thread before touching
     * the dialog.
     */
    private ProductCatalog.ProductsCallback ensurePurchaseListener() {
        if (purchaseListener == null) {
            purchaseListener = new ProductCatalog.ProductsCallback() {
                private void dismissAfterSuccess() {
                    onCommonTaskFinish();
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }

                private void dismissAfterFailure() {
                    // A failure shows a toast as well as closing the loading dialog.
                    AppUtils2.showToastText("get product info fail, please check VPN");

                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                }

                @Override
                public void onSuccess() {
                    runOnUiThread(this::dismissAfterSuccess);
                }

                @Override
                public void onFailure() {
                    runOnUiThread(this::dismissAfterFailure);
                }

            };
        }
        return purchaseListener;
    }

    /**
     * The dialog is created on first use and reused afterwards, which lets onAdError check and
     * dismiss the same instance.
     */
    private void showFeatureDialog(int idas) {
        if (dialogHelper == null)
            dialogHelper = new BuyFeatureDialog(this);
        dialogHelper.show(idas, "BaseActivity", "", null);
    }

    private AdEventListener ensureLoginListener() {
        if (loginListener == null) {
            loginListener = new AdEventListener() {

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdError(String errorType) {
                    // The error path refetches the product list with the shared purchase listener,
                    // then gives subclasses the error through onPayResult.
                    ProductCatalog.fetchProducts(BaseLoginActivity.this, 2, getPurchaseListener(BaseLoginActivity.this));
                    onPayResult(errorType);
                    if (getDialogHelper(BaseLoginActivity.this) != null && getDialogHelper(BaseLoginActivity.this).isShowing()) {
                        getDialogHelper(BaseLoginActivity.this).dismiss();
                    }
                    // Only these two error types store the marker value and show the buy-pro
                    // dialog.
                    if (errorType.equals(ActionConstants.PAY_ERROR_UNPAID)
                            || errorType.equals(ActionConstants.PAY_ERROR_INVALID)) {
                        ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 1);
                        AppUtils2.showBuyProDialog(BaseLoginActivity.this);
                    }
                    // QZone logins are sent back to the login screen with request code 129.
                    if (UserSession.getLoginType() == LoginPlatform.QZONE) {
                        Intent intent = LoginNavigator.getLoginIntent(BaseLoginActivity.this);
                        if (intent != null)
                            startActivityForResult(intent, 129);
                    }

                }

            };
        }
        return loginListener;
    }

    private boolean checkInfiniteCoin() {
        return UserSession.isPremium();
    }

    /**
     * True only for a logged-in user who did not sign in through QZone.
     */
    public boolean isVipActive() {
        return UserSession.isLoggedIn() && !UserSession.isQZone();
    }

    /**
     * The loading dialog is shown only if a subclass has set it. When product JSON is already
     * available, the fetch is skipped and the dialog is closed at once.
     */
    public void requestProductInfo() {
        if (loadingDialog != null)
            loadingDialog.show("", false, null);
        if (getPayInfo() == null)
            ProductCatalog.fetchProducts(this, 0, ensurePurchaseListener());
        else
            onCommonTaskFinish();
    }

    public JSONObject getPayInfo() {
        return ProductCatalog.getProductsJson();
    }

    public void onCommonTaskFinish() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Adds the local coin count to the second count that UserSession holds.
     */
    public int getTotalCoin() {
        return UserSession.getLocalCoin() + UserSession.getCoinInt();
    }

    public boolean hasInfiniteCoin() {
        return checkInfiniteCoin();
    }

    /**
     * Empty hook that subclasses override; the login listener's error path calls it.
     */
    public void onPayResult(String result) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the tracker and reloads logs whatever the flag BaseActivity checks.
        // trackingEnabled still comes from the base class, so reporting in onPause and onResume
        // still depends on that flag.
        Ps2Tracker.start(BaseLoginActivity.this);
        UserSession.reloadErrorLogs();

    }

    /**
     * Premium users return early and their count is not changed. Otherwise a positive amount is
     * reported as is, and a negative one is reported by its absolute value; for example, -5 is
     * reported as "5".
     */
    public void addLocalCoin(int coin) {
        if (checkInfiniteCoin()) {
            LogUtil.logError("xxx7", "localCoinAdd: infinite coin, do nothing, mLocalCoin=" + UserSession.getLocalCoin());
            return;
        }
        UserSession.addLocalCoin(coin);
        if (coin >= 0)
            Ps2Tracker.reportPair(BaseLoginActivity.this, String.valueOf(coin), "1");
        else
            Ps2Tracker.reportWithExtra(BaseLoginActivity.this, "coin", "1", String.valueOf(coin * (-1)));
    }

    /**
     * Premium requires either a special build with a valid license or a paid user, whatever the
     * build.
     */
    public boolean isPremiumAvailable() {
        return (AppConfig.isSpecialBuild() && UserSession.isLicenseOk()) || UserSession.isPaid();
    }

    public void startLoginActivity() {
        Intent intent = LoginNavigator.getLoginIntent(this);
        if (intent != null)
            ActivityCompat.startActivityForResult(this, intent, 1, null);
    }

    /**
     * Despite its name, this opens the pay activity with the given text rather than showing a
     * toast.
     */
    public void showToast(String text) {
        AppUtils2.openPayActivity(this, text);
    }

    public void promptLogin() {
        if (!UserSession.isPaid()) {
            showFeatureDialog(2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logError(tag, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Every result goes to MyPayActivity first, whatever the request code, with the lazily
        // built login listener handling errors.
        MyPayActivity.checkActivityResult(requestCode, resultCode, data, ensureLoginListener());

        // For request 128, success needs both RESULT_OK and MyPayActivity's confirmation.
        // Otherwise promptLogin shows the feature dialog, but only to users who have not paid.
        if (requestCode == 128) {
            boolean paySuccess = resultCode == RESULT_OK && MyPayActivity.isPaySuccess(data);
            if (!paySuccess)
                promptLogin();
        }

    }

}
