/*
 * Shows a dialog listing BIOS files and lets the user pick one as the current selection, which is
 * stored through AppUtils2. On creation it sizes the window, wires the views and asks GameDbModel
 * for the list. The first result goes through addItems, which moves the current file first; later
 * reloads go through BiosAdapter.loadItems and replaceItems. Clicking a row either clears the
 * selection when that row is already chosen, or saves the entry with a fresh date and selects it.
 * The owner hears about dismissal, the scan button and each selection change through Callback
 * codes 0, 1 and 2.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiosSelectDialog extends Dialog {


    /**
     * Receives integer action codes: 0 when the dialog is dismissed, 1 when the scan text is
     * tapped, and 2 after each row click has changed or cleared the selection.
     */
    public interface Callback {
        void onAction(int action);
    }

    /**
     * Lets BiosAdapter report a tapped row position back to the dialog, which handles it in
     * onItemClick.
     */
    public interface ItemSelectListener {
        void onPositionSelected(int position);
    }
    public TextView scanView;
    public RecyclerView listView;
    public Activity activity;
    public BiosAdapter adapter = null;
    public TextView titleView;
    /**
     * Shared by the first load in init and by the adapter's reloads, so both read from the same
     * source.
     */
    public final GameDbModel loader = new GameDbModel();
    public Callback listener;

    public BiosSelectDialog(Activity context, Callback callback) {
        super(context, R.style.UpdateDialog);
        listener = callback;
        init(context);
    }


    /**
     * Order matters here: the content view must be set before bindViews looks up views, and
     * bindViews must create the adapter before the async load can deliver rows to it.
     */
    public final void init(Activity context) {
        this.activity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bios_select, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0.8f);
        applyWindowSize(context);
        bindViews(view);
        // Every way of closing ends in dismiss and so reports action 0, whether it is the done
        // button, the close button, back or a touch outside.
        setOnDismissListener(this::onDismissed);
        setCanceledOnTouchOutside(true);
        loader.loadGamesAsync(this::onListLoaded);
    }

    public final void onDismissed(DialogInterface dialogInterface) {
        listener.onAction(0);
    }

    /**
     * Appends the count to the title rather than replacing it, so with three entries the title
     * gains ": 3". It is only called from onListLoaded, which only runs for the first load.
     */
    public final void showList(List<BiosEntity> list) {
        titleView.append(": "+ list.size());
        adapter.addItems(list);
    }
    public final void bindViews(View view) {
        view.findViewById(R.id.select_bios_btn).setOnClickListener(this::onDoneClick);
        listView = view.findViewById(R.id.select_bios_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.findViewById(R.id.select_bios_close).setOnClickListener(this::onCloseClick);
        titleView = view.findViewById(R.id.select_bios_title);
        scanView = view.findViewById(R.id.select_bios_scan);
        scanView.setOnClickListener(this::onScanClick);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(activity, 12)));
        adapter = new BiosAdapter(activity, this::onItemClick);
        listView.setAdapter(adapter);
    }

    public final void onDoneClick(View view) {
        dismiss();
    }

    /**
     * Reloads the whole list through the loader; replaceItems then re-reads the selected path, so
     * the checkbox moves to the newly chosen row.
     */
    public final void refresh() {
        adapter.loadItems();
    }

    /**
     * Posting through the title view runs showList on the main thread, 200 ms after the load
     * finishes.
     */
    public final void onListLoaded(List<BiosEntity> items) {
        titleView.postDelayed(()->{
            showList(items);
        }, 200);
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    public final void onScanClick(View view) {
        listener.onAction(1);
    }

    /**
     * Compares the tapped entry with the stored selection. On a match, the selection is cleared
     * and only that row is rebound. Otherwise the entry's date is set to now and saved through
     * BiosStore, its path becomes the selection, and the list reloads 500 ms later. Either way the
     * owner gets action 2.
     */
    public final void onItemClick(int pos) {
        if(adapter.getItem(pos).getFilePath().equals(AppUtils2.getBiosSelect())) {
            AppUtils2.setBiosPath("");
            adapter.refreshItem(pos);
            // Set after refreshItem because that rebind is only scheduled; when it runs, the row
            // no longer matches the cleared path, so this stays -1.
            adapter.selectedPosition = -1;
        } else {
            BiosEntity entity = adapter.getItem(pos);
            entity.setCreateDate(new Date());
            BiosStore.getInstance(activity).update(entity);
            AppUtils2.setBiosPath(entity.getFilePath());
            listView.postDelayed(this::refresh,500);
        }
        listener.onAction(2);
    }

    /**
     * Holds the rows and a snapshot of the selected path in currentPath, which binding compares
     * against. Any code that changes the stored selection must refresh this snapshot, as
     * replaceItems and refreshItem do, or the checkboxes keep showing the old choice.
     */
    public class BiosAdapter extends RecyclerView.Adapter {

        public List<BiosEntity> items = new ArrayList<>(32);
        public LayoutInflater inflater;
        /**
         * Filled from BiosCatalog.regionIcons at construction and maps a region name to its icon
         * resource.
         */
        public Map<String, Integer> pathIcons = new HashMap<>();
        /**
         * Position of the row last bound as selected, or -1 when none is known.
         */
        public int selectedPosition = -1;
        public String currentPath = AppUtils2.getBiosSelect();
        public ItemSelectListener selectListener;


        public BiosAdapter(Context context, ItemSelectListener listener) {
            inflater = LayoutInflater.from(context);
            pathIcons.clear();
            pathIcons.putAll(BiosCatalog.regionIcons);
            selectListener = listener;
        }

        /**
         * Used by reloads. It re-reads the selected path, then replaces all rows in the loader's
         * order, without moving the current entry first as addItems does.
         */
        public final void replaceItems(List<BiosEntity> list) {
            currentPath = AppUtils2.getBiosSelect();
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        public void loadItems() {
            loader.loadGamesAsync(this::onItemsLoaded);
        }

        public void refreshItem(int position) {
            currentPath = AppUtils2.getBiosSelect();
            notifyItemChanged(position);

        }

        /**
         * Returns the mapped icon, or the folder icon for an unknown region. The catch also covers
         * a key present with a null value, whose unboxing would throw.
         */
        public final int iconFor(String path) {
            try {
                if (pathIcons.containsKey(path))
                    return pathIcons.get(path);
                else
                    return R.mipmap.ic_folder;
            } catch (Exception e) {
                e.printStackTrace();
                return R.mipmap.ic_folder;
            }
        }

        public BiosEntity getItem(int pos) {
            return items.get(pos);
        }

        /**
         * runOnUiThread is used so that the list and the adapter notifications are only touched on
         * the main thread.
         */
        public final void onItemsLoaded(List<BiosEntity> list) {
            activity.runOnUiThread(() -> replaceItems(list));
        }

        /**
         * Appends rather than replaces, and ignores a null or empty list so no needless refresh is
         * triggered.
         */
        public void addItems(List<BiosEntity> list) {
            if(list != null && ! list.isEmpty()) {
                items.addAll(sortCurrentFirst(list));
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Delegates to the two-argument bind, so payloads are ignored and the whole row is
         * rebound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.listitem_bios_select, parent, false);
            return new BiosViewHolder(view);
        }

        /**
         * The region text is split on commas and one icon is shown per region, in order, up to
         * four; any further regions are not shown. For example, a region string with two
         * comma-separated names fills icon1 and icon2 and hides icon3 and icon4. Each branch sets
         * the visibility of icons 2 to 4, because holders are reused and may keep a previous row's
         * state.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BiosViewHolder biosViewHolder = (BiosViewHolder) holder;
            BiosEntity entity = getItem(position);
            String region = entity.getBiosRegion();
            // A null region shows a single folder icon.
            if(region == null) {
                biosViewHolder.icon1.setImageResource(R.mipmap.ic_folder);
                biosViewHolder.icon2.setVisibility(View.GONE);
                biosViewHolder.icon3.setVisibility(View.GONE);
                biosViewHolder.icon4.setVisibility(View.GONE);
            } else {
                String[] regions = region.split(",");
                if (regions.length == 1) {
                    biosViewHolder.icon1.setImageResource(iconFor(regions[0]));
                    biosViewHolder.icon2.setVisibility(View.GONE);
                    biosViewHolder.icon3.setVisibility(View.GONE);
                    biosViewHolder.icon4.setVisibility(View.GONE);
                } else if (regions.length == 2) {
                    biosViewHolder.icon1.setImageResource(iconFor(regions[0]));
                    biosViewHolder.icon2.setImageResource(iconFor(regions[1]));
                    biosViewHolder.icon2.setVisibility(View.VISIBLE);
                    biosViewHolder.icon3.setVisibility(View.GONE);
                    biosViewHolder.icon4.setVisibility(View.GONE);
                } else if(regions.length == 3) {
                    biosViewHolder.icon1.setImageResource(iconFor(regions[0]));
                    biosViewHolder.icon2.setImageResource(iconFor(regions[1]));
                    biosViewHolder.icon3.setImageResource(iconFor(regions[2]));
                    biosViewHolder.icon2.setVisibility(View.VISIBLE);
                    biosViewHolder.icon3.setVisibility(View.VISIBLE);
                    biosViewHolder.icon4.setVisibility(View.GONE);
                } else if(regions.length >= 4){
                    biosViewHolder.icon1.setImageResource(iconFor(regions[0]));
                    biosViewHolder.icon2.setImageResource(iconFor(regions[1]));
                    biosViewHolder.icon3.setImageResource(iconFor(regions[2]));
                    biosViewHolder.icon4.setImageResource(iconFor(regions[3]));
                    biosViewHolder.icon2.setVisibility(View.VISIBLE);
                    biosViewHolder.icon3.setVisibility(View.VISIBLE);
                    biosViewHolder.icon4.setVisibility(View.VISIBLE);
                }
            }
            // Checks the row whose file path equals the currentPath snapshot and records its
            // position.
            if(entity.getFilePath().equals(currentPath)) {
                selectedPosition = position;
                biosViewHolder.checkBox.setChecked(true);
            } else {
                biosViewHolder.checkBox.setChecked(false);
            }
            biosViewHolder.codeView.setText(entity.getBiosCode());
            // With external storage, every occurrence of /storage/emulated/0 is removed, so
            // /storage/emulated/0/bios/x.bin shows as /bios/x.bin; otherwise DamonFileFactory
            // builds the shown path.
            String filePath = MyApp.useExternalStorage ? entity.getFilePath().replace("/storage/emulated/0", "") : DamonFileFactory.toDisplayPath(entity.getFilePath());
            biosViewHolder.pathView.setText(filePath);
            // A new listener is set on every bind, capturing that bind's position, so a reused
            // view reports the row it currently shows.
            biosViewHolder.itemView.setOnClickListener(v->{
                onRowClick(position, v);
            });

        }

        private void onRowClick(int pos, View view) {
            selectListener.onPositionSelected(pos);
        }
    }

    /**
     * Looks up the row's four region icons, checkbox, code and path views once, so binding does
     * not repeat the lookups.
     */
    public class BiosViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;
        public ImageView icon4;
        public AppCompatCheckBox checkBox;
        public TextView codeView;
        public TextView pathView;

        public BiosViewHolder(View itemView) {
            super(itemView);
            icon1 = itemView.findViewById(R.id.listitem_bios_image1);
            icon2 = itemView.findViewById(R.id.listitem_bios_image2);
            icon3 = itemView.findViewById(R.id.listitem_bios_image3);
            icon4 = itemView.findViewById(R.id.listitem_bios_image4);
            checkBox = itemView.findViewById(R.id.item_checkbox);
            codeView = itemView.findViewById(R.id.listitem_bios_code);
            pathView = itemView.findViewById(R.id.listitem_bios_path);
        }
    }

    // Puts the currently selected BIOS in front of the others.
    public final List<BiosEntity> sortCurrentFirst(List<BiosEntity> list) {
        // Splits the entries into two lists and joins them, keeping the original order within
        // each. For [A, B, C] with B selected the result is [B, A, C]; if several entries share
        // the selected path, they all go first.
        List<BiosEntity> yes = new ArrayList<>();
        List<BiosEntity> no = new ArrayList<>();
        final String currentBios = AppUtils2.getBiosSelect();
        for (BiosEntity biosEntity : list) {
            if (biosEntity.getFilePath().equals(currentBios)) {
                yes.add(biosEntity);
            } else {
                no.add(biosEntity);
            }
        }
        yes.addAll(no);
        return yes;
    }


    /**
     * Sizes the dialog to 90% of screen width and 76% of screen height, truncated to whole pixels:
     * a 1080 x 2400 screen gives 972 x 1824.
     */
    public final void applyWindowSize(Context context) {
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * .9f);
        lp.height = (int) (dm.heightPixels * .76f);
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);
    }
}
