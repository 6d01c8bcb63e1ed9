/*
 * Shows a checkbox list of DefineButtonBean entries in a dialog sized to 90% of the screen.
 * Entries are taken from the caller's map in a fixed key order. Clicking a row flips the bean's
 * visibility and reports it through OnItemChangedListener. A D-pad row instead sets keys 10, 11, 8
 * and 9 together through setCheckedState. The beans are the caller's own objects, so every click
 * changes the caller's data directly. OK and cancel both only dismiss, because changes have
 * already been applied click by click.
 */
package com.dalsabex.damonps2.emu.definebutton;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.DefineButtonBean;
import unnamed.SpacingItemDecoration;

/**
 * 多选列表显示的弹窗对象
 */
public class MultipleSelectionDialog {
    /**
     * Display order of the rows; ItemAdapter keeps this same list instance, so the constructor
     * fills it before setupDialog.
     */
    public final List<DefineButtonBean> items = new ArrayList<>();
    /**
     * Keyed view of the same beans, used by setCheckedState to reach keys that may not appear in
     * the list.
     */
    public Map<Integer, DefineButtonBean> itemsById;
    public Dialog dialog;
    public Activity activity;
    public ItemAdapter adapter;
    @NonNull
    public OnItemChangedListener listener;
    public RecyclerView recyclerView;

    /**
     * 弹窗按钮选择事件处理
     */
    public interface OnItemChangedListener {
        /**
         * @param item 某个按钮的数据对象, 注与原来数据是同一个对象
         */
        void onItemChanged(DefineButtonBean item);
    }

    /**
     * @param items    键盘Map
     * @param listener 状态改变的回调, 区参阅{@link OnItemChangedListener}
     */
    public MultipleSelectionDialog(@NonNull Activity activity,
                                   @NonNull Map<Integer, DefineButtonBean> items,
                                   @NonNull OnItemChangedListener listener) {
        this.activity = activity;
        this.itemsById = items;
        // 按固定顺序加入列表, 24~27 只在存在时加入
        this.items.add(items.get(18));
        this.items.add(items.get(20));
        this.items.add(items.get(22));
        this.items.add(items.get(19));
        this.items.add(items.get(21));
        this.items.add(items.get(23));
        this.items.add(items.get(16));
        this.items.add(items.get(17));
        this.items.add(items.get(12));
        this.items.add(items.get(15));
        this.items.add(items.get(13));
        this.items.add(items.get(14));
        this.items.add(items.get(10));
        this.items.add(items.get(2));
        this.items.add(items.get(6));
        // Fifteen rows are always added above; with all of keys 24 to 27 present, the list has 19
        // rows.
        if (items.containsKey(24)) {
            this.items.add(items.get(24));
        }
        if (items.containsKey(25)) {
            this.items.add(items.get(25));
        }
        if (items.containsKey(26)) {
            this.items.add(items.get(26));
        }
        if (items.containsKey(27)) {
            this.items.add(items.get(27));
        }
        this.listener = listener;
        // Called last because the adapter is built from the now-filled items list.
        setupDialog(activity);
    }

    public MultipleSelectionDialog show() {
        // Skips showing when already visible or when the activity is gone or finishing.
        if (!isDialogShowing() && activity != null &&
                !activity.isFinishing()) {
            dialog.show();
        }
        return this;
    }

    public final void setupDialog(@NonNull Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_multiple_selection);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Example: a screen 1080 px wide and 1920 px high gives a 972 × 1728 px dialog.
        layoutParams.width = (int) (AppUtils2.getScreenWidth() * 0.9);
        layoutParams.height = (int) (AppUtils2.getScreenHeightApp() * 0.9);
        dialog.getWindow().setAttributes(layoutParams);
        recyclerView = dialog.findViewById(R.id.dialog_multiple_recyclerview);
        dialog.findViewById(R.id.layout_item_ok_btn).setOnClickListener(this::onOkClick);
        dialog.findViewById(R.id.layout_item_cancel_btn).setOnClickListener(this::onCancelClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // 12 dp is converted to pixels for the current density before it is used as row spacing.
        recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(activity, 12.0F)));
        adapter = new ItemAdapter(activity, items);
        recyclerView.setAdapter(adapter);
    }

    public final void onCancelClick(View v) {
        // Only closes; visibility changes were already written and reported on each click.
        dialog.dismiss();
    }

    public final void onOkClick(View v) {
        dialog.dismiss();
    }

    /**
     * 弹窗是否在显示
     *
     * @return "在显示"则返回true, 否则返回false
     */
    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    /**
     * 当DPad被按下时, 应该同步修改其它方向按钮的状态
     *
     * @param checkedState 新的状态
     */
    public void setCheckedState(boolean checkedState) {
        // The same four keys are set whatever D-pad row was clicked; the listener is then called
        // once per bean, in the order 10, 11, 8, 9.
        itemsById.get(10).setVisible(checkedState);
        itemsById.get(11).setVisible(checkedState);
        itemsById.get(8).setVisible(checkedState);
        itemsById.get(9).setVisible(checkedState);
        //通知各自的状态改变
        listener.onItemChanged(itemsById.get(10));
        listener.onItemChanged(itemsById.get(11));
        listener.onItemChanged(itemsById.get(8));
        listener.onItemChanged(itemsById.get(9));
    }

    /**
     * 列表adapter对象
     */
    public class ItemAdapter extends RecyclerView.Adapter {

        public final List<DefineButtonBean> items;
        public final LayoutInflater inflater;

        /**
         * @param items 列表数据
         */
        public ItemAdapter(@NonNull Context ctx, @NonNull List<DefineButtonBean> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(ctx);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = inflater.inflate(R.layout.layout_item_check_select, parent, false);
            return new ItemViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder item = (ItemViewHolder) holder;
            final DefineButtonBean data = getItem(position);
            // The click listener is reattached on every bind, so it always refers to the bean at
            // this position.
            item.checkBox.setChecked(data.isVisible());
            item.nameText.setText(data.labelName);
            item.itemView.setOnClickListener((v) -> onItemClicked(data, item, v));
        }

        /**
         * 某个键盘被点击时回调
         *
         * @param data 键盘数据
         * @param item 键盘对应的item view
         * @param v    键盘对应的view
         */
        public final void onItemClicked(DefineButtonBean data, ItemViewHolder item, View v) {
            if (data.isDpadButton()) {//如果是方向键盘, 则通知其它的状态
                // The new state for all four D-pad beans is the inverse of the clicked bean's
                // current state.
                setCheckedState(!data.isVisible());
            } else {//当前键盘状态本地修改即可
                data.setVisible(!data.isVisible());
                listener.onItemChanged(data);
            }
            // Re-reads the bean after the update, so this row's checkbox shows the applied state.
            item.checkBox.setChecked(data.isVisible());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public DefineButtonBean getItem(int position) {
            // Positions map straight onto the shared items list, so row order matches insertion
            // order in the constructor.
            return items.get(position);
        }
    }

    /**
     * 列表单个数据
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public AppCompatCheckBox checkBox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across rebinds.
            checkBox = itemView.findViewById(R.id.layout_item_checkbox);
            nameText = itemView.findViewById(R.id.layout_item_name);
        }
    }
}
