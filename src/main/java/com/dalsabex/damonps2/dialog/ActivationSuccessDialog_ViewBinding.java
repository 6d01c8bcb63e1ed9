/*
 * Wires the ActivationSuccessDialog views by id into its fields and sends clicks from four views
 * to its onClick. Each click goes through a DebouncingOnClickListener. A missing view, or one of
 * the wrong type, makes the constructor throw. unbind reverses all of this: it clears the fields
 * and listeners, and it may run only once per binding.
 */
package com.dalsabex.damonps2.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivationSuccessDialog_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    public ActivationSuccessDialog target;

    /**
     * The four clickable views are kept here only so that unbind can detach their listeners.
     */
    public View viewBtnClose;
    public View viewActivationLogin;
    public View viewDialogOk;
    public View viewDialogCancel;

    @UiThread
    public ActivationSuccessDialog_ViewBinding(ActivationSuccessDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has a
        // different class; the quoted text names the field in that error.
        target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_small_layout, "field 'userLayout'", RelativeLayout.class);
        target.userPortrait = Utils.findRequiredViewAsType(source, R.id.user_portrait, "field 'userPortrait'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.logged_user_name, "field 'userName'", TextView.class);
        target.proIv = Utils.findRequiredViewAsType(source, R.id.account_pro_iv, "field 'proIv'", ImageView.class);
        target.donateLogo1 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv, "field 'donateLogo1'", ImageView.class);
        target.donateLogo2 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv2, "field 'donateLogo2'", ImageView.class);
        target.donateLogo3 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv3, "field 'donateLogo3'", ImageView.class);
        // activation_login is both a field and a click target, so it is found once, cast for the
        // field and also given a listener.
        view = Utils.findRequiredView(source, R.id.activation_login, "field 'loginTv' and method 'onClick'");
        target.loginTv = Utils.castView(view, R.id.activation_login, "field 'loginTv'", TextView.class);
        viewActivationLogin = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.alreadyProTv = Utils.findRequiredViewAsType(source, R.id.activation_account_tip, "field 'alreadyProTv'", TextView.class);


        // Close, cancel and OK have no fields in the dialog; their views are held only by this
        // binding.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.dialog_cancel, "method 'onClick'");
        viewDialogCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.dialog_ok, "method 'onClick'");
        viewDialogOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivationSuccessDialog target = this.target;
        // A second unbind fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userLayout = null;
        target.userPortrait = null;
        target.userName = null;
        target.proIv = null;
        target.donateLogo1 = null;
        target.donateLogo2 = null;
        target.donateLogo3 = null;
        target.loginTv = null;
        // Removing the listener stops the view from keeping a reference to the dialog through the
        // anonymous class.
        viewActivationLogin.setOnClickListener((View.OnClickListener) null);
        viewActivationLogin = null;
        target.alreadyProTv = null;


        viewBtnClose.setOnClickListener((View.OnClickListener) null);
        viewBtnClose = null;


        viewDialogCancel.setOnClickListener((View.OnClickListener) null);
        viewDialogCancel = null;


        viewDialogOk.setOnClickListener((View.OnClickListener) null);
        viewDialogOk = null;
    }
}
