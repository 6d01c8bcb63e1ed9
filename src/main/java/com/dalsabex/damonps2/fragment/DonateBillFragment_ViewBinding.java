/*
 * Finds the donation ranking screen's views inside a given root view and writes them straight into
 * fields of a DonateBillFragment. These are a list, three ranked entries of picture, name, country
 * image and amount, a tip text and the user's own picture and layout. All lookups happen in the
 * constructor, so the fragment's fields are usable once it returns. unbind nulls those same fields
 * and the stored target, and it may run only once per binding.
 */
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

public class DonateBillFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null here means the bindings are already
   * cleared.
   */
  public DonateBillFragment target;

  @UiThread
  public DonateBillFragment_ViewBinding(DonateBillFragment target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the result to the given class; the quoted text
    // names the field in the error ButterKnife raises when the id is absent or the view has
    // another type.
    target.addonsList = Utils.findRequiredViewAsType(source, R.id.addons_rv, "field 'addonsList'", RecyclerView.class);
    // Ranks 1 to 3 use parallel ids. Change a rank's image, name, country and money bindings
    // together.
    target.billOneImg = Utils.findRequiredViewAsType(source, R.id.billoneimg, "field 'billOneImg'", CircleImageView.class);
    target.billOneName = Utils.findRequiredViewAsType(source, R.id.billnameone, "field 'billOneName'", TextView.class);
    target.billOneCountry = Utils.findRequiredViewAsType(source, R.id.billcountryoneimg, "field 'billOneCountry'", ImageView.class);
    target.billOneMoney = Utils.findRequiredViewAsType(source, R.id.billmoneyone, "field 'billOneMoney'", TextView.class);
    target.billTwoImg = Utils.findRequiredViewAsType(source, R.id.billtwoimg, "field 'billTwoImg'", CircleImageView.class);
    target.billTwoName = Utils.findRequiredViewAsType(source, R.id.billnametwo, "field 'billTwoName'", TextView.class);
    target.billTwoCountry = Utils.findRequiredViewAsType(source, R.id.billcountrytwoimg, "field 'billTwoCountry'", ImageView.class);
    target.billTwoMoney = Utils.findRequiredViewAsType(source, R.id.billmoneytwo, "field 'billTwoMoney'", TextView.class);
    target.billThreeImg = Utils.findRequiredViewAsType(source, R.id.billthreeimg, "field 'billThreeImg'", CircleImageView.class);
    target.billThreeName = Utils.findRequiredViewAsType(source, R.id.billnamethree, "field 'billThreeName'", TextView.class);
    target.billThreeCountry = Utils.findRequiredViewAsType(source, R.id.billcountrythreeimg, "field 'billThreeCountry'", ImageView.class);
    target.billThreeMoney = Utils.findRequiredViewAsType(source, R.id.billmoneythree, "field 'billThreeMoney'", TextView.class);
    // Tip text and the user's own picture and layout sit outside the three ranks.
    target.tipView = Utils.findRequiredViewAsType(source, R.id.donate_show_tip, "field 'tipView'", TextView.class);
    target.mineImg = Utils.findRequiredViewAsType(source, R.id.donate_mine_img, "field 'mineImg'", CircleImageView.class);
    target.mineLayout = Utils.findRequiredViewAsType(source, R.id.donate_mine_layout, "field 'mineLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field before clearing anything, so a second call
    // fails the check instead of clearing twice.
    DonateBillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, in the same order, so the fragment keeps no
    // references to a discarded view; any field added to the constructor needs a matching line
    // here.
    target.addonsList = null;
    target.billOneImg = null;
    target.billOneName = null;
    target.billOneCountry = null;
    target.billOneMoney = null;
    target.billTwoImg = null;
    target.billTwoName = null;
    target.billTwoCountry = null;
    target.billTwoMoney = null;
    target.billThreeImg = null;
    target.billThreeName = null;
    target.billThreeCountry = null;
    target.billThreeMoney = null;
    target.tipView = null;
    target.mineImg = null;
    target.mineLayout = null;
  }
}
