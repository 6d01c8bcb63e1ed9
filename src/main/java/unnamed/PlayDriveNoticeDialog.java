/*
 * Shows a notice dialog whose text comes from remote config. The dialog has an agree button locked
 * for five seconds, a tick area to stop showing it, and contact and scan actions that are
 * forwarded to a `NoticeListener`. The constructor builds everything through `setupDialog`: it
 * picks a layout by orientation, looks up views, starts the countdown, sizes the window and
 * schedules a scroll. `showIfNeeded` then shows the dialog only when the stored acknowledgement
 * differs from a fixed value and the text is non-empty, and it splits the text into up to five
 * lines. Agreeing or ticking writes that fixed value under one data-store key, which
 * `isNoticeVersionChanged` reads back; unticking writes an empty string.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.Locale;

/**
 * Play & Drive 公告弹窗。
 */
public class PlayDriveNoticeDialog {

    public interface NoticeListener {
        /**
         * Receives 0 or 1, as derived from the contact label in `onViewClick`.
         */
        void onItemSelected(int phoneOrEmail);

        /**
         * 用户点击扫描按钮
         */
        void onScanClicked();
    }

    public Dialog dialog;
    public CheckBox checkBox;
    /**
     * Kept so `dismissDialog` can cancel it; it is nulled after cancelling, so a second dismiss
     * skips it.
     */
    public CountDownTimer countDownTimer;
    public ScrollView scrollView;
    public TextView line1, line2, line3, line4, line5, line7, line8;
    // 用数组统一管理前五行文本，方便按配置数量显示和批量转码。
    public TextView[] lines = new TextView[5];
    /**
     * May stay null; `onViewClick` checks it before each call.
     */
    public PlayDriveNoticeDialog.NoticeListener listener;

    /**
     * Holds the remote text after token replacement; it starts empty.
     */
    public String noticeText = "";
    /**
     * One listener is shared by the agree, check-layout, contact and scan views; `onViewClick`
     * dispatches on the view id.
     */
    public View.OnClickListener clickListener = this::onViewClick;

    // ==========================================================
    //  Dialog 生命周期
    // ==========================================================
    public PlayDriveNoticeDialog(Context context) {
        // Everything is built here, so the five-second countdown starts when the object is
        // created, not when `showIfNeeded` shows it.
        setupDialog(context);

    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public PlayDriveNoticeDialog setListener(NoticeListener listener) {
        this.listener = listener;
        return this;
    }

    public final void setupDialog(Context context) {
        dialog = new Dialog(context);

        // The layout is chosen once, from the orientation at construction time.
        dialog.setContentView(AppUtils2.isPortrait()
                ? R.layout.dialog_play_drive_notice
                : R.layout.dialog_play_drive_notice_landscape
        );
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        checkBox = dialog.findViewById(R.id.dialog_play_drive_checkbox);



        // 包一层布局作为勾选区域，点击文字和 checkbox 都能切换状态。
        View checkLayout = dialog.findViewById(R.id.dialog_play_drive_check_layout);
        checkLayout.setOnClickListener(clickListener);

        dialog.findViewById(R.id.gamesetting_notice_contact).setOnClickListener(clickListener);
        dialog.findViewById(R.id.gamesetting_notice_scan).setOnClickListener(clickListener);

        // close
        dialog.findViewById(R.id.dialog_close).setOnClickListener(this::onCloseClick);
        TextView agree = dialog.findViewById(R.id.gamesetting_notice_agree);

        agree.setOnClickListener(clickListener);


        // 5秒倒计时逻辑
        agree.setClickable(false);
        // Runs 5000 ms with 1000 ms ticks. `onTick` shows whole seconds by integer division, so
        // 3999 ms left prints "(3s)".
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                agree.setText(context.getResources().getString(R.string.agree_with_the_above) + "(" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                // When the countdown ends the close button becomes visible, and the agree button
                // becomes clickable with its plain label.
                getDialog(PlayDriveNoticeDialog.this).findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
                agree.setClickable(true);
                agree.setTextColor(ContextCompat.getColor(context, R.color.text_color_white_light));
                agree.setText(context.getResources().getString(R.string.agree_with_the_above));

            }
        }.start();


        scrollView = dialog.findViewById(R.id.dialog_play_drive_scrollview);

        line1 = dialog.findViewById(R.id.dialog_play_drive_line1);
        line2 = dialog.findViewById(R.id.dialog_play_drive_line2);
        line3 = dialog.findViewById(R.id.dialog_play_drive_line3);
        line4 = dialog.findViewById(R.id.dialog_play_drive_line4);
        line5 = dialog.findViewById(R.id.dialog_play_drive_line5);
        line7 = dialog.findViewById(R.id.dialog_play_drive_line7);
        line8 = dialog.findViewById(R.id.dialog_play_drive_line8);
        // Only `line7` has its link spans replaced, and this happens once at construction.
        wrapLinks(line7);
        // Array index i receives segment i of the split notice text in `fillLines`.
        lines[0] = line1;
        lines[1] = line2;
        lines[2] = line3;
        lines[3] = line4;
        lines[4] = line5;


        // 修改弹框大小
        WindowManager.LayoutParams layoutParams;
        layoutParams = dialog.getWindow().getAttributes();
        // Sizes the window to 86% of screen width and 82% of app height; for example, a width of
        // 1080 gives 928 after truncation.
        layoutParams.width = (int) (AppUtils2.getScreenWidth() * 0.860);
        layoutParams.height = (int) (AppUtils2.getScreenHeightApp() * 0.820);
        dialog.getWindow().setAttributes(layoutParams);

        // Scrolls to the bottom 1600 ms after construction, which can land after `showIfNeeded`
        // has scrolled to the top.
        scrollView.postDelayed(() -> {
            scrollToBottom();
        }, 1600);
    }

    // ==========================================================
    //  展示前判断
    // ==========================================================
    public void dismissDialog() {
        if (dialog != null) {
            // The timer is cancelled before dismissing, so `onFinish` no longer updates the closed
            // dialog's views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            dialog.dismiss();
        }
    }

    /**
     * 公告文案非空且公告版本未被确认时显示弹窗
     */
    public void showIfNeeded() {
        noticeText = RemoteConfigManager.getPlayDriveDesc();
        // `replaceAll` takes a regex; this token has no special characters, so every literal
        // occurrence is replaced by the session name.
        noticeText = noticeText.replaceAll("PS2", MyApp.sessionInfo.getName());

        // Shown only when the stored acknowledgement differs and the text is non-empty; otherwise
        // only a warning is logged.
        if (isNoticeVersionChanged() && !AppUtils2.isEmptyOrNull(noticeText)) {
            dialog.show();
            // Lines are filled each time the dialog is shown; segments that are absent hide their
            // view.
            fillLines(noticeText);
            scrollView.fullScroll(View.FOCUS_UP);

        } else {
            LogUtil.logWarning("PlayDriveNoticeDialog", "PlayDriveNoticeDialog 设置不再显示 ");
        }
    }

    /**
     * 公告弹窗是否需要重新显示.
     *
     * @return true：要显示；false：不显示
     */
    public boolean isNoticeVersionChanged() {
        // Compares the stored string with the fixed value "268". A stored "268" returns false; a
        // failed read leaves "" and returns true, so the dialog shows.
        String AppConfigJson = String.valueOf(268);
        String lastdomain = "";
        try {
            lastdomain = MyApp.getDataStore().getString("WarnLeve20", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !AppConfigJson.equals(lastdomain);
    }

    // ==========================================================
    //  列表点击事件
    // ==========================================================

    public final void onCloseClick(View v) {
        dismissDialog();
    }

    public final void onViewClick(View v) {
        // The same fixed value that `isNoticeVersionChanged` compares against.
        String time = String.valueOf(268);
        int id = v.getId();
        if (id == R.id.gamesetting_notice_agree) {
            saveNoticeState(time);
            dismissDialog();
        } else if (id == R.id.dialog_play_drive_check_layout) {
            // The tick state is flipped by hand because the click lands on the wrapping layout.
            // Ticked stores the value, and unticked stores "" so the dialog shows again next time.
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                saveNoticeState(time);
            } else {
                saveNoticeState("");
            }
        } else if (v.getId() == R.id.gamesetting_notice_contact) {
            // Casts the clicked view, so the contact view must be a `TextView`.
            String contactString = ((TextView) v).getText().toString();
            // 文本含 QQ 时为 0，否则为 1
            int qqOrPhone = 1;
            // 0 when the label contains the checked substring, otherwise 1.
            if (contactString != null && contactString.contains("QQ")) {
                qqOrPhone = 0;
            }
            if (listener != null)
                listener.onItemSelected(qqOrPhone);
            dismissDialog();
        } else if (v.getId() == R.id.gamesetting_notice_scan) {
            if (listener != null) {
                listener.onScanClicked();
            }
            // The scan path closes the dialog directly rather than through `dismissDialog`, so
            // `countDownTimer` is left as it is.
            dialog.dismiss();
        }
    }

    public final void saveNoticeState(String time) {
        // Writes under the same key that `isNoticeVersionChanged` reads.
        MyApp.getDataStore().putString("WarnLeve20", time);
    }

    /**
     * 向下滚动到底部（提示用户阅读所有条目）
     */
    public final void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    // ==========================================================
    //  链接处理
    // ==========================================================

    public final void wrapLinks(TextView textview) {
        // For spannable text, it copies the text, clears every span, and re-adds each `URLSpan`
        // range as a `UrlClickSpan` with the same URL; all other spans are dropped. Non-spannable
        // text is reset as a plain copy.
        CharSequence cs = textview.getText();
        if (cs instanceof Spannable) {
            Spannable s = (Spannable) cs;
            int end = cs.length();
            URLSpan[] urlSpans = s.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(cs);
            spannableStringBuilder.clearSpans();
            for (URLSpan span : urlSpans) {
                int start = s.getSpanStart(span); //获得进行了标记文字头部的索引
                int end2 = s.getSpanEnd(span); //获得进行了标记文字末尾的索引
                String url = span.getURL();
                // Because the span is exclusive-inclusive, text inserted at the span's end joins
                // the link.
                spannableStringBuilder.setSpan(new UrlClickSpan(url), start, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textview.setText(spannableStringBuilder);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(cs);
            spannableStringBuilder.clearSpans();
            textview.setText(spannableStringBuilder);
        }


    }

    /**
     * 解析文本中的 第0到4行
     */
    public final void fillLines(String input) {
        // Normalises `MyApp.language` through `Locale` so it can be compared with the language
        // code for "zh".
        String lang = new Locale(MyApp.language).getLanguage();
        boolean isHaveTelegram = false;
        try {
            // Encoding is on only for that language when the contact label contains the checked
            // substring; any exception leaves it off.
            isHaveTelegram = (lang.equals(new Locale("zh").getLanguage()) && ((TextView) dialog.findViewById(R.id.gamesetting_notice_contact)).getText().toString().contains("Telegram"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] splitStr = input.split("\\|");
        for (int i = 0; i <= 4; i++) {
            if (splitStr.length > i) {
                String value = splitStr[i];
                if (isHaveTelegram) {
                    value = StringEncoder.encode(value);
                }
                lines[i].setText(value);
            } else {
                // Nothing in this class makes a hidden line visible again.
                lines[i].setVisibility(View.GONE);
            }
        }
    }

    // ==========================================================
    //  工具方法
    // ==========================================================

    public static Dialog getDialog(PlayDriveNoticeDialog dialog) {
        // Static accessor that the countdown's `onFinish` uses to reach the dialog.
        return dialog.dialog;
    }

}
