/*
 * Wraps a Dialog holding a WheelView of years and reports the chosen value as a string to a
 * ResultListener. The constructor builds the dialog at once, and populateYears and
 * setResultListener are then chained before show. The wheel listener keeps selectedValue current.
 * OK delivers that value with the placeholder turned into an empty string, and Cancel resets the
 * wheel and delivers an empty string.
 */
package com.dalsabex.damonps2.uiUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;

public class YearWheelDialog {
	private Activity activity;
	private Dialog dialog;

	/**
	 * Placeholder entry at wheel index 0, meaning no year is chosen.
	 */
	private String selectedValue = "——";
	private String title;
	private String initialValue;

	private WheelView wheelView;
	private boolean cancelable;
	private ResultListener listener;

	public YearWheelDialog(Activity context, String title, String value, boolean is_cancelable) {
		this.activity = context;
		this.title = title;
		this.initialValue = value;
		this.cancelable = is_cancelable;

		buildDialog(context);
	}

	private void buildDialog(Context context) {
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_wheel_choice);
		dialog.setCancelable(cancelable);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		( (TextView) dialog.findViewById(R.id.dialog_wheel_title)).setText(title);
		wheelView = (WheelView) dialog.findViewById(R.id.dialog_wheel_view);
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(String selected) {
				super.onSelected(selected);
				selectedValue = selected;
			}
		});
		dialog.findViewById(R.id.dialog_wheel_ok).setOnClickListener(view -> {
			onOkClicked(view);
		});
		dialog.findViewById(R.id.dialog_wheel_cancel).setOnClickListener(view -> {
			onCancelClicked(view);
		});
	}
	
	private void onOkClicked(View view) {
		confirmSelection();
	}
	
	private void onCancelClicked(View view) {
		clearSelection();
	}

	private void confirmSelection() {
		dismiss();
		if (listener != null) {
			if("——".equals(selectedValue)){
				selectedValue="";
			}
			listener.onResult(selectedValue);
			dismiss();
		}
	}

	/**
	 * Cancel rewinds the wheel to the placeholder and reports an empty string, whatever was
	 * selected.
	 */
	private void clearSelection() {
		wheelView.setSelection(0);
		dismiss();
		if (listener != null) {
			listener.onResult("");
		}
	}

	/**
	 * Skips dismissing once the activity is finishing.
	 */
	public void dismiss() {
		if(activity!=null&&!activity.isFinishing()){
			dialog.dismiss();
		}
	}
	
	/**
	 * Entry 0 is the placeholder and entries 1-16 are 1999-2014; currentYear must be non-null. For
	 * example, "2003" gives selectedIndex 4 and wheel position 5, which holds "2003". An unmatched
	 * year leaves -1, so position 0 selects the placeholder.
	 */
	public YearWheelDialog populateYears(String currentYear) {
		List<String> list = new ArrayList<>();
		list.add("——");
		int selectedIndex = -1;
		for (int i = 1999; i <= 2014; i++) {
			if (currentYear.equals(i+"")) {
				selectedIndex = i-1999;
			}
			list.add(i+"");
		}

		wheelView.setItems(list);
		wheelView.setSelection(selectedIndex + 1);
		selectedValue = list.get(selectedIndex + 1);

		return this;
	}

	public YearWheelDialog setResultListener(ResultListener listener) {
		this.listener = listener;
		return this;
	}


	public void show() {
		// Prevents a second show and prevents showing for a finishing activity.
		if (!dialog.isShowing() && activity!=null&&!activity.isFinishing()) {
			LogUtil.logWarning("MyApp","Log create and showDialog: " + this.getClass().getSimpleName());
			dialog.show();
		}
	}

	public interface ResultListener {
		void onResult(String result);
	}
}
