/*
 * Builds a cancelable list dialog, 86% of screen width, whose RecyclerView shows the string items
 * with a check mark on the selected row. A tap records the position, rebinds the rows, passes the
 * index and string to the OnItemSelectedListener, then dismisses the dialog 200 ms later. The
 * adapter reads the outer items, selectedIndex and maxLength fields on each bind, so changes to
 * them show on the next rebind.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalsabex.damonps2.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectListDialog {

    public final WeakReference contextRef;
    public Dialog dialog;
    /**
     * -1 means no limit; otherwise rows at or beyond this index get a locked badge.
     */
    public int maxLength = -1;
    public List items = new ArrayList();
    /**
     * -1 leaves every row unchecked.
     */
    public int selectedIndex = -1;
    public OnItemSelectedListener listener;

    public SelectListDialog(Context context, String[] contents, OnItemSelectedListener listener) {
        this.contextRef = new WeakReference(context);
        // The adapter is created here before contents are added, and a null contents array leaves
        // the list empty.
        setupDialog(context);
        if (contents != null) {
            for (String item : contents) {
                items.add(item);
            }
        }
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public SelectListDialog setSelectedIndex(int selected) {
        this.selectedIndex = selected;
        return this;
    }

    public void dismiss() {
        if (contextRef != null) {
            dialog.dismiss();
        }
    }

    public final void setupDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_select_list);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // For example, a 1080 px wide screen gives a width of 928 px, since 928.8 is truncated.
        params.width = (int) (AppUtils.getScreenWidth() * 0.86);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = dialog.findViewById(R.id.dialog_select_recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        SpacingItemDecoration spaceDecoration = new SpacingItemDecoration(DensityUtils.dpToPx(1.0F));
        recyclerView.addItemDecoration(spaceDecoration);
        AdapterHost adapter = new SelectAdapter();
        // The RecyclerView is passed along so the delayed dismiss can be posted on it.
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> onItemClicked(recyclerView, (AdapterHost) clickedAdapter, view, position));
        recyclerView.setAdapter(adapter);
    }


    public final void dismissAfterDelay() {
        dismiss();
    }


    public final void onItemClicked(RecyclerView recyclerView, AdapterHost clickedAdapter, View view, int position) {
        // selectedIndex is updated before the rebind so the check mark moves to the tapped row.
        selectedIndex = position;
        clickedAdapter.notifyDataSetChanged();
        listener.onItemSelected(position, (String) items.get(position));
        // The dismiss is posted 200 ms later on the RecyclerView rather than run immediately.
        recyclerView.postDelayed(() -> dismissAfterDelay(), 200);
    }

    public SelectListDialog show() {
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + this.getClass().getSimpleName());
        // Calling show again while the dialog is visible does nothing beyond logging.
        if (!isShowing()) {
            if (contextRef != null) {
                dialog.show();
            }
        }
        return this;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int which, String value);
    }

    public class SelectAdapter extends AdapterHost {

        public SelectAdapter() {
            super(R.layout.layout_simple_check_item, items);
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            convertItem(helper, (String) item);
        }

        public void convertItem(BaseViewHolder helper, String item) {
            CharSequence title = item;
            int position = helper.getLayoutPosition();
            // With maxLength 3, rows 0 to 2 show plain text and rows 3 onward get the locked
            // badge.
            if (maxLength != -1 && position >= maxLength) {
                title = AppUtils.appendLockedBadge24(item);
                helper.setText(R.id.simple_item_text, title);
            } else {
                helper.setText(R.id.simple_item_text, title);
            }
            helper.setVisible(R.id.simple_item_check, position == selectedIndex);
            // The divider line is hidden only on the last row.
            helper.setVisible(R.id.simple_item_line, position != getItemCount() - 1);
        }
    }
}
