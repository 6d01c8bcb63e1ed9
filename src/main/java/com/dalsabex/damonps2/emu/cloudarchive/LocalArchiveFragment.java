/*
 * Shows the local save-state slots in a RecyclerView, along with a used/max slot counter and a
 * coin area, and routes every tap on a row to emulator actions. onCreateView sets the slot limit
 * from the user tier and builds the adapter, and updateArchiveList later fills it; that method
 * needs the adapter to exist and emuActivity to be set. The host must call bindHost before taps or
 * list updates, because most handlers use emuActivity and the CloudArchiveDialog. Every row and
 * footer click runs through dispatchItemClick into handleItemAction, which branches on the tapped
 * view's id. Deletion saves on the calling thread and then finishes the UI update on the main
 * thread through mainHandler.
 */
package com.dalsabex.damonps2.emu.cloudarchive;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.emu.EmuJni;
import com.dalsabex.damonps2.uiUtils.MyGridLayoutManager;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyCrash;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.ArchiveManager;
import unnamed.ClickUtil;
import unnamed.DeleteContentDialog;
import unnamed.DownloadItem;
import unnamed.ImageLoader;
import unnamed.LogUtil;
import unnamed.StringUtils2;
import unnamed.UserSession;

public class LocalArchiveFragment extends Fragment {
    private static final String TAG = "LocalArchiveFragment";

    public TextView slotCountView;
    public TextView coinCountView;
    public LinearLayout coinLayout;
    public RecyclerView recyclerView;
    public ArchiveAdapter adapter;

    public EmuActivity emuActivity;
    public CloudArchiveDialog archiveManager;
    public String stateKeyOne = EmuBaseActivity.romPath;
    public String stateKeyTwo = EmuBaseActivity.romSerialId;
    public String stateKeyThree = EmuActivity.romCrc;

    public boolean proUser = false;

    /**
     * Defaults until onCreateView sets maxSlots from the user tier; usedSlots is set in
     * updateArchiveList and goes down in onArchiveDeleted.
     */
    public int usedSlots = 0;
    /**
     * Default limit for the lowest tier; onCreateView always overwrites it with 100, 10, 4 or 2.
     */
    public int maxSlots = 2;

    public Handler mainHandler;


    public LocalArchiveFragment() {
        // Bound to the main looper, so work posted by deleteArchive touches views on the UI thread
        // whatever thread deleted the entry.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void refreshCloudStatus() {
        // While the BIOS path has changed, the counter is blanked and the dialog's local list is
        // not refreshed.
        if (EmuActivity.biosPathChanged) {
            slotCountView.setText("");
            return;
        }
        if (archiveManager != null) {
            archiveManager.refreshLocalArchives();
        }
    }

    private void onCoinLayoutClick(View view) {
        emuActivity.showAdDialog(9);
    }

    public class FootHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView footFirstTv;
        public final TextView footSecondTv;

        public FootHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            footFirstTv = itemView.findViewById(R.id.archive_foot_tv1);
            footSecondTv = itemView.findViewById(R.id.archive_foot_tv2);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView timeTv;
        public final TextView idTv;
        public final TextView descTv;
        public final ImageView deleteIcon;
        public final TextView loadTv;
        public final TextView saveTv;
        public final ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            timeTv = itemView.findViewById(R.id.archivetimeTv);
            idTv = itemView.findViewById(R.id.local_archive_id);
            descTv = itemView.findViewById(R.id.archive_desclocal_tv);
            deleteIcon = itemView.findViewById(R.id.archive_delete);
            loadTv = itemView.findViewById(R.id.loadArchiveTv);
            saveTv = itemView.findViewById(R.id.saveArchiveTv);
            imageView = itemView.findViewById(R.id.local_archive_img);

        }
    }

    /**
     * Static accessor the inner adapter uses to read the enclosing fragment's proUser flag.
     */
    public static boolean isProUser(LocalArchiveFragment fragment) {
        return fragment.proUser;
    }

    /**
     * Mixes slot rows and a footer row in one list; the view type is each entry's extra field,
     * with 0 meaning a slot row and anything else the footer.
     */
    public class ArchiveAdapter extends RecyclerView.Adapter {
        public List items = new ArrayList();
        public final int whiteTextColor = ContextCompat.getColor(MyApp.getContext(), R.color.text_color_white);
        public final int grayTextColor = ContextCompat.getColor(MyApp.getContext(), R.color.colorMyGrayer);
        public LayoutInflater inflater;
        public DownloadItem placeholderRecord;

        {
            // Runs when the adapter is constructed in onCreateView, while the fragment is
            // attached, so getActivity() is available.
            inflater = LayoutInflater.from(LocalArchiveFragment.this.getActivity());
            // Footer entry appended to the list for non-pro users
            placeholderRecord = new DownloadItem(1000, 1);
            placeholderRecord.md5 = "BUY";
            placeholderRecord.md5Alt = "BUY";
        }

        /**
         * Removing the footer before appending and re-adding it afterwards keeps it last and
         * single. For example, two slots for a non-pro user give three entries, with the footer
         * third.
         */
        public void updateItems(List list) {
            if (!isProUser(LocalArchiveFragment.this)) {
                if (items.contains(placeholderRecord)) {
                    items.remove(placeholderRecord);
                }
            }
            items.addAll(list);

            if (!isProUser(LocalArchiveFragment.this)) {
                items.add(placeholderRecord);
            }
            notifyDataSetChanged();
        }

        public List getItems() {
            return items;
        }

        public DownloadItem getItem(int i) {
            return (DownloadItem) items.get(i);
        }

        /**
         * The seven click helpers below all forward to handleItemAction; which action runs depends
         * only on the clicked view's id.
         */
        public final void onDescClick(int i, View view) {
            dispatchItemClick(LocalArchiveFragment.this, view, i);
        }

        public final void onLoadClick(int i, View view) {
            dispatchItemClick(LocalArchiveFragment.this, view, i);
        }

        public final void onDeleteClick(int i, View view) {
            dispatchItemClick(LocalArchiveFragment.this, view, i);
        }

        public final void onSaveClick(int i, View view) {
            dispatchItemClick(LocalArchiveFragment.this, view, i);
        }

        public final void onImageClick(int i, View view) {
            dispatchItemClick(LocalArchiveFragment.this, view, i);
        }

        public final void onFootSecondClick(int i, View view) {
            dispatchItemClick(LocalArchiveFragment.this, view, i);
        }

        public final void onFootFirstClick(int i, View view) {
            dispatchItemClick(LocalArchiveFragment.this, view, i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int i) {
            // Casts each entry to DownloadItem, so the list must hold only DownloadItem objects,
            // the footer included.
            return ((DownloadItem) items.get(i)).extra;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            DownloadItem item = getItem(position);

            if (itemViewType == 0) {
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.timeTv.setText(item.desc());
                // Slot numbers are 1-based for display, so position 0 shows as "1".
                itemHolder.idTv.setText("" + (position + 1));

                // A slot with no file path hides its description, delete and load controls; the
                // save button stays visible so the empty slot can be written.
                itemHolder.descTv.setVisibility(!TextUtils.isEmpty(item.getFilepath()) ? View.VISIBLE : View.GONE);
                itemHolder.descTv.setText(!TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : getString(R.string.editdesc));
                itemHolder.descTv.setTextColor(StringUtils2.isNullOrEmpty(item.getTitle()) ? grayTextColor : whiteTextColor);
                // Listeners capture the position at bind time, so after notifyItemChanged the row
                // must be rebound for them to stay correct.
                itemHolder.descTv.setOnClickListener((v) -> onDescClick(position, v));

                itemHolder.deleteIcon.setVisibility(TextUtils.isEmpty(item.getFilepath()) ? View.GONE : View.VISIBLE);
                itemHolder.deleteIcon.setOnClickListener((v) -> onDeleteClick(position, v));
                itemHolder.loadTv.setVisibility(!TextUtils.isEmpty(item.getFilepath()) ? View.VISIBLE : View.GONE);
                itemHolder.loadTv.setOnClickListener((v) -> onLoadClick(position, v));
                itemHolder.saveTv.setOnClickListener((v) -> onSaveClick(position, v));

                if (!StringUtils2.isNullOrEmpty(item.getUrl())) {
                    // The image source is chosen by URL form: content URIs go through
                    // DamonFileFactory, "http" prefixes through ImageLoader, and anything else is
                    // treated as a local file path.
                    if (DamonFileFactory.isContentUri(item.getUrl())) {
                        MyApp app = (MyApp) MyApp.getContext();
                        app.getDamonFileFactory().loadImageInto(item.getUrl(), itemHolder.imageView, R.mipmap.ic_gamefile);
                    } else {
                        if (item.getUrl().startsWith("http")) {
                            ImageLoader.loadImageWithPlaceholder(MyApp.getContext(), item.getUrl(), R.mipmap.ic_gamefile, itemHolder.imageView);
                        } else {
                            itemHolder.imageView.setImageURI(Uri.fromFile(new File(item.getUrl())));
                        }
                    }


                    itemHolder.imageView.setOnClickListener((v) ->
                            onImageClick(position, v));
                } else {
                    // Recycled holders may still carry an earlier slot's image and listener, so
                    // both are cleared when this slot has no image URL.
                    itemHolder.imageView.setImageDrawable(null);
                    itemHolder.imageView.setOnClickListener(null);
                }

            } else {
                FootHolder footHolder = (FootHolder) holder;

                // The first footer link is hidden for advanced users; the second is always shown.
                footHolder.footFirstTv.setVisibility(UserSession.isAdvanced() ? View.GONE : View.VISIBLE);
                footHolder.footFirstTv.setOnClickListener((v) -> onFootFirstClick(position, v));
                footHolder.footSecondTv.setOnClickListener((v) -> onFootSecondClick(position, v));

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view1 = inflater.inflate(R.layout.layout_localarchive_item, parent, false);
                return new ItemHolder(view1);
            } else {
                View view1 = inflater.inflate(R.layout.layout_archive_foot, parent, false);
                return new FootHolder(view1);
            }

        }
    }

    /**
     * Does nothing for pro users; upgraded users who are not advanced get ad dialog 7, and
     * everyone else gets 6.
     */
    public void openPurchaseScreen() {
        if (!proUser) {
            if (!UserSession.isAdvanced() && UserSession.isUpgraded()) {
                emuActivity.showAdDialog(7);
            } else {
                emuActivity.showAdDialog(6);
            }
        }
    }

    public static void dispatchItemClick(LocalArchiveFragment fragment, View view, int position) {
        fragment.handleItemAction(view, position);
    }

    /**
     * The path argument only gates the load: an empty string does nothing, and any text dismisses
     * the archive dialog and loads the slot at tag.
     */
    public final void loadSlot(String path, int tag) {
        if (!TextUtils.isEmpty(path)) {
            LogUtil.logWarning(TAG, "读档 emuActivity.loadState" + tag);
            archiveManager.dismissDialog();
            emuActivity.loadStateByCoin(tag);
        }
    }

    /**
     * A slot counts as intact when it has a stored md5 or when the native layer returns a unique
     * id for its file.
     */
    public final boolean isArchiveIntact(DownloadItem downloadItem) {
        return !TextUtils.isEmpty(downloadItem.md5) || !TextUtils.isEmpty(EmuJni.getSaveStateUniqueId(downloadItem.filepath));
    }

    public final void handleItemAction(View view, int position) {
        // The double-click guard is keyed by view id, so rapid repeat taps on the same kind of
        // control are ignored.
        if (!ClickUtil.isFastDoubleClick(view.getId())) {
            if (getActivity() == null || getContext() == null) {
                return;
            }
            DownloadItem item = adapter.getItem(position);
            // Looks up the description view among the tapped view's siblings; only the description
            // branch uses it.
            TextView descView = ((View) view.getParent()).findViewById(R.id.archive_desclocal_tv);

            if (view.getId() == R.id.archive_foot_tv1) {
                openPurchaseScreen();
                return;
            }
            if (view.getId() == R.id.archive_foot_tv2) {
                emuActivity.showAdDialog(2);
                return;
            }

            if (view.getId() == R.id.local_archive_img) {
                // Shows the slot image enlarged in a plain dialog with a transparent background;
                // tapping the image cancels it, and the edit control is hidden.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_big_image);
                ImageView imageView = dialog.findViewById(R.id.big_image_iv);

                if (!TextUtils.isEmpty(item.url)) {
                    if (DamonFileFactory.isContentUri(item.getUrl())) {
                        MyApp app = (MyApp) MyApp.getContext();
                        app.getDamonFileFactory().loadImageInto(item.getUrl(), imageView, R.mipmap.ic_gamefile);
                    } else {
                        if (item.getUrl().startsWith("http")) {
                            ImageLoader.loadImageWithPlaceholder(MyApp.getContext(), item.getUrl(), R.mipmap.ic_gamefile, imageView);
                        } else {
                            imageView.setImageURI(Uri.fromFile(new File(item.getUrl())));
                        }
                    }

                }

                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

                imageView.setOnClickListener((v) -> dialog.cancel());
                dialog.findViewById(R.id.big_image_edit).setVisibility(View.GONE);
                return;
            }

            if (view.getId() == R.id.loadArchiveTv) {
                if (!isArchiveIntact(item)) {
                    // A damaged slot offers deletion. Its load callback passes the non-empty
                    // want_use text to loadSlot, so choosing to load still loads the slot.
                    showDeleteConfirm(item, getString(R.string.archive_damaged_remove), getString(R.string.want_use), position);
                } else {
                    LogUtil.logWarning(TAG, "读档 emuActivity.loadState" + position);
                    archiveManager.dismissDialog();
                    emuActivity.loadStateByCoin(position);
                }
            } else if (view.getId() == R.id.saveArchiveTv) {
                archiveManager.dismissDialog();
                // Clears the selection flag before saving, so the persisted record is written
                // unselected.
                item.selected = false;
                emuActivity.saveSlot(position);
                ArchiveManager.getInstance().saveArchiveAsync(item);

            } else if (view.getId() == R.id.archive_delete) {
                // Deleting needs either a valid license or the B flag; otherwise ad dialog 5 is
                // shown instead.
                if (!UserSession.isLicenseOk() && !UserSession.isEnabledB()) {
                    emuActivity.showAdDialog(5);
                } else {
                    showDeleteConfirm(item, "", "", position);
                }
            } else if (view.getId() == R.id.archive_desclocal_tv) {//描述编辑界面
                // ArchiveDescDialog defaults to local-only, so confirming reports 200 at once, and
                // the new text is stored, persisted and shown in place without a rebind.
                ArchiveDescDialog descDialog = new ArchiveDescDialog(emuActivity, item, (code, desc) -> {
                    if (code == 200) {
                        item.setDesc(desc);
                        ArchiveManager.getInstance().saveArchiveAsync(item);
                        descView.setText(desc);
                    }
                });
                descDialog.show();
            }
        }
    }

    // -------------------- 删除处理（删除 + 回调 + UI 清理） --------------------
    public final void deleteArchive(DownloadItem downloadItem, int position, int type) {
        // Persists the entry and drops it from the shared archive list on the calling thread; the
        // view updates are deferred to the main thread.
        ArchiveManager.getInstance().saveArchive(downloadItem);
        CloudArchiveDialog.archiveList.remove(downloadItem);

        mainHandler.post(() -> onArchiveDeleted(downloadItem, position));
    }

    public final void onArchiveDeleted(DownloadItem downloadItem, int position) {
        archiveManager.showLoading();
        // Clamped at zero, so a delete when the count is already 0 leaves it at 0. For example, 3
        // used of 4 becomes "label: 2/4".
        usedSlots--;
        if (usedSlots < 0) {
            usedSlots = 0;
        }
        slotCountView.setText(String.format("%s: %d/%d", getString(R.string.pref_system_SaveStateSlots), usedSlots, maxSlots));
        // Resets the item in place, so the row at position rebinds as an empty slot rather than
        // being removed from the list.
        downloadItem.reset();
        adapter.notifyItemChanged(position);
        archiveManager.postAction(1, downloadItem);
        archiveManager.hideLoading();
    }

    public void onCloudDelete(DownloadItem downloadItem) {
        LogUtil.logWarning(TAG, "onCloudDelete -> " + downloadItem);
        // Matches a slot whose md5, or non-empty md5Alt, equals the deleted entry's md5; only the
        // first match is disabled, refreshed at its showIndex and persisted.
        for (DownloadItem item : (List<DownloadItem>) CloudArchiveDialog.archiveSlots) {
            if (item.md5.equals(downloadItem.md5) || (!TextUtils.isEmpty(item.md5Alt) && item.md5Alt.equals(downloadItem.md5))) {
                item.enabled = false;
                adapter.notifyItemChanged(item.showIndex);
                ArchiveManager.getInstance().saveArchiveAsync(item);
                LogUtil.logWarning(TAG, "onCloudDelete 刷新UI和数据库，完成!");
                return;
            }
        }
    }

    public void bindHost(EmuActivity activity, CloudArchiveDialog archiveDialog) {
        this.emuActivity = activity;
        this.archiveManager = archiveDialog;
    }

    /**
     * Both callbacks capture position; passing empty title and message, as the delete button does,
     * turns the load callback into a no-op through loadSlot's empty check.
     */
    public final void showDeleteConfirm(DownloadItem downloadItem, String loadDialogTitle, String loadDialogMessage, int position) {
        DeleteContentDialog deleteDialog = new DeleteContentDialog(emuActivity, loadDialogTitle, loadDialogMessage,
                () -> loadSlot(loadDialogMessage, position), type -> deleteArchive(downloadItem, position, type));

        deleteDialog.setRomInfo("", MyCrash.romName, position, DeleteContentDialog.MODE_EMU);
    }

    /**
     * The maxSlots argument only truncates the list and shows in the counter; it does not update
     * the maxSlots field. For example, six entries with a limit of 4 show the first four, plus the
     * footer for non-pro users.
     */
    public void updateArchiveList(List list, int usedSlots, int maxSlots) {
        this.usedSlots = usedSlots;
        if (slotCountView != null) {
            slotCountView.setText(String.format("%s: %d/%d", emuActivity.getString(R.string.pref_system_SaveStateSlots), usedSlots, maxSlots));
        }

        // The old items are cleared first, so updateItems adds the new list without duplicates.
        if (adapter.getItems() != null) {
            adapter.getItems().clear();
        }
        if (list.size() > maxSlots) {
            adapter.updateItems(list.subList(0, maxSlots));
        } else {
            adapter.updateItems(list);
        }
    }

    public void refresh() {
        // Re-derives proUser from the C flag alone, which is a different test from onCreateView's;
        // maxSlots is not recomputed here.
        proUser = UserSession.isEnabledC();
        updateCoinDisplay();
        refreshCloudStatus();
    }

    /**
     * Users with the C flag have the coin area hidden; everyone else sees getPlatformId() as the
     * coin text.
     */
    public void updateCoinDisplay() {
        if (emuActivity != null) {
            if (UserSession.isEnabledC()) {
                coinLayout.setVisibility(View.GONE);
            } else {
                coinCountView.setText("" + emuActivity.getPlatformId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_localarchive, container, false);
        slotCountView = view.findViewById(R.id.mylocalarchivecount);
        coinCountView = view.findViewById(R.id.appbarCoinText);
        coinLayout = view.findViewById(R.id.appbarCoinLayout);
        recyclerView = view.findViewById(R.id.localarchive_rv);


        // Pro means a special build with a valid license, or a paid user; the tier then sets
        // maxSlots to 100, 10 for advanced, 4 for upgraded, or 2 otherwise.
        proUser = (AppConfig.isSpecialBuild() && UserSession.isLicenseOk()) || UserSession.isPaid();
        LogUtil.logDebug(TAG, "MyFlavor.isPro() && MyUser.is_LVL_OK() = " + (AppConfig.isSpecialBuild() && UserSession.isLicenseOk()));
        LogUtil.logDebug(TAG, "MyUser.getPrivilege_ownPro() = " + UserSession.isPaid());

        if (proUser) {
            maxSlots = 100;
        } else {
            if (UserSession.isAdvanced()) {
                maxSlots = 10;
            } else {
                if (UserSession.isUpgraded()) {
                    maxSlots = 4;
                } else {
                    maxSlots = 2;
                }
            }
        }
        slotCountView.setText(String.format("%s: %d/%d", getString(R.string.pref_system_SaveStateSlots), usedSlots, maxSlots));
        recyclerView.setHasFixedSize(true);
        // Uses one column in portrait and two otherwise.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), AppUtils2.isPortrait() ? 1 : 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ArchiveAdapter();
        recyclerView.setAdapter(adapter);

        coinLayout.setOnClickListener(this::onCoinLayoutClick);

        updateCoinDisplay();
        // Both calls are skipped or partly skipped until bindHost has supplied the activity and
        // the dialog, since each checks for null first.
        refreshCloudStatus();
        return view;
    }


}
