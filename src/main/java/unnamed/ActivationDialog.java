/*
 * Shows a full-screen dialog that displays the login and account state and passes the user's
 * choices to a listener. onCreate inflates the layout and calls bindViews, which stores the views,
 * fills them through refreshAccountState and wires the four click handlers. refresh reruns the
 * same state update later. OK sends action 0 only when UserSession.isEnabledC() is false and
 * otherwise reveals a tip. Login sends action 1, while close and cancel only dismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 激活流程中的提示弹框
 */
public class ActivationDialog extends Dialog {
    public CircleImageView userPortrait;
    public RelativeLayout userSmallLayout;
    public TextView loggedUserName, activationLoginView, activationTipView;
    public ImageView proBadge;
    public ImageView donateIcon, donateIcon2, donateIcon3;

    public interface ActionListener {
        void onAction(int actionType);
    }

    public ActionListener listener;

    /**
     * The back key and touches outside cannot close the dialog. The listener is called without a
     * null check, so it must be non-null.
     */
    public ActivationDialog(Activity context, ActionListener listener) {
        super(context, R.style.fullScreenDialog);
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * If isEnabledC() is true, only the tip becomes visible and the listener is not called.
     */
    public final void onOkClicked(View view) {
        if (UserSession.isEnabledC()) {
            activationTipView.setVisibility(View.VISIBLE);
        } else {
            listener.onAction(0);
        }
    }

    /**
     * This must run after setContentView so that findViewById can find the inflated views.
     */
    public final void bindViews() {
        userSmallLayout = (RelativeLayout) findViewById(R.id.user_small_layout);
        userPortrait = (CircleImageView) findViewById(R.id.user_portrait);
        loggedUserName = (TextView) findViewById(R.id.logged_user_name);

        proBadge = (ImageView) findViewById(R.id.account_pro_iv);
        donateIcon = (ImageView) findViewById(R.id.account_donate_iv);
        donateIcon2 = (ImageView) findViewById(R.id.account_donate_iv2);
        donateIcon3 = (ImageView) findViewById(R.id.account_donate_iv3);
        activationLoginView = (TextView) findViewById(R.id.activation_login);
        activationTipView = (TextView) findViewById(R.id.activation_account_tip);

        // This runs after every field is assigned, because refreshAccountState uses those fields.
        refreshAccountState();
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.dialog_cancel).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.dialog_ok).setOnClickListener(this::onOkClicked);
        findViewById(R.id.activation_login).setOnClickListener(this::onLoginClicked);
    }

    /**
     * 刷新账号头像，标识，是否支持模式C等状态
     */
    public final void refreshAccountState() {
        // The account panel appears only for a logged-in, non-QZone session. Otherwise the panel
        // is removed from the layout (GONE) and the login link is shown.
        if (UserSession.isLoggedIn() && !UserSession.isQZone()) {
            userSmallLayout.setVisibility(View.VISIBLE);
            activationLoginView.setVisibility(View.INVISIBLE);
            // With an empty icon URL no load starts, so the portrait keeps whatever image it
            // already had.
            if (!TextUtils.isEmpty(UserSession.getIconUrl())) {
                ImageLoader.loadImageWithPlaceholder(getContext(), UserSession.getIconUrl(), R.mipmap.ic_user_portrait, userPortrait);
            }
            loggedUserName.setText(UserSession.getLoginLabel());
            // The badge is the coloured icon when isEnabledC() is true and the grey icon
            // otherwise.
            proBadge.setImageResource(UserSession.isEnabledC() ? R.mipmap.ic_pro : R.mipmap.ic_pro_gray);
            UserSession.loadAvatars(donateIcon, donateIcon2, donateIcon3);
        } else {
            userSmallLayout.setVisibility(View.GONE);
            activationLoginView.setVisibility(View.VISIBLE);
        }
    }

    public final void onCloseClicked(View view) {
        dismiss();
    }


    public final void onCancelClicked(View view) {
        dismiss();
    }

    public final void onLoginClicked(View view) {
        listener.onAction(1);
    }

    /**
     * 刷新账号状态
     */
    public void refresh() {
        refreshAccountState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activation);
        bindViews();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + getClass().getSimpleName());
    }
}
