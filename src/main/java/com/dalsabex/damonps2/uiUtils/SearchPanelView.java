/*
 * Provides a search bar made of an edit field with query, close and advanced buttons, reporting to
 * a SearchPanelListener. The IME search action, the Enter key and the query button all lead to
 * submitSearch, as does every text change when dynamicMonitoring is on. submitSearch compares the
 * trimmed text with searchKey, the last submitted key, to decide between onSearch and onClear. The
 * close button empties the field and calls onClear. The static accessors give the anonymous
 * TextWatcher in init access to this instance's buttons and flags.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

public class SearchPanelView extends RelativeLayout {

	public Context context;
	public ActionEditText editText;

	public ImageView queryButton;
	public ImageView closeButton;

	public SearchPanelListener listener;
	/**
	 * Holds the last submitted trimmed key. It is only written by submitSearch, so it can differ
	 * from the live text returned by getSearchKey.
	 */
	public String searchKey;
	/**
	 * When true, afterTextChanged submits after each edit and the keyboard is not hidden on
	 * submit.
	 */
	public boolean dynamicMonitoring = false;
	public TextView advancedSearchBtn;

	public SearchPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchPanelView(Context context) {
		super(context);

		init(context);
	}

	public static ImageView getCloseButton(SearchPanelView view) {
		return view.closeButton;
	}

	public static boolean isDynamicMonitoring(SearchPanelView view) {
		return view.dynamicMonitoring;
	}

	public static ImageView getQueryButtonOf(SearchPanelView view) {
		return view.queryButton;
	}

	public static void triggerSubmit(SearchPanelView view) {
		view.submitSearch();
	}

	public final void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this as the root attaches the panel's views directly to this
		// RelativeLayout.
		View view = inflater.inflate(R.layout.layout_search_panel, this);

		advancedSearchBtn = view.findViewById(R.id.sync_search_advanced);

		// The cast requires the view with id sync_search_et to be an ActionEditText.
		editText = (ActionEditText) view.findViewById(R.id.sync_search_et);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The query and close buttons show only while there is text to search or clear and
				// are hidden while the field is empty.
				if (s.toString().isEmpty()) {
					getQueryButtonOf(SearchPanelView.this).setVisibility(
							INVISIBLE);
					getCloseButton(SearchPanelView.this).setVisibility(INVISIBLE);
				} else {
					getQueryButtonOf(SearchPanelView.this)
							.setVisibility(VISIBLE);
					getCloseButton(SearchPanelView.this).setVisibility(
							VISIBLE);
				}
				if (isDynamicMonitoring(SearchPanelView.this)) {
					triggerSubmit(SearchPanelView.this);
				}
			}
		});

		editText.setOnEditorActionListener((v, actionId, event) -> SearchPanelView.this.onEditorAction(v,actionId,event));
		// Enter is handled both here and as an editor action, so keyboards that send a key event
		// instead of IME_ACTION_SEARCH still submit.
		editText.setOnKeyListener((v, keyCode, event) -> SearchPanelView.this.onEditorKey(v,keyCode,event));

		closeButton = (ImageView) view.findViewById(R.id.search_panel_close);
		closeButton.setOnClickListener((v)-> SearchPanelView.this.onCloseClick(v));

		queryButton = (ImageView) view.findViewById(R.id.search_panel_search);
		queryButton
				.setOnClickListener((v)->SearchPanelView.this.onSearchClick(v));

	}

	/**
	 * Only the search action is consumed; returning false for other actions leaves them to default
	 * handling.
	 */
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			submitSearch();
			return true;
		}
		return false;
	}

	/**
	 * Reacting only to ACTION_DOWN gives one submit per Enter press instead of one each for key
	 * down and key up.
	 */
	public final boolean onEditorKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			submitSearch();
			return true;
		}
		return false;
	}

	public final void onCloseClick(View v) {

		// setText fires the TextWatcher first. With dynamicMonitoring on and a prior key, that
		// path already reaches onClear through submitSearch, so the listener then receives onClear
		// twice.
		editText.setText("");
		if (listener != null) {
			listener.onClear();
		}
	}

	public void setAdvancedSearchBtnVisible(int visibility) {
		advancedSearchBtn.setVisibility(visibility);
	}

	public final void onSearchClick(View v) {
		submitSearch();
	}

	/**
	 * The key is trimmed first, so "  abc " is submitted as "abc" and text of only spaces counts
	 * as empty.
	 */
	public final void submitSearch() {
		String key = editText.getText().toString().trim();
		// An empty field after a non-empty previous key means the search was cleared. For example,
		// searchKey "abc" and an emptied field call onClear and return, skipping the keyboard
		// hiding.
		if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(searchKey)) {
			searchKey = key;
			if (listener != null) {
				listener.onClear();
			}
			return;
		}
		// The same key is reported again on each submit; nothing skips a repeat of the previous
		// searchKey.
		searchKey = key;
		// An empty key when none was set before sends nothing, but still reaches the keyboard
		// hiding below.
		if (listener != null && !TextUtils.isEmpty(searchKey)) {
			listener.onSearch(searchKey);
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With dynamic monitoring every keystroke submits, so the keyboard stays up while typing.
		if (!isDynamicMonitoring(this)) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public TextView getAdvancedSearchBtn() {
		return advancedSearchBtn;
	}

	public ActionEditText getEditText() {
		return editText;
	}

	public ImageView getQueryButton() {
		return queryButton;
	}

	/**
	 * @return 去空格
	 */
	public String getSearchKey() {
		// Reads the live field text rather than the searchKey field, and returns an empty string
		// when editText is null.
		if (editText == null) {
			return "";
		}
		return editText.getText().toString().trim();
	}

	public void setAdvancedSearchBtnChecked(boolean checked) {
		if (checked) {
			advancedSearchBtn.setBackgroundResource(R.drawable.btn_backgroud_search_checked);
			editText.setBackgroundResource(R.drawable.background_search_corner_trans_checked);
		} else {
			advancedSearchBtn.setBackgroundResource(R.drawable.btn_backgroud_search);
			editText.setBackgroundResource(R.drawable.background_search_corner_trans_blue);
		}
	}

	public void setDynamicMonitoring(boolean dynamicMonitoring) {
		this.dynamicMonitoring = dynamicMonitoring;
	}

	public void setSearchKeyText(String key) {
		editText.setText(key);
	}

	public void setSearchPanelListener(SearchPanelListener listener) {
		this.listener = listener;
	}

	public interface SearchPanelListener {
		void onSearch(String key);

		void onClear();
	}

}
