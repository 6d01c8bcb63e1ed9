/*
 * Shows a dialog listing labels with checkboxes and reports the chosen values when OK is pressed.
 * The constructor builds the whole dialog at once, and show() then displays it. Rows come from
 * OptionAdapter, which keeps the checked values in its own selectedItems list, seeded from
 * selectedValues and flipped by row clicks. OK dismisses the dialog and hands that list to the
 * listener, while Cancel, a back press or an outside touch only dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import java.util.Arrays;
import java.util.List;

public class MultiSelectDialog {
    public OptionAdapter adapter;
    public Activity activity;
    public Dialog dialog;
    public String[] labels;
    public OnSelectionListener listener;
    public RecyclerView recyclerView;
    /**
     * Values checked when the dialog opens; must be non-null because OptionAdapter passes it to
     * Arrays.asList.
     */
    public String[] selectedValues;
    public String title;
    /**
     * Parallel to labels: row i shows labels[i] and selects values[i], so values needs at least
     * labels.length entries.
     */
    public String[] values;

    public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final LayoutInflater inflater;
        public List<String> selectedItems = new ArrayList();

        public OptionAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
            // reject the add in toggleSelection.
            this.selectedItems.addAll(Arrays.asList(MultiSelectDialog.this.selectedValues));
        }

        public final void toggleSelection(String str, OptionViewHolder optionViewHolder, View view) {
            // remove(Object) drops only the first match: if selectedValues held "a" twice, one
            // click leaves one "a" and the box stays checked.
            if (this.selectedItems.contains(str)) {
                this.selectedItems.remove(str);
            } else {
                this.selectedItems.add(str);
            }
            optionViewHolder.checkBox.setChecked(this.selectedItems.contains(str));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            // The row count follows labels, not values.
            return MultiSelectDialog.this.labels.length;
        }

        public String getLabel(int i) {
            return MultiSelectDialog.this.labels[i];
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            final OptionViewHolder optionViewHolder = (OptionViewHolder) viewHolder;
            final String str = MultiSelectDialog.this.values[i];
            // Recycled holders keep an earlier row's checkbox state, so it is reset from
            // selectedItems on every bind.
            optionViewHolder.checkBox.setChecked(this.selectedItems.contains(str));
            optionViewHolder.nameView.setText(getLabel(i));
            // The whole row, not just the checkbox, toggles; the listener captures this row's
            // value and holder.
            optionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    MultiSelectDialog.OptionAdapter.this.toggleSelection(str, optionViewHolder, view);
                }
            });
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = this.inflater.inflate(R.layout.layout_item_check_select, viewGroup, false);
            return new OptionViewHolder(inflate);
        }
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox checkBox;
        public TextView nameView;

        public OptionViewHolder(View view) {
            super(view);
            this.checkBox = (AppCompatCheckBox) view.findViewById(R.id.layout_item_checkbox);
            this.nameView = (TextView) view.findViewById(R.id.layout_item_name);
        }
    }

    public interface OnSelectionListener {
        void onSelectionChanged(List<String> list);
    }

    public MultiSelectDialog(Activity activity, String str, String[] strArr, String[] strArr2, String[] strArr3, OnSelectionListener onSelectionListener) {
        this.activity = activity;
        this.title = str;
        this.labels = strArr;
        this.values = strArr2;
        this.selectedValues = strArr3;
        this.listener = onSelectionListener;
        setupDialog(activity);
    }

    public final void setupDialog(Context context) {
        Dialog dialog = new Dialog(context);
        this.dialog = dialog;
        dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_multiple_selection);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
        // Sized to 90% of the screen in each direction; e.g. a 1080-pixel width gives 972.
        attributes.width = (int) (AppUtils2.getScreenWidth() * 0.9d);
        attributes.height = (int) (AppUtils2.getScreenHeightApp() * 0.9d);
        this.dialog.getWindow().setAttributes(attributes);
        TextView textView = (TextView) this.dialog.findViewById(R.id.layout_item_name);
        // A null or empty title clears the text, so the layout's placeholder text is not shown.
        if (!TextUtils.isEmpty(this.title)) {
            textView.setText(this.title);
        } else {
            textView.setText("");
        }
        this.recyclerView = (RecyclerView) this.dialog.findViewById(R.id.dialog_multiple_recyclerview);
        this.dialog.findViewById(R.id.layout_item_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MultiSelectDialog.this.onOkClicked(view);
            }
        });
        this.dialog.findViewById(R.id.layout_item_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MultiSelectDialog.this.onCancelClicked(view);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Adds 12 dp of spacing around each row, converted to pixels for this activity.
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(this.activity, 12.0f)));
        OptionAdapter optionAdapter = new OptionAdapter(this.activity);
        this.adapter = optionAdapter;
        this.recyclerView.setAdapter(optionAdapter);
    }

    public final void onCancelClicked(View view) {
        this.dialog.dismiss();
    }

    public final void onOkClicked(View view) {
        this.dialog.dismiss();
        // Dismisses before notifying; the listener receives the adapter's own list, not a copy, so
        // later toggles change it.
        this.listener.onSelectionChanged(this.adapter.selectedItems);
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public MultiSelectDialog show() {
        // Skips a second show while already visible, and any show once the activity is null or
        // finishing; returns this either way for chaining.
        if (!isShowing() && this.activity != null && !this.activity.isFinishing()) {
            this.dialog.show();
        }
        return this;
    }
}
