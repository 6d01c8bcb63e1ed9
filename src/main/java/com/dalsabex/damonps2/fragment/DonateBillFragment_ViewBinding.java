package com.dalsabex.damonps2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the donation ranking views of DonateBillFragment to one inflated view tree; unbind
 * releases them.
 */
public class DonateBillFragment_ViewBinding implements Unbinder {
  public DonateBillFragment target;

  @UiThread
  public DonateBillFragment_ViewBinding(DonateBillFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing from
    // source or has another view type. The layout and these fields must stay in step.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.addons_rv, "field 'mRecyclerView'", RecyclerView.class);
    // Ranks 1 to 3 use parallel ids. Change a rank's image, name, region and money bindings
    // together.
    target.rankImg1 = Utils.findRequiredViewAsType(source, R.id.billoneimg, "field 'rankImg1'", CircleImageView.class);
    target.rankName1 = Utils.findRequiredViewAsType(source, R.id.billnameone, "field 'rankName1'", TextView.class);
    target.rankRegion1 = Utils.findRequiredViewAsType(source, R.id.billcountryoneimg, "field 'rankRegion1'", ImageView.class);
    target.rankMoney1 = Utils.findRequiredViewAsType(source, R.id.billmoneyone, "field 'rankMoney1'", TextView.class);
    target.rankImg2 = Utils.findRequiredViewAsType(source, R.id.billtwoimg, "field 'rankImg2'", CircleImageView.class);
    target.rankName2 = Utils.findRequiredViewAsType(source, R.id.billnametwo, "field 'rankName2'", TextView.class);
    target.rankRegion2 = Utils.findRequiredViewAsType(source, R.id.billcountrytwoimg, "field 'rankRegion2'", ImageView.class);
    target.rankMoney2 = Utils.findRequiredViewAsType(source, R.id.billmoneytwo, "field 'rankMoney2'", TextView.class);
    target.rankImg3 = Utils.findRequiredViewAsType(source, R.id.billthreeimg, "field 'rankImg3'", CircleImageView.class);
    target.rankName3 = Utils.findRequiredViewAsType(source, R.id.billnamethree, "field 'rankName3'", TextView.class);
    target.rankRegion3 = Utils.findRequiredViewAsType(source, R.id.billcountrythreeimg, "field 'rankRegion3'", ImageView.class);
    target.rankMoney3 = Utils.findRequiredViewAsType(source, R.id.billmoneythree, "field 'rankMoney3'", TextView.class);
    target.showTipTv = Utils.findRequiredViewAsType(source, R.id.donate_show_tip, "field 'showTipTv'", TextView.class);
    target.donateMineImg = Utils.findRequiredViewAsType(source, R.id.donate_mine_img, "field 'donateMineImg'", CircleImageView.class);
    target.donateMineLayout = Utils.findRequiredViewAsType(source, R.id.donate_mine_layout, "field 'donateMineLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateBillFragment target = this.target;
    // A second unbind fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    // Dropping view references lets the destroyed view tree be collected while the fragment itself
    // lives on.
    target.mRecyclerView = null;
    target.rankImg1 = null;
    target.rankName1 = null;
    target.rankRegion1 = null;
    target.rankMoney1 = null;
    target.rankImg2 = null;
    target.rankName2 = null;
    target.rankRegion2 = null;
    target.rankMoney2 = null;
    target.rankImg3 = null;
    target.rankName3 = null;
    target.rankRegion3 = null;
    target.rankMoney3 = null;
    target.showTipTv = null;
    target.donateMineImg = null;
    target.donateMineLayout = null;
  }
}
