/*
 * Connects the donation detail layout to its activity. The constructor looks up each required view
 * in the source hierarchy, stores typed references into the activity's fields, and attaches
 * debounced click listeners that forward to the activity's back and share handlers. It keeps the
 * activity and the three clickable views so that unbind can later clear every field it set and
 * detach those listeners. The constructor runs on the UI thread after the layout exists, and
 * unbind works only once per instance.
 */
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
 * Holds the bound activity plus the three views that got listeners, because unbind needs those
 * exact views to remove the listeners again.
 */
public class DonateDetailActivity_ViewBinding implements Unbinder {
    public DonateDetailActivity target;
    public View backImgView;
    public View shareLayoutView;
    public View shareTopView;

    /**
     * Each lookup throws when the id is missing from source, and the quoted description names the
     * field or method that needed it. A layout change that drops an id therefore fails here at
     * bind time rather than later as a null field.
     */
    @UiThread
    public DonateDetailActivity_ViewBinding(final DonateDetailActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.ddbackimg, "field 'backImage' and method 'onBackClick'");
        // castView checks that the found view is an ImageView; a different widget type at this id
        // throws instead of leaving a wrongly typed field.
        target.backImage = Utils.castView(view, R.id.ddbackimg, "field 'backImage'", ImageView.class);
        this.backImgView = view;
        // The debouncing listener collapses rapid repeat taps before they reach target.onBackClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
        // The share card and the top share view both end in target.onViewClick.
        View view2 = Utils.findRequiredView(source, R.id.donate_share, "field 'shareCard' and method 'onShareClick'");
        target.shareCard = Utils.castView(view2, R.id.donate_share, "field 'shareCard'", CardView.class);
        this.shareLayoutView = view2;
        // Clicks on the share card reach onShareClick, while the separate top share view, bound
        // near the end, goes to onShareTopClick.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onShareClick(p0);
            }
        });
        // From here on, views are only stored into the activity's fields with no listeners, so
        // unbind just has to null them.
        target.shareText = Utils.findRequiredViewAsType(source, R.id.donateshare, "field 'shareText'", TextView.class);
        target.moneyText = Utils.findRequiredViewAsType(source, R.id.mydonatemoney, "field 'moneyText'", TextView.class);
        target.moneySymbolText = Utils.findRequiredViewAsType(source, R.id.mydonatemoney_symbol, "field 'moneySymbolText'", TextView.class);
        target.billNoText = Utils.findRequiredViewAsType(source, R.id.mydonatebillno, "field 'billNoText'", TextView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.dd_myname, "field 'nameText'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.ddframely, "field 'frameLayout'", FrameLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootcl, "field 'rootLayout'", ConstraintLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.ddtoprl, "field 'topLayout'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'progressBar'", ProgressBar.class);
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.ddtou, "field 'avatarImage'", CircleImageView.class);
        target.badgeImage = Utils.findRequiredViewAsType(source, R.id.ddxun, "field 'badgeImage'", ImageView.class);
        target.badgeTwoImage = Utils.findRequiredViewAsType(source, R.id.ddxuntwo, "field 'badgeTwoImage'", ImageView.class);
        target.badgeThreeImage = Utils.findRequiredViewAsType(source, R.id.ddxunthree, "field 'badgeThreeImage'", ImageView.class);
        target.countryImage = Utils.findRequiredViewAsType(source, R.id.ddcountry, "field 'countryImage'", ImageView.class);
        target.idText = Utils.findRequiredViewAsType(source, R.id.dd_id, "field 'idText'", TextView.class);
        target.contributeIdText = Utils.findRequiredViewAsType(source, R.id.contribute_id, "field 'contributeIdText'", TextView.class);
        target.successText = Utils.findRequiredViewAsType(source, R.id.show_successful, "field 'successText'", TextView.class);
        target.studioText = Utils.findRequiredViewAsType(source, R.id.studio_tv, "field 'studioText'", TextView.class);
        target.studioTimeText = Utils.findRequiredViewAsType(source, R.id.studio_time, "field 'studioTimeText'", TextView.class);
        // This view gets no field on the activity and is looked up only for its click handler;
        // keeping it in shareTopView is what lets unbind remove the listener.
        View view3 = Utils.findRequiredView(source, R.id.donate_share_top, "method 'onShareTopClick'");
        this.shareTopView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onShareTopClick(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        DonateDetailActivity target = this.target;
        // Because this.target is cleared just below, a second unbind call finds null here and
        // throws, so the binding is one-shot.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling every field stops the activity from holding the view tree alive after unbinding.
        target.backImage = null;
        target.shareCard = null;
        target.shareText = null;
        target.moneyText = null;
        target.moneySymbolText = null;
        target.billNoText = null;
        target.nameText = null;
        target.frameLayout = null;
        target.rootLayout = null;
        target.topLayout = null;
        target.progressBar = null;
        target.avatarImage = null;
        target.badgeImage = null;
        target.badgeTwoImage = null;
        target.badgeThreeImage = null;
        target.countryImage = null;
        target.idText = null;
        target.contributeIdText = null;
        target.successText = null;
        target.studioText = null;
        target.studioTimeText = null;
        // The anonymous listeners capture the activity, so removing them breaks the reference from
        // these views back to it.
        this.backImgView.setOnClickListener(null);
        this.backImgView = null;
        this.shareLayoutView.setOnClickListener(null);
        this.shareLayoutView = null;
        this.shareTopView.setOnClickListener(null);
        this.shareTopView = null;
    }
}
