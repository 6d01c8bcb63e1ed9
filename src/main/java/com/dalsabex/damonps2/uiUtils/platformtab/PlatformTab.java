/*
 * Custom layout showing the emulator selection tab. init reads the orientation once. In portrait
 * it shows a horizontal list of preset emulators and a label that appears only when there are more
 * than five. In landscape it hides the list and shows the selected emulator's name on the label.
 * Tapping the label opens a new EmulatorSwitchDialog whose callback goes to updateSelection.
 * Selection is shared with the dialog through the static MyApp.selectedEmulator, so a choice made
 * in either place shows in both after a redraw.
 */
package com.dalsabex.damonps2.uiUtils.platformtab;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AppUtils;
import unnamed.EmulatorInfo;
import unnamed.SpacingItemDecoration;

public class PlatformTab extends RelativeLayout {
    public RecyclerView recyclerView;

    public TextView moreText;
    public PlatformAdapter adapter = null;
    /**
     * Fixed at construction from the application's configuration, so a later rotation does not
     * change it unless the view is rebuilt.
     */
    public boolean isPortrait = true;

    public PlatformTab(Context context) {
        super(context);
        init(context, null);
    }

    public PlatformTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private Collection<? extends EmulatorInfo> getEmulatorList() {
        return ((MyApp) ((MyApp.getContext().getApplicationContext()))).getPresetPlatforms();
    }

    /**
     * adapter exists only in portrait, hence the null check. emulator must be non-null because its
     * name is read, and in portrait this replaces the label text set from R.string.all.
     */
    public final void updateSelection(EmulatorInfo emulator) {
        MyApp.selectedEmulator = emulator;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        moreText.setText(MyApp.selectedEmulator.name);
    }

    public final void init(Context context, AttributeSet attrs) {
        int orientation = MyApp.getContext().getResources().getConfiguration().orientation;
        isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_platform_tab, this, true);

        moreText = findViewById(R.id.platform_tab_more);
        View refreshView = findViewById(R.id.platform_tab_refresh);
        refreshView.setOnClickListener(this::onRefreshClicked);
        recyclerView = findViewById(R.id.platform_tab_rv);

        if (isPortrait) {
            moreText.setText(R.string.all);
            recyclerView.setVisibility(VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(context, 10.0F), false));

            adapter = new PlatformAdapter(context);
            recyclerView.setAdapter(adapter);

            // With six presets the label is visible; with five or fewer it is gone.
            moreText.setVisibility(adapter.getItemCount() > 5 ? VISIBLE : GONE);
        } else {
            moreText.setVisibility(VISIBLE);
            // Landscape needs MyApp.selectedEmulator to be set before this view is created, since
            // its name is read here.
            moreText.setText(MyApp.selectedEmulator.name);
            recyclerView.setVisibility(GONE);
        }

        moreText.setOnClickListener(this::onMoreClicked);
    }

    public final void onRefreshClicked(View view) {
    }

    public final void onMoreClicked(View view) {
        // The view's context must be an Activity for this cast. Each tap builds a fresh dialog,
        // which reloads the preset list.
        EmulatorSwitchDialog dialog = new EmulatorSwitchDialog((Activity) getContext(), emulator -> {
            updateSelection(emulator);
        });
        dialog.show();
    }

    public void setPlatformTabCallback(PlatformTabCallback callback) {
    }

    public interface PlatformTabCallback {

    }

    public class PlatformViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;
        public View lineView;

        public PlatformViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.platform_nameTV);
            countText = itemView.findViewById(R.id.platform_countTV);
            lineView = itemView.findViewById(R.id.platform_line);
        }
    }

    public class PlatformAdapter extends RecyclerView.Adapter {
        public List items = new ArrayList<EmulatorInfo>();
        public LayoutInflater inflater;
        public int selectedColor, normalColor;

        public PlatformAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            selectedColor = ContextCompat.getColor(context, R.color.colorMyGray);
            normalColor = ContextCompat.getColor(context, R.color.colorMyGrayer);
            items.addAll(getEmulatorList());
        }

        public EmulatorInfo getItem(int position) {
            return (EmulatorInfo) items.get(position);
        }

        /**
         * Unlike the dialog, a tap in this list only updates the shared selection and redraws; the
         * label text is left unchanged and no listener is called.
         */
        private void onItemClicked(EmulatorInfo emulatorInfo, View view) {
            MyApp.selectedEmulator = emulatorInfo;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlatformViewHolder viewHolder = (PlatformViewHolder) holder;
            EmulatorInfo emulator = getItem(position);
            viewHolder.nameText.setText(emulator.name);

            // Same badge rule as the dialog: 0 hides it, a value above 100 shows "99+", and
            // anything else shows the number.
            if (emulator.type == 0) {
                viewHolder.countText.setVisibility(GONE);
            } else {
                viewHolder.countText.setVisibility(VISIBLE);

                if (emulator.type > 100) {
                    viewHolder.countText.setText("99+");
                } else {
                    viewHolder.countText.setText(String.valueOf(emulator.type));
                }
            }

            // The row matching the shared selection gets selectedColor and its underline view;
            // every other row hides the line.
            if (emulator.equals(MyApp.selectedEmulator)) {
                viewHolder.nameText.setTextColor(selectedColor);
                viewHolder.lineView.setVisibility(VISIBLE);
            } else {
                viewHolder.nameText.setTextColor(normalColor);
                viewHolder.lineView.setVisibility(GONE);
            }

            // The listener is rebound on each bind so a recycled row calls back with its current
            // item.
            viewHolder.itemView.setOnClickListener(view -> onItemClicked(emulator, view));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = inflater.inflate(R.layout.layout_platform_item, parent, false);
            return new PlatformViewHolder(row);
        }
    }
}
