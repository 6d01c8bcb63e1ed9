/*
 * Edits the user's nickname and saves it through AvatarLoader. onCreate resolves the gray and
 * active colors before initViews, because the save label and the button state use them. A text
 * watcher updates a length counter and enables save only when the trimmed text differs from the
 * current username. Saving checks login and a 3 to 20 character length, shows a progress bar, and
 * hops the result back to the UI thread to show a toast and reset the button.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;

import unnamed.DialogUtils;
import unnamed.LogUtil;
import unnamed.UserSession;
import unnamed.ActionConstants;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AvatarLoader;

/**
 * 用户名编辑
 */
public class UserNameEditActivity extends BaseActivity {

    public Context context;
    public TextView titleText;
    public TextView saveText;
    public EditText nameEdit;
    public TextView countText;
    public ProgressBar progressBar;
    /**
     * True when the trimmed text differs from UserSession.getUsername(). It is recomputed on every
     * edit and after a successful save.
     */
    public boolean changed = false;

    public int grayColor;
    public int activeColor;

    private void onBackClicked(View v) {
        finish();
    }

    private void onClearClicked(View v) {
        nameEdit.setText("");
    }

    /**
     * Lengths are checked after trimming. For example, "ab " becomes 2 characters and is too
     * short, 21 characters is too long, and 3 through 20 are sent.
     */
    private void onSaveClicked(View v) {
        if (!AppUtils2.ensureLoggedIn(this)) {
            finish();
            return;
        }
        String input = nameEdit.getText().toString().trim();
        if (input.length() < 3) {
            String message = getString(R.string.nick_name_too_short);
            DialogUtils.makeToast(this, message).show();
            return;
        }
        if (input.length() > 20) {
            String message = getString(R.string.nick_name_too_long);
            DialogUtils.makeToast(this, message).show();
            return;
        }
        requestSaveNickName2(input);
    }

    /**
     * Comparing against the session username means that after a successful save updates the
     * session, the same text disables the button again.
     */
    public final void updateSaveButton(String name) {
        String curName = UserSession.getUsername();
        changed = !curName.equals(name);
        saveText.setTextColor(grayColor);
        if (changed) {
            saveText.setTextColor(activeColor);
            saveText.setEnabled(true);
        } else {
            saveText.setTextColor(grayColor);
            saveText.setEnabled(false);
        }
    }

    /**
     * The progress bar stays visible until onSaveResult hides it, whatever the result.
     */
    public void requestSaveNickName2(final String text) {
        LogUtil.logInfo("UserNameEditActivity", "requestSaveNickName() edit_user ");
        progressBar.setVisibility(View.VISIBLE);

        // The callback may arrive off the main thread, so it goes through onSaveCallback.
        AvatarLoader.getInstance(this).updateNickName(text, (result, message) -> onSaveCallback(text, result, message));
    }

    public final void onSaveResult(int result, String name, String message) {
        progressBar.setVisibility(View.GONE);
        // Only code 1 counts as success. Any other code shows the message returned with it.
        if (1 == result) {
            String msg = getString(R.string.update_success);
            DialogUtils.makeSuccessToast(context, msg).show();
            updateSaveButton(name);
            nameEdit.clearFocus();
            AppUtils.hideKeyboard(this, nameEdit);
        } else {
            DialogUtils.makeErrorToast(context, message).show();
        }
    }

    /**
     * Reorders the arguments: the callback passes (code, message), and onSaveResult takes (result,
     * name, message) on the UI thread.
     */
    public final void onSaveCallback(String text, int code, String message) {
        runOnUiThread(() -> onSaveResult(code, text, message));
    }

    public void initViews() {
        titleText = findViewById(R.id.titlebar_title_tv);
        titleText.setText(R.string.nick_name_edit);

        saveText = findViewById(R.id.titlebar_menu_tv);
        saveText.setText(R.string.save);
        // grayColor is already resolved because onCreate reads the colors before calling
        // initViews.
        saveText.setTextColor(grayColor);

        nameEdit = findViewById(R.id.user_name_edit_name);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // Uses the trimmed length, e.g. "5/" followed by
                // ActionConstants.NICK_NAME_MAX_LENGTH. The save check applies its own limit of
                // 20.
                countText.setText(String.format("%s/%d", name.length(), ActionConstants.NICK_NAME_MAX_LENGTH));
                updateSaveButton(name);
            }
        });
        // Bound before the setText below, which fires afterTextChanged and writes to countText.
        countText = findViewById(R.id.user_name_edit_count);

        progressBar = findViewById(R.id.ProgressBar);

        // This setText triggers the watcher, which sets the counter and the save button's initial
        // state. When logged out, pressing save just finishes the screen.
        if (UserSession.isLoggedIn()) {
            this.nameEdit.setText(UserSession.getUsername());
        } else {
            this.nameEdit.setText(R.string.actionBar_Login);
        }
        findViewById(R.id.titlebar_back_ic).setOnClickListener(this::onBackClicked);
        findViewById(R.id.user_name_edit_clear).setOnClickListener(this::onClearClicked);
        findViewById(R.id.titlebar_menu_tv).setOnClickListener(this::onSaveClicked);
    }

    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Colors are read before setContentView and initViews, which need them for the save label.
        grayColor = ContextCompat.getColor(this, R.color.text_color_gray);
        activeColor = ContextCompat.getColor(context, R.color.ic_color_active);
        setContentView(R.layout.activity_user_name_edit);
        initViews();
        initData();
    }


}
