/*
 * Shows the application's preset emulators in a grid inside a dialog and lets the user pick one.
 * The constructor builds the dialog, its adapter and its layout manager once through setupDialog,
 * and the adapter copies the preset list at that moment. Tapping a row writes the choice to the
 * shared MyApp.selectedEmulator, redraws every row so the highlight follows it, and passes it to
 * the listener. The dialog stays open until it is closed. show and dismiss do nothing while the
 * owning activity is finishing.
 */
package com.dalsabex.damonps2.uiUtils.platformtab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.MyGridLayoutManager;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.EmulatorInfo;

public class EmulatorSwitchDialog {
    public Activity activity;
    public EmulatorSelectionListener listener;
    public Dialog dialog;
    public RecyclerView emulatorList;
    /**
     * Set in setupDialog and read through the outer instance by EmulatorAdapter.onItemClicked to
     * refresh the rows.
     */
    public EmulatorAdapter adapter = null;

    public EmulatorSwitchDialog(Activity activity, EmulatorSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        setupDialog(activity);
    }

    public void show() {
        // Skipping a dialog that is already showing, or an activity that is finishing, avoids
        // opening a window on an activity that is going away.
        if (!dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public final void setupDialog(Context context) {
        dialog = new Dialog(context, R.style.MySimpleAlertDialogStyle);
        dialog.setContentView(R.layout.dialog_emulator_switch);
        dialog.setCancelable(true);
        TextView title = dialog.findViewById(R.id.platform_all_title);
        title.setText(R.string.switch_emulator);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Sized from the screen: a 1080 by 1920 screen gives (int)(1080 * 0.6) = 648 wide and
        // (int)(1920 * 0.8) = 1536 high.
        layoutParams.width = (int) (DisplayUtils.getScreenWidth() * 0.6);
        layoutParams.height = (int) (DisplayUtils.getScreenHeight() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        dialog.findViewById(R.id.dialog_close_btn).setOnClickListener(this::onCloseClicked);
        emulatorList = dialog.findViewById(R.id.emulator_tab_rv);
        adapter = new EmulatorAdapter(context);
        emulatorList.setAdapter(adapter);
        // The count passed to the layout manager is 4 in portrait and 5 otherwise.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(activity, DisplayUtils.isPortrait() ? 4 : 5);
        emulatorList.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    public final void onCloseClicked(View view) {
        dismiss();
    }

    public final Collection loadEmulators() {
        return ((MyApp) ((MyApp.getContext().getApplicationContext()))).getPresetPlatforms();
    }

    public interface EmulatorSelectionListener {
        void onEmulatorSelected(EmulatorInfo emulator);
    }

    public class EmulatorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;
        public View container;

        public EmulatorViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            nameText = itemView.findViewById(R.id.platform_nameTV);
            countText = itemView.findViewById(R.id.platform_countTV);
        }
    }

    public class EmulatorAdapter extends RecyclerView.Adapter {
        public List items = new ArrayList<EmulatorInfo>();
        public LayoutInflater inflater;
        public int selectedColor, normalColor;

        public EmulatorAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            selectedColor = ContextCompat.getColor(context, R.color.colorMyGrayer);
            normalColor = ContextCompat.getColor(context, R.color.colorMyGrayerMore);
            // Presets are copied once, so later changes to the application's list are not shown
            // until a new dialog is built.
            items.addAll(loadEmulators());
        }

        public EmulatorInfo getItem(int position) {
            return (EmulatorInfo) items.get(position);
        }

        /**
         * Redrawing all rows clears the previous highlight. The listener runs after the shared
         * selection is updated, so it can read MyApp.selectedEmulator.
         */
        public final void onItemClicked(EmulatorInfo emulator, View view) {
            MyApp.selectedEmulator = emulator;
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onEmulatorSelected(emulator);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EmulatorViewHolder viewHolder = (EmulatorViewHolder) holder;
            EmulatorInfo emulator = getItem(position);
            viewHolder.nameText.setText(emulator.name);

            // type drives the badge: 0 hides it, a value above 100 shows "99+", and anything else
            // shows the number, so 42 shows "42".
            if (emulator.type == 0) {
                viewHolder.countText.setVisibility(View.GONE);
            } else {
                viewHolder.countText.setVisibility(View.VISIBLE);

                if (emulator.type > 100) {
                    viewHolder.countText.setText("99+");
                } else {
                    viewHolder.countText.setText(String.valueOf(emulator.type));
                }
            }

            // The highlight is decided by EmulatorInfo.equals against the shared selection, so
            // with no selection every row gets the normal style.
            if (emulator.equals(MyApp.selectedEmulator)) {
                viewHolder.nameText.setTextColor(selectedColor);
                viewHolder.nameText.setTextColor(Color.rgb(248, 248, 248));
                viewHolder.container.setBackgroundResource(R.drawable.btn_backgroud_mygreen);
            } else {
                viewHolder.nameText.setTextColor(normalColor);
                viewHolder.nameText.setTextColor(Color.rgb(97, 97, 97));
                viewHolder.container.setBackgroundResource(R.drawable.background_item_corner_trans);
            }

            // The listener is set on every bind because rows are recycled, and the lambda captures
            // the item now at this position.
            viewHolder.container.setOnClickListener(view -> onItemClicked(emulator, view));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View row = inflater.inflate(R.layout.layout_platform_item_trans, parent, false);
            return new EmulatorViewHolder(row);
        }
    }
}
