/*
 * Lets the user pick a payment method for the product named by the "payType" intent extra, then
 * returns the outcome to the activity that started it. buildPayIntent makes the starting intent.
 * On the first onResume, showPaymentDialog offers only the methods the remote config enables, and
 * the chosen method code goes to PaymentManager. PaymentManager reports back through the callback
 * from createPayCallback, which leads to setPayResultAndFinish putting "PayResult" and "payType"
 * into the result. The caller passes its own onActivityResult arguments to checkActivityResult,
 * which acts only for request code 128. PaymentManager also receives every lifecycle event after
 * the first resume, plus activity results.
 */
package com.dalsabex.damonps2.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdEventListener;
import unnamed.RemoteConfigManager;
import unnamed.PaySuccessEvent;
import unnamed.ImageLoader;
import unnamed.LogUtil;
import unnamed.Ps2Tracker;
import unnamed.UserSession;
import unnamed.ActionConstants;
import unnamed.MessageTimer;
import unnamed.PaymentManager;

public class MyPayActivity extends AppCompatActivity {

    private static final String TAG = "MyPay";
    /**
     * Set to this activity in onCreate. It is used as the context for the click tracking in
     * showPaymentDialog.
     */
    public Context appContext;

    public ImageView avatarView;
    public TextView nameView;

    /**
     * Handed to PaymentManager in onCreate and dismissed in setPayResultAndFinish before the
     * activity finishes.
     */
    public MessageTimer progressView;
    public PaymentManager payPresenter;
    /**
     * True from onCreate until the first onResume. That first resume opens the dialog and skips
     * payPresenter.onResume.
     */
    public boolean firstResume;
    /**
     * Product id read once from the starting intent. It is forwarded unchanged to PaymentManager
     * with the chosen method.
     */
    public String payType;

    /**
     * Static so the starting activity can call it from its own onActivityResult. On success it
     * posts PaySuccessEvent and calls onAdError with the product id. Every other case calls
     * onAdClosed.
     */
    public static void checkActivityResult(int requestCode, int resultCode, Intent data, AdEventListener payCallback) {
        // 128 is the request code this activity is started with
        if (requestCode != 128) {
            return;
        }

        LogUtil.logError(TAG, "MyPayActivity::checkActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        // Both results set here use RESULT_OK. Back, the up button or cancelling the dialog finish
        // with no result, so the caller sees RESULT_CANCELED or null data and reports failure.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String payType = data.getStringExtra("payType");
            if (isPaySuccess(data)) {
                LogUtil.logError(TAG, "MyPayActivity::checkActivityResult: onPaySuccess");
                EventBus.getDefault().post(new PaySuccessEvent());
                payCallback.onAdError(payType);
            } else {
                LogUtil.logError(TAG, "MyPayActivity::checkActivityResult: onPayFail");
                payCallback.onAdClosed();
            }
        } else {
            LogUtil.logError(TAG, "MyPayActivity::checkActivityResult: onPayFail");
            payCallback.onAdClosed();
        }
    }

    /**
     * A missing extra counts as failure, because the default is false.
     */
    public static boolean isPaySuccess(Intent data) {
        return data.getBooleanExtra("PayResult", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to PaymentManager without checking the request code, so it can
        // handle screens it starts from here.
        payPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.logError(TAG, "MyPayActivity::onCreate");

        appContext = this;

        Ps2Tracker.stop(this);

        setContentView(R.layout.activity_subs2);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.select_which_pay);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        avatarView = findViewById(R.id.img_avatar);

        nameView = findViewById(R.id.txt_name);
        // -1 means no user is logged in
        if (UserSession.getId() != -1) {
            // The placeholder icon shows until the avatar loads, or stays if it cannot load.
            ImageLoader.loadImageWithPlaceholder(this, UserSession.getIconUrl(), R.drawable.damonps2_user, avatarView);
            nameView.setText(UserSession.getLoginLabel());
        }

        progressView = new MessageTimer(this,
                (ProgressBar) findViewById(R.id.PayProgressBar),
                (TextView) findViewById(R.id.PayProgressBarText));
        // Must run before onStart and onResume, because both call payPresenter and would fail on a
        // null field.
        payPresenter = new PaymentManager(this, progressView, createPayCallback());

        firstResume = true;
        payType = getIntent().getStringExtra("payType");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so PaymentManager tears down last.
        payPresenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes with no result set. For the caller this is the same as a cancelled payment.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        payPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreate and onStart, so the dialog appears once the activity is
        // visible. Later resumes, such as returning from a payment screen, go to PaymentManager
        // instead.
        if (firstResume) {
            firstResume = false;
            showPaymentDialog(payType);
        } else {
            payPresenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        payPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        payPresenter.onStop();
    }

    /**
     * i indexes the labels built in showPaymentDialog. Each label maps to a method code:
     * pay_paypal gives "paypal", pay_brivetor gives "brivetor". A label matching none of them
     * makes no pay call. dismiss does not trigger the cancel listener, so the activity stays open
     * and waits for the payment callback.
     */
    public final void onPayTypeSelected(String[] keysArr, String payType, DialogInterface dialog, int i) {
        String payClass = keysArr[i];
        if (getString(R.string.pay_weixin).equals(payClass)) {
            payPresenter.pay("wx", payType);
        } else if (getString(R.string.pay_ali).equals(payClass)) {
            payPresenter.pay("ali", payType);
        } else if (getString(R.string.pay_qr).equals(payClass)) {
            payPresenter.pay("qr", payType);
        } else if (getString(R.string.pay_paypal).equals(payClass)) {
            payPresenter.pay("paypal", payType);
        } else if (getString(R.string.pay_googleiap).equals(payClass)) {
            payPresenter.pay("payiap", payType);
        } else if (getString(R.string.pay_brivetor).equals(payClass)) {
            payPresenter.pay("brivetor", payType);
        }
        dialog.dismiss();
    }

    /**
     * Runs when the dialog is cancelled by back or an outside touch. The activity finishes with no
     * result, which the caller reads as failure.
     */
    public final void onPayDialogCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * onAdError(payType) reports success and returns that payType. onAdClosed reports failure and
     * returns "0" as the payType. Success also posts PaySuccessEvent before the activity finishes.
     */
    private AdEventListener createPayCallback() {
        return new AdEventListener() {

            @Override
            public void onAdClosed() {
                LogUtil.logError(TAG, "MyPayActivity::onPayFail");
                returnPayResult(MyPayActivity.this, false, "0");
            }

            @Override
            public void onAdError(String payType) {
                LogUtil.logError(TAG, "MyPayActivity::onPaySuccess");
                EventBus.getDefault().post(new PaySuccessEvent());
                returnPayResult(MyPayActivity.this, true, payType);
            }
        };
    }

    /**
     * setResult must come before finish for the caller to receive the data. RESULT_OK is sent in
     * both outcomes, and only the PayResult boolean separates success from failure.
     */
    public final void setPayResultAndFinish(boolean result, String payType) {

        progressView.dismiss();

        Intent data = new Intent();
        data.putExtra("PayResult", result);
        data.putExtra("payType", payType);
        setResult(Activity.RESULT_OK, data);

        finish();
    }

    /**
     * A null product shows no dialog, so the activity stays open and empty until the user leaves.
     * An unknown product records no click key, but the dialog still opens.
     */
    public final void showPaymentDialog(String payType) {
        if (payType == null) {
            return;
        }

        if (payType.equals(ActionConstants.PRODUCT_PRO)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyPro");
        } else if (payType.equals(ActionConstants.PRODUCT_UPGRADE_PRO)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyUpgradePro");
        } else if (payType.equals(ActionConstants.PRODUCT_CHEAT)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyCheat");
        } else if (payType.equals(ActionConstants.PRODUCT_ENHANCE)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyEnhance");
        } else if (payType.equals(ActionConstants.PRODUCT_GAMEPAD)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyGamepad");
        } else if (payType.equals(ActionConstants.PRODUCT_AD_FREE_MONTH)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyAdFreeMonth");
        } else if (payType.equals(ActionConstants.PRODUCT_AD_FREE_YEAR)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyAdFreeYear");
        } else if (payType.equals(ActionConstants.PRODUCT_COIN_200)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyCoin200");
        } else if (payType.equals(ActionConstants.PRODUCT_COIN_500)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyCoin500");
        } else if (payType.equals(ActionConstants.PRODUCT_COIN_1000)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyCoin1000");
        } else if (payType.equals(ActionConstants.PRODUCT_SAVE_STATE_4)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuySaveState4");
        } else if (payType.equals(ActionConstants.PRODUCT_SAVE_STATE_10)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuySaveState10");
        } else if (payType.equals(ActionConstants.PRODUCT_SAVE_STATE_DELETE)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuySaveStateDelete");
        } else if (payType.equals(ActionConstants.PRODUCT_POSTER_ROM_DELETE)) {
            Ps2Tracker.saveKeyValue(appContext, "click", "click_BuyPosterRomDelete");
        }

        // Only offer the payment methods enabled in the remote config
        List<String> payTypes = new ArrayList<>();
        // Only a value of exactly 1 enables a method. If every flag is different from 1, keysArr
        // is empty, and the dialog shows just its title and can only be cancelled.
        if (RemoteConfigManager.getPaymentWx() == 1) {
            payTypes.add(getString(R.string.pay_weixin));
        }
        if (RemoteConfigManager.getPaymentAli() == 1) {
            payTypes.add(getString(R.string.pay_ali));
        }
        if (RemoteConfigManager.getPaymentQr() == 1) {
            payTypes.add(getString(R.string.pay_qr));
        }
        if (RemoteConfigManager.getPaymentPaypal() == 1) {
            payTypes.add(getString(R.string.pay_paypal));
        }
        if (RemoteConfigManager.getPaymentIap() == 1) {
            payTypes.add(getString(R.string.pay_googleiap));
        }
        if (RemoteConfigManager.getPaymentSession() == 1) {
            payTypes.add(getString(R.string.pay_brivetor));
        }

        String[] keysArr = new String[payTypes.size()];
        payTypes.toArray(keysArr);

        String title = getString(R.string.select_which_pay);

        MyPayActivity activity = this;
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MySimpleAlertDialogStyle)
                .setTitle(title)
                .setSingleChoiceItems(keysArr, -1, (dialog1, i) -> activity.onPayTypeSelected(keysArr, payType, dialog1, i))
                .setOnCancelListener(dialog12 -> activity.onPayDialogCancel(dialog12))
                .create();

        dialog.show();
    }

    /**
     * Static bridge so the anonymous callback can reach the instance method.
     */
    public static void returnPayResult(MyPayActivity activity, boolean result, String payType) {
        activity.setPayResultAndFinish(result, payType);
    }

    /**
     * Start the returned intent with request code 128; checkActivityResult ignores results for any
     * other code.
     */
    public static Intent buildPayIntent(Context context, String payType) {
        Intent intent = new Intent(context, MyPayActivity.class);
        intent.putExtra("payType", payType);
        return intent;
    }
}
