/*
 * Shows a welcome dialog in which the user picks one of two folder options and then either opens a
 * folder or skips, reporting the tap through FolderCallback. configure must be called before the
 * first show, because onCreate runs bindViews and then applyTexts once, and applyTexts reads
 * folderName. Checking a radio button in MyRadioGroup swaps which description and which action row
 * are visible. Taps on those rows reach onClick, which forwards them to the callback. The back key
 * and outside touches are both blocked.
 */
package com.dalsabex.damonps2.uiUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

import unnamed.AppConfig;
import unnamed.LogUtil;
import unnamed.AppUtils2;

public class ChooseFolderDialog extends Dialog implements View.OnClickListener
		, MyRadioGroup.OnRadioCheckedListener {

	private MyRadioGroup radioGroup;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	private TextView contentOneText;
	private TextView contentTwoText;
	private TextView openFileText;
	private TextView describeText;
	private LinearLayout openLayout;
	private LinearLayout skipLayout;
	private Activity activity;
	private TextView whatText;

	private String folderName;
	private String describeContent;
	private TextView titleText;
	private TextView messageText;
	private TextView contentOneTitle;
	private TextView contentTwoTitle;

	public interface FolderCallback {
		public void onOpenFolder();
		public void onSkip();
	}

	/**
	 * Receives the open and skip taps; it may be null, in which case those taps do nothing.
	 */
	FolderCallback callback;

	public ChooseFolderDialog(Activity context, int theme) {
		super(context, theme);
		this.activity = context;
	}

	/**
	 * Stores the callback, and stores folderName only when it is non-null, so a null keeps any
	 * earlier name. Values reach the views only if set before onCreate, since applyTexts runs from
	 * there once.
	 */
	public void configure(String folderName, FolderCallback callback) {
		this.callback = callback;
		if(folderName != null)
			this.folderName = folderName;
	}
	
	/**
	 * Looks up the views from selectfile_dialog and wires their listeners, so it must run after
	 * setContentView. Both radio buttons get the check-box selector as background and a
	 * transparent button drawable, so the selector alone shows the checked state.
	 */
	private void bindViews() {

		radioGroup = (MyRadioGroup) findViewById(R.id.radioGroupId);
		// The group reports selection changes to onCheckedIdChanged below.
		radioGroup.setOnCheckedChangeListener(this);
		maleButton = (RadioButton) findViewById(R.id.maleButtonId);
		maleButton.setBackgroundResource(R.drawable.selector_check_box);
		maleButton.setButtonDrawable(R.color.transparent);
		maleButton.setOnClickListener(this);
		
		femaleButton = (RadioButton) findViewById(R.id.femalButtonId);
		femaleButton.setBackgroundResource(R.drawable.selector_check_box);
		femaleButton.setButtonDrawable(R.color.transparent);
		femaleButton.setOnClickListener(this);
		
		contentOneText = (TextView) findViewById(R.id.contentoneTv);
		contentOneTitle = (TextView) findViewById(R.id.contentonetitleTv);
		contentTwoText = (TextView) findViewById(R.id.contenttwoTv);
		contentTwoTitle = (TextView) findViewById(R.id.contenttwotitleTv);
		
		whatText = (TextView) findViewById(R.id.whatTv);
		whatText.setOnClickListener(this);


		contentOneTitle.setText(activity.getString(R.string.choose_folder_type1, "DamonPS2", "DamonPS2"));
		contentOneText.setText(activity.getString(R.string.choose_folder_content1, activity.getString(R.string.app_name)
						, activity.getString(R.string.app_name)));

		// The third format argument is the app's external files path built from the package name,
		// ending in /files/DamonPS2.
		contentTwoText.setText(activity.getString(R.string.choose_folder_content2, activity.getString(R.string.app_name)
				, activity.getString(R.string.app_name), "sdcard/Android/data/" + activity.getPackageName() + "/files/DamonPS2"));


		openFileText = (TextView) findViewById(R.id.openfileBt);
		describeText = (TextView) findViewById(R.id.describeBt);
		
		openLayout = (LinearLayout) findViewById(R.id.openll);
		openLayout.setOnClickListener(this);
		skipLayout = (LinearLayout) findViewById(R.id.skipll);
		skipLayout.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title);
		titleText.setText(String.format(activity.getString(R.string.choose_folder_welcome), activity.getString(R.string.app_name)));
		messageText = (TextView) findViewById(R.id.message);
		messageText.setText(R.string.choose_folder_name);
	}

	/**
	 * Runs after bindViews. A null folderName or describeContent leaves the layout's own text in
	 * place.
	 */
	private void applyTexts() {
		if(folderName!=null){
			openFileText.setText(folderName);
		}

		if(describeContent!=null){
			describeText.setText(describeContent);
		}
	}

	/**
	 * Dispatches by view id. The open and skip rows go to the callback, and the help text opens
	 * the intro URL from AppConfig through AppUtils2.openWebView.
	 */
	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		if(v.getId() ==  R.id.openll) {
			if(callback != null)
				callback.onOpenFolder();
		} else if(v.getId() ==  R.id.skipll) {
			if(callback != null)
				callback.onSkip();
		} else if(v.getId() ==  R.id.whatTv) {
			AppUtils2.openWebView(activity, AppConfig.getIntroUrl(activity), "");
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectfile_dialog);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// Sizes the window to 90% of screen width and 60% of app height; for example, a 1080 px
		// wide screen gives 972 px, and the cast drops any fraction.
		params.width = (int) (AppUtils2.getScreenWidth() *0.9);
		params.height = (int) (AppUtils2.getScreenHeightApp() *0.6);

		dialogWindow.setAttributes(params);

		// The transparent background means the window adds nothing behind the layout.
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		bindViews();
		applyTexts();
	}
	
	/**
	 * Consumes the back key so it cannot dismiss the dialog; other keys keep their default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
		LogUtil.logWarning("MyApp","Log create and showDialog: " + this.getClass().getSimpleName());
	}

	/**
	 * Ignores events from any other group. The first option shows contentOneText and the open row,
	 * and the second shows contentTwoText and the skip row, so after a check only one action row
	 * is visible. Other ids change nothing.
	 */
	@Override
	public void onCheckedIdChanged(MyRadioGroup group, int checkedId) {
		if (group == radioGroup) {
			if (checkedId==R.id.maleButtonId) {
				contentOneText.setVisibility(View.VISIBLE);
				contentTwoText.setVisibility(View.GONE);
				openLayout.setVisibility(View.VISIBLE);
				skipLayout.setVisibility(View.GONE);
			} else if (checkedId==R.id.femalButtonId) {
				contentOneText.setVisibility(View.GONE);
				contentTwoText.setVisibility(View.VISIBLE);
				openLayout.setVisibility(View.GONE);
				skipLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
