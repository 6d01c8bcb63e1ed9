/*
 * Shows one donation record together with the logged-in user's profile, and lets the user share
 * the screen as an image. startDetail passes the record as a serializable extra, and initViews
 * reads it back as a DonateRecord to fill the amount, trade number and time. The name, id, avatar,
 * region flag and badges come from UserSession. Tapping either share control hides the top bar and
 * share card, renders the root layout to a bitmap, saves it as a JPEG and opens a share menu. The
 * hidden views return after one second, or on onResume.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.utils.MyApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils2;
import unnamed.DonateRecord;
import unnamed.ImageLoader;
import unnamed.MediaTypes;
import unnamed.SerialBase;
import unnamed.ShareTool;
import unnamed.UserSession;

public class DonateDetailActivity extends BaseActivity {
    public ImageView backImage;
    public TextView shareText;
    public CardView shareCard;
    public TextView moneyText;
    public TextView moneySymbolText;
    public TextView billNoText;
    public TextView nameText;
    public FrameLayout frameLayout;
    public ConstraintLayout rootLayout;
    public RelativeLayout topLayout;
    public ProgressBar progressBar;
    public CircleImageView avatarImage;
    public ImageView badgeImage;
    public ImageView badgeTwoImage;
    public ImageView badgeThreeImage;
    public ImageView countryImage;
    public TextView idText;
    public TextView contributeIdText;
    public TextView successText;
    public TextView studioText;
    public TextView studioTimeText;

    /**
     * Builds a timestamped file path in the record directory, creating the directory if it is
     * absent, and strips spaces from prefix. Each %Ns in the format is a minimum width, not a
     * position, so the parts keep their order. For example, prefix donate_share with ext .jpg
     * gives <dir>/donate_share_<yyyyMMddHHmmss>_.jpg.
     */
    public static String buildShareImagePath(String ext, String prefix) {
        String path = MyApp.getRecordDir();
        File saveDir = new File(path);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String date = fmt.format(new Date());
        String prefixClean = prefix.replaceAll(" ", "");
        return String.format("%1s/%2s_%3s_%4s", path, prefixClean, date, ext);
    }

    void onBackClick(View v) {
        finish();
    }

    void onShareTopClick(View v) {
        onViewClick(v);
    }

    void onShareClick(View v) {
        onViewClick(v);
    }

    /**
     * The record has to be a DonateRecord, because initViews casts the extra to that type.
     */
    public static void startDetail(Context context, SerialBase bean) {
        Intent intent = new Intent(context, DonateDetailActivity.class);
        intent.putExtra("donateBean", bean);
        context.startActivity(intent);
    }

    private void onViewClick(View v) {
        // Hide the top bar and share card while capturing the screen
        this.topLayout.setVisibility(View.GONE);
        this.shareCard.setVisibility(View.GONE);
        // Both specs are size 0 with UNSPECIFIED mode, so the root measures at its own wanted
        // size. It is then laid out at that size before its drawing cache is read.
        int w = View.MeasureSpec.makeMeasureSpec(0, 0);
        int h = View.MeasureSpec.makeMeasureSpec(0, 0);
        this.rootLayout.measure(w, h);
        this.rootLayout.layout(0, 0, this.rootLayout.getMeasuredWidth(), this.rootLayout.getMeasuredHeight());
        this.rootLayout.buildDrawingCache();
        Bitmap bitmap = this.rootLayout.getDrawingCache();
        String filePath = buildShareImagePath(".jpg", "donate_share");
        // The bitmap is saved at JPEG quality 100, and the same path is then handed to ShareTool
        // as an image.
        AppUtils2.saveBitmapJpeg(filePath, bitmap, 100);
        new ShareTool(this).setShareInfo(MediaTypes.IMAGE_TYPE, filePath, "donate_share").openShareMenu();
        // The Handler posts to the calling thread's looper, the UI thread here, so showViews runs
        // there one second later.
        new Handler().postDelayed(() -> showViews(), 1000L);
    }

    public void initViews() {
        this.backImage = (ImageView) findViewById(R.id.ddbackimg);
        this.shareText = (TextView) findViewById(R.id.donateshare);
        this.shareCard = (CardView) findViewById(R.id.donate_share);
        this.moneyText = (TextView) findViewById(R.id.mydonatemoney);
        this.moneySymbolText = (TextView) findViewById(R.id.mydonatemoney_symbol);
        this.billNoText = (TextView) findViewById(R.id.mydonatebillno);
        this.nameText = (TextView) findViewById(R.id.dd_myname);
        this.frameLayout = (FrameLayout) findViewById(R.id.ddframely);
        this.rootLayout = (ConstraintLayout) findViewById(R.id.rootcl);
        this.topLayout = (RelativeLayout) findViewById(R.id.ddtoprl);
        this.progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        this.avatarImage = (CircleImageView) findViewById(R.id.ddtou);
        this.badgeImage = (ImageView) findViewById(R.id.ddxun);
        this.badgeTwoImage = (ImageView) findViewById(R.id.ddxuntwo);
        this.badgeThreeImage = (ImageView) findViewById(R.id.ddxunthree);
        this.countryImage = (ImageView) findViewById(R.id.ddcountry);
        this.idText = (TextView) findViewById(R.id.dd_id);
        this.contributeIdText = (TextView) findViewById(R.id.contribute_id);
        this.successText = (TextView) findViewById(R.id.show_successful);
        this.studioText = (TextView) findViewById(R.id.studio_tv);
        this.studioTimeText = (TextView) findViewById(R.id.studio_time);
        this.backImage.setOnClickListener(view -> onBackClick(view));
        this.shareText.setOnClickListener(view -> onShareClick(view));
        findViewById(R.id.donate_share_top).setOnClickListener(view -> onShareTopClick(view));
        // The extra has to be present; a missing one leaves bean null, and the next line then
        // throws.
        DonateRecord bean = (DonateRecord) getIntent().getSerializableExtra("donateBean");
        this.moneyText.setText(bean.amount);
        this.moneySymbolText.setText(bean.currency);
        this.billNoText.setText(bean.outTradeNo);
        this.contributeIdText.setText(bean.outTradeNo);
        // bean.time is read as epoch milliseconds and shown in US-locale year-month-day
        // hour:minute form.
        this.studioTimeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(bean.time)));
        this.nameText.setText(UserSession.getLoginLabel());
        this.idText.setText(String.valueOf(UserSession.getId()));
        ImageLoader.loadImageWithPlaceholder(this, UserSession.getIconUrl(), R.drawable.damonps2_user, this.avatarImage);
        this.countryImage.setImageResource(AppUtils2.getRegionFlagRes(AppUtils2.getRegionCode(this)));
        UserSession.showBadges(new ImageView[]{this.badgeImage, this.badgeTwoImage, this.badgeThreeImage});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_detail);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the views hidden for a capture, in case the user returns before the delayed
        // showViews runs.
        this.topLayout.setVisibility(View.VISIBLE);
        this.shareCard.setVisibility(View.VISIBLE);
    }

    public final void showViews() {
        this.topLayout.setVisibility(View.VISIBLE);
        this.shareCard.setVisibility(View.VISIBLE);
    }
}
