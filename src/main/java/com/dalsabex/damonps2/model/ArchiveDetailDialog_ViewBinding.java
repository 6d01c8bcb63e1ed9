/*
 * Connects an ArchiveDetailDialog's view fields to the views in its layout and routes taps on
 * seven of them to the dialog's onClick. The constructor looks up each view by id under source,
 * checks its type and stores it on the target. It also keeps each clickable view in a field of its
 * own. unbind later clears the target's fields and detaches those click listeners, and a second
 * call throws.
 */
package com.dalsabex.damonps2.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.alib.uiUtil.progressbar.NumberProgressBar;
import com.dalsabex.damonps2.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArchiveDetailDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; its null state is how a repeated unbind is
   * detected.
   */
  public ArchiveDetailDialog target;

  /**
   * These view references exist only so that unbind can remove the click listeners the constructor
   * attached.
   */
  public View scoreView;
  public View praiseView;
  public View criticismView;
  public View closeButtonView;
  public View addArchiveView;
  public View vipDescriptionView;
  public View oneKeyPlayView;

  /**
   * Runs on the UI thread, as the annotation requires. Each lookup fails with an exception naming
   * the field, and the method where there is one, if the id is missing under source or the view
   * has another type, so a layout change that breaks a binding fails here rather than at first
   * use.
   */
  @UiThread
  public ArchiveDetailDialog_ViewBinding(ArchiveDetailDialog target, View source) {
    this.target = target;

    // This local is reused for every clickable lookup, and each view is copied into its own field
    // before the local is reassigned.
    View view;
    target.archiveImg = Utils.findRequiredViewAsType(source, R.id.archive_detail_img, "field 'archiveImg'", ImageView.class);
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.filesizeTv, "field 'fileSizeTv'", TextView.class);
    target.gameInfoTv = Utils.findRequiredViewAsType(source, R.id.archive_game_info, "field 'gameInfoTv'", TextView.class);
    target.downloadCountTv = Utils.findRequiredViewAsType(source, R.id.download_countTv, "field 'downloadCountTv'", TextView.class);
    // For clickable views the untyped View is looked up first, because it is needed for both the
    // click listener and the stored field; castView then narrows it for the target.
    view = Utils.findRequiredView(source, R.id.scoreTv, "field 'scoreTv' and method 'onClick'");
    target.scoreTv = Utils.castView(view, R.id.scoreTv, "field 'scoreTv'", TextView.class);
    scoreView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-loop pass, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener calls the same onClick with the tapped view, so the dialog has to tell
        // the sources apart by that view, for example by its id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.praiseTv, "field 'praiseTv' and method 'onClick'");
    target.praiseTv = Utils.castView(view, R.id.praiseTv, "field 'praiseTv'", TextView.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.criticismTv, "field 'criticismTv' and method 'onClick'");
    target.criticismTv = Utils.castView(view, R.id.criticismTv, "field 'criticismTv'", TextView.class);
    criticismView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The close control is bound as an ImageView, so the layout must use an ImageView or a
    // subclass at this id.
    view = Utils.findRequiredView(source, R.id.btn_close_detail, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close_detail, "field 'btnClose'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.detailDescTv = Utils.findRequiredViewAsType(source, R.id.archivedetail_descTv, "field 'detailDescTv'", TextView.class);
    target.addToMineDesc = Utils.findRequiredViewAsType(source, R.id.addtomycloudDescTv, "field 'addToMineDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addtomycloudTv, "field 'addArchiveTv' and method 'onClick'");
    target.addArchiveTv = Utils.castView(view, R.id.addtomycloudTv, "field 'addArchiveTv'", TextView.class);
    addArchiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.archive_detail_VipTV, "field 'vipDescriptionTv' and method 'onClick'");
    target.vipDescriptionTv = Utils.castView(view, R.id.archive_detail_VipTV, "field 'vipDescriptionTv'", TextView.class);
    vipDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.dialog_archiveDetail_scrollview, "field 'mScrollView'", ScrollView.class);
    target.progressBarText = Utils.findRequiredViewAsType(source, R.id.progressBarText, "field 'progressBarText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progressBar_layout, "field 'progressBarLayout'", LinearLayoutCompat.class);
    // Taps are caught on this FrameLayout; oneKeyPlayBtn, bound just after, gets no listener of
    // its own.
    view = Utils.findRequiredView(source, R.id.archive_one_key_play_layout, "field 'oneKeyPlayLayout' and method 'onClick'");
    target.oneKeyPlayLayout = Utils.castView(view, R.id.archive_one_key_play_layout, "field 'oneKeyPlayLayout'", FrameLayout.class);
    oneKeyPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.oneKeyPlayBtn = Utils.findRequiredViewAsType(source, R.id.archive_one_key_play_btn, "field 'oneKeyPlayBtn'", RelativeLayout.class);
    target.oneKeyProgressLayout = Utils.findRequiredViewAsType(source, R.id.one_key_play_progress_layout, "field 'oneKeyProgressLayout'", RelativeLayout.class);
    target.progressInfoText = Utils.findRequiredViewAsType(source, R.id.one_key_play_progress_info, "field 'progressInfoText'", TextView.class);
    target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.number_progress_bar, "field 'numberProgressBar'", NumberProgressBar.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_small_layout, "field 'userLayout'", RelativeLayout.class);
    target.userPortrait = Utils.findRequiredViewAsType(source, R.id.user_portrait, "field 'userPortrait'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.logged_user_name, "field 'userName'", TextView.class);
    target.proIv = Utils.findRequiredViewAsType(source, R.id.account_pro_iv, "field 'proIv'", ImageView.class);
    target.donateLogo1 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv, "field 'donateLogo1'", ImageView.class);
    target.donateLogo2 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv2, "field 'donateLogo2'", ImageView.class);
    target.donateLogo3 = Utils.findRequiredViewAsType(source, R.id.account_donate_iv3, "field 'donateLogo3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveDetailDialog target = this.target;
    // target is read and cleared before any other work, so calling unbind a second time throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's fields are nulled in the same set the constructor assigned, so the dialog no
    // longer refers to these views.
    target.archiveImg = null;
    target.fileSizeTv = null;
    target.gameInfoTv = null;
    target.downloadCountTv = null;
    target.scoreTv = null;
    target.praiseTv = null;
    target.criticismTv = null;
    target.btnClose = null;
    target.detailDescTv = null;
    target.addToMineDesc = null;
    target.addArchiveTv = null;
    target.vipDescriptionTv = null;
    target.mScrollView = null;
    target.progressBarText = null;
    target.progressBar = null;
    target.progressBarLayout = null;
    target.oneKeyPlayLayout = null;
    target.oneKeyPlayBtn = null;
    target.oneKeyProgressLayout = null;
    target.progressInfoText = null;
    target.numberProgressBar = null;
    target.userLayout = null;
    target.userPortrait = null;
    target.userName = null;
    target.proIv = null;
    target.donateLogo1 = null;
    target.donateLogo2 = null;
    target.donateLogo3 = null;

    // Each anonymous listener holds the dialog through the captured target. Removing the listener
    // breaks that link from the view to the dialog, and the view field is then cleared as well.
    scoreView.setOnClickListener(null);
    scoreView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    criticismView.setOnClickListener(null);
    criticismView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    addArchiveView.setOnClickListener(null);
    addArchiveView = null;
    vipDescriptionView.setOnClickListener(null);
    vipDescriptionView = null;
    oneKeyPlayView.setOnClickListener(null);
    oneKeyPlayView = null;
  }
}
