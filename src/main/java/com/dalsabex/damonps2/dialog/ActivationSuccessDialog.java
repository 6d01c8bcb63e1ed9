/*
 * Shows a full-screen dialog that cannot be cancelled. When a non-guest user is logged in, it
 * shows their avatar, name, pro icon and badges; otherwise it shows a login prompt. onCreate
 * inflates the layout, binds the views with ButterKnife and then fills in the user state, and
 * refresh can redo that later. The OK and login buttons report 0 and 1 to the ResultListener,
 * while close and cancel just dismiss the dialog.
 */
package com.dalsabex.damonps2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsabex.damonps2.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.ImageLoader;
import unnamed.LogUtil;
import unnamed.UserSession;

public class ActivationSuccessDialog extends Dialog {

    @BindView(R.id.user_small_layout)
    RelativeLayout userLayout;

    @BindView(R.id.user_portrait)
    CircleImageView userPortrait;

    @BindView(R.id.logged_user_name)
    TextView userName;

    @BindView(R.id.account_pro_iv)
    ImageView proIv;

    @BindView(R.id.account_donate_iv)
    ImageView donateLogo1;
    @BindView(R.id.account_donate_iv2)
    ImageView donateLogo2;
    @BindView(R.id.account_donate_iv3)
    ImageView donateLogo3;

    @BindView(R.id.activation_login)
    TextView loginTv;

    @BindView(R.id.activation_account_tip)
    TextView alreadyProTv;

    /**
     * Receives 0 from OK and 1 from login. It is called without a null check, so it must be set
     * before either button is clicked.
     */
    public ResultListener listener;

    public ActivationSuccessDialog(@NonNull Activity activity, ResultListener listener) {
        super(activity, R.style.fullScreenDialog);
        this.listener = listener;
        // The back key and outside taps do nothing; only the close and cancel buttons dismiss the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void updateUserState() {
        // Guests and logged-out users get the login text instead. The login text is made INVISIBLE
        // so it keeps its space, while userLayout is made GONE and frees its space.
        if (UserSession.isLoggedIn() && !UserSession.isGuest()) {
            userLayout.setVisibility(View.VISIBLE);
            loginTv.setVisibility(View.INVISIBLE);
            // The avatar is loaded only for a non-empty URL; otherwise the portrait keeps whatever
            // the layout gives it.
            if (!TextUtils.isEmpty(UserSession.getAvatarUrl()))
                ImageLoader.loadImageWithPlaceholder(getContext(), UserSession.getAvatarUrl(),
                        R.mipmap.ic_user_portrait, userPortrait);
            userName.setText(UserSession.getUserName());
            // isEnabledC chooses between the coloured pro icon and the gray one.
            if (UserSession.isEnabledC()) {
                proIv.setImageResource(R.mipmap.ic_pro);
            } else {
                proIv.setImageResource(R.mipmap.ic_pro_gray);
            }
            // The three badge views are passed in the order of their ids.
            UserSession.showBadges(new ImageView[]{donateLogo1, donateLogo2, donateLogo3});
            return;
        }
        userLayout.setVisibility(View.GONE);
        loginTv.setVisibility(View.VISIBLE);
    }

    public final void refreshUi() {
        updateUserState();
    }

    /**
     * This is the public, overridable way to rerun updateUserState after the session changes; it
     * needs the views to be bound already.
     */
    public void refresh() {
        updateUserState();
    }

    @OnClick({R.id.dialog_ok, R.id.dialog_cancel, R.id.btn_close, R.id.activation_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                // When pro is already enabled, OK only reveals the tip; the listener is not called
                // and the dialog stays open.
                boolean flag = UserSession.isEnabledC();
                if(flag){
                    alreadyProTv.setVisibility(View.VISIBLE);
                    return;
                }
                // Neither OK nor login dismisses the dialog here, so closing it is left to the
                // listener.
                listener.onResult(0);
                break;
            case R.id.btn_close:
            case R.id.dialog_cancel:
                dismiss();
                break;

            case R.id.activation_login:
                listener.onResult(1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activation);
        // Binding must come before refreshUi, because updateUserState uses the bound fields, and
        // these are null until this call.
        ButterKnife.bind(this, this);
        refreshUi();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.d("MyApp", "Log create and showDialog: " + getClass().getSimpleName());
    }

    public interface ResultListener {
        void onResult(int i);
    }
}
