package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items are stacked rows, the row in the middle of the view is the
 * selected one. Scrolling stops on a row; the listener gets the item that is then selected.
 */
public class WheelView extends ScrollView {
    /**
     * Rows shown above and below the selected one.
     */
    public static final int OFFSET = 1;

    public LinearLayout container;
    public final List<String> items = new ArrayList<>();
    public int itemHeight;
    public int selectedIndex;
    public OnWheelViewListener listener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /**
     * Empty rows pad both ends, so the first and last items can reach the middle.
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow(""));
        }
        for (String item : items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow(""));
        }
        getLayoutParams().height = itemHeight * (OFFSET * 2 + 1);
        setLayoutParams(getLayoutParams());
        refreshRows();
    }

    public final TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        return tv;
    }

    /**
     * Selects the item at index (0 is the first item) and scrolls it to the middle.
     */
    public void setSelection(int index) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        refreshRows();
        post(() -> smoothScrollTo(0, selectedIndex * itemHeight));
    }

    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public final void refreshRows() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            tv.setTextColor(i - OFFSET == selectedIndex ? Color.parseColor("#0288ce") : Color.GRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            postDelayed(this::snapToRow, 200);
        }
        return handled;
    }

    /**
     * Stops on the row nearest to the middle and reports it.
     */
    public final void snapToRow() {
        if (items.isEmpty() || itemHeight == 0) {
            return;
        }
        int index = Math.round(getScrollY() / (float) itemHeight);
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        smoothScrollTo(0, selectedIndex * itemHeight);
        refreshRows();
        if (listener != null) {
            listener.onSelected(items.get(selectedIndex));
        }
    }

    public static class OnWheelViewListener {
        public void onSelected(String selected) {
        }
    }
}
