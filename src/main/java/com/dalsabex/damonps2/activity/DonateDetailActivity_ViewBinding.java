package com.dalsabex.damonps2.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Wires DonateDetailActivity's layout views into its fields and click handlers. The three
 * clickable views are kept here so unbind can detach their listeners.
 */
public class DonateDetailActivity_ViewBinding implements Unbinder {
    public DonateDetailActivity target;
    public View backImgView;
    public View shareLayoutView;
    public View shareTopView;

    @UiThread
    public DonateDetailActivity_ViewBinding(final DonateDetailActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing from the layout. The description string
        // only names the field and method in that error message.
        View view = Utils.findRequiredView(source, R.id.ddbackimg, "field 'ddbackimg' and method 'onClick'");
        target.ddbackimg = Utils.castView(view, R.id.ddbackimg, "field 'ddbackimg'", ImageView.class);
        this.backImgView = view;
        // The debouncing listener collapses rapid repeat taps before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back image, the share card and the top share view all call the same target.onClick.
        // That method has to tell them apart by view id.
        View view2 = Utils.findRequiredView(source, R.id.donate_share, "field 'donateshareLayout' and method 'onClick'");
        target.donateshareLayout = Utils.castView(view2, R.id.donate_share, "field 'donateshareLayout'", CardView.class);
        this.shareLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each findRequiredViewAsType call fails if the id is absent or the view is not of the
        // stated class. Changing a widget type in the layout must be matched here.
        target.donateshare = Utils.findRequiredViewAsType(source, R.id.donateshare, "field 'donateshare'", TextView.class);
        target.mydonatemoney = Utils.findRequiredViewAsType(source, R.id.mydonatemoney, "field 'mydonatemoney'", TextView.class);
        target.mDonateMoneySymbol = Utils.findRequiredViewAsType(source, R.id.mydonatemoney_symbol, "field 'mDonateMoneySymbol'", TextView.class);
        target.mydonatebillno = Utils.findRequiredViewAsType(source, R.id.mydonatebillno, "field 'mydonatebillno'", TextView.class);
        target.dd_myname = Utils.findRequiredViewAsType(source, R.id.dd_myname, "field 'dd_myname'", TextView.class);
        target.ddframely = Utils.findRequiredViewAsType(source, R.id.ddframely, "field 'ddframely'", FrameLayout.class);
        target.rootcl = Utils.findRequiredViewAsType(source, R.id.rootcl, "field 'rootcl'", ConstraintLayout.class);
        target.ddtoprl = Utils.findRequiredViewAsType(source, R.id.ddtoprl, "field 'ddtoprl'", RelativeLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.ddtou = Utils.findRequiredViewAsType(source, R.id.ddtou, "field 'ddtou'", CircleImageView.class);
        target.ddxun = Utils.findRequiredViewAsType(source, R.id.ddxun, "field 'ddxun'", ImageView.class);
        target.ddxuntwo = Utils.findRequiredViewAsType(source, R.id.ddxuntwo, "field 'ddxuntwo'", ImageView.class);
        target.ddxunthree = Utils.findRequiredViewAsType(source, R.id.ddxunthree, "field 'ddxunthree'", ImageView.class);
        target.ddcountry = Utils.findRequiredViewAsType(source, R.id.ddcountry, "field 'ddcountry'", ImageView.class);
        target.damonCode = Utils.findRequiredViewAsType(source, R.id.dd_id, "field 'damonCode'", TextView.class);
        target.contributeId = Utils.findRequiredViewAsType(source, R.id.contribute_id, "field 'contributeId'", TextView.class);
        target.showSuccessful = Utils.findRequiredViewAsType(source, R.id.show_successful, "field 'showSuccessful'", TextView.class);
        target.studioTv = Utils.findRequiredViewAsType(source, R.id.studio_tv, "field 'studioTv'", TextView.class);
        target.studioTime = Utils.findRequiredViewAsType(source, R.id.studio_time, "field 'studioTime'", TextView.class);
        // donate_share_top is bound only for its click, with no field, so shareTopView is the only
        // reference kept to it.
        View view3 = Utils.findRequiredView(source, R.id.donate_share_top, "method 'onClick'");
        this.shareTopView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the target reference is cleared on the first call.
        DonateDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ddbackimg = null;
        target.donateshareLayout = null;
        target.donateshare = null;
        target.mydonatemoney = null;
        target.mDonateMoneySymbol = null;
        target.mydonatebillno = null;
        target.dd_myname = null;
        target.ddframely = null;
        target.rootcl = null;
        target.ddtoprl = null;
        target.mProgressBar = null;
        target.ddtou = null;
        target.ddxun = null;
        target.ddxuntwo = null;
        target.ddxunthree = null;
        target.ddcountry = null;
        target.damonCode = null;
        target.contributeId = null;
        target.showSuccessful = null;
        target.studioTv = null;
        target.studioTime = null;
        // Listeners are removed so the views stop holding the activity through the anonymous
        // listeners after unbinding.
        this.backImgView.setOnClickListener(null);
        this.backImgView = null;
        this.shareLayoutView.setOnClickListener(null);
        this.shareLayoutView = null;
        this.shareTopView.setOnClickListener(null);
        this.shareTopView = null;
    }
}
