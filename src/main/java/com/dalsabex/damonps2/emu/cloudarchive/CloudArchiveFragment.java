/*
 * Lists cloud save archives in a swipe-to-refresh grid, either the user's own uploads or another
 * set (chosen by isOwnList), and turns each row's child-view clicks into download, load, delete,
 * share or obtain, rate, like or dislike, and image-preview actions. Rows come from the static
 * CloudArchiveDialog.archiveList, free save slots from CloudArchiveDialog.archiveSlots, and
 * progress and results are reported to the archiveCache dialog through hideLoading,
 * markArchiveUpdated and postAction. Server calls go through ArchiveManager with callbacks; each
 * callback goes to a post method that uses runOnUiThread before an on or apply method touches
 * views. The activity, isOwnList and archiveCache fields are set from outside, and onCreateView
 * passes activity to the adapter, so they must be assigned before the view is created.
 */
package com.dalsabex.damonps2.emu.cloudarchive;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.uiUtils.MyGridLayoutManager;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterHost;
import unnamed.AppUtils2;
import unnamed.ArchiveDetailDialog;
import unnamed.ArchiveManager;
import unnamed.ClickUtil;
import unnamed.DialogUtils;
import unnamed.DownloadItem;
import unnamed.ImageLoader;
import unnamed.LogUtil;
import unnamed.RatingDialog;
import unnamed.ShareQrCodeDialog;
import unnamed.StringUtils2;
import unnamed.ToastCompat;
import unnamed.UserSession;

public class CloudArchiveFragment extends Fragment {

    /**
     * View references are assigned in onCreateView and stay null until then, so methods that use
     * them must not run before the view exists.
     */
    public TextView titleText;
    public TextView coinText;
    public LinearLayout coinLayout;
    public LinearLayout networkErrorLayout;

    public CloudArchiveAdapter adapter;
    public RecyclerView archiveList;

    public SwipeRefreshLayout refreshLayout;

    public EmuActivity activity;
    /**
     * Chooses both how the adapter binds rows and which click actions are allowed; the inner
     * adapter reads it through isOwnArchiveList.
     */
    public boolean isOwnList;
    /**
     * Dialog whose loading indicator and postAction events this fragment drives; it must be set
     * before any download, load, delete or sync result arrives.
     */
    public CloudArchiveDialog archiveCache;

    /**
     * Set from archiveList's size by refreshArchiveCount, then lowered by one on each successful
     * own delete; showArchiveCount prints it against 100.
     */
    public int  archiveCount = 0;

    public static boolean isOwnArchiveList(CloudArchiveFragment fragment) {
        return fragment.isOwnList;
    }


    /**
     * Every exit stops the refresh spinner except the cached path. A forced refresh or an empty
     * cache goes to updateNetworkState; otherwise rows are rebound from the static cache.
     */
    public void loadCloudData(boolean forceRefresh) {
        LogUtil.logInfo("getCloudData", AppUtils2.getCallerName());
        // Logged out or in a QZone session: shake the title, which then reads as a login prompt,
        // and stop the spinner.
        if (!UserSession.isLoggedIn() || UserSession.isQZone()){
            shakeView(titleText);
            if (refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        if (EmuActivity.biosPathChanged) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        // With not own list, an empty cache or forceRefresh, this method only updates the network
        // and spinner UI; it starts no request itself.
        if (!isOwnList || CloudArchiveDialog.archiveList.isEmpty() || forceRefresh) {
            activity.runOnUiThread(()-> updateNetworkState());
            return;
        }
        adapter.setList(CloudArchiveDialog.archiveList);
        // The no-argument Handler uses the calling thread's Looper. The count is read 2000 ms
        // later, so it reflects archiveList's size at that moment.
        new Handler().postDelayed(() -> refreshArchiveCount(), 2000);
    }

    /**
     * A network type of 0 counts as offline: a toast is shown and the spinner stops. Otherwise the
     * error banner is hidden and the spinner is shown.
     */
    public final void updateNetworkState() {
        if (AppUtils2.getNetworkType() == 0){
            ToastCompat.show(activity, activity.getString(R.string.NoNetwork));
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }
    }

    public final void refreshArchiveCount(){
        archiveCount = CloudArchiveDialog.archiveList.size();
        showArchiveCount(archiveCount);
    }


    /**
     * The adapter's data must hold only DownloadItem objects, or this cast fails.
     */
    public final void onAdapterItemClick(AdapterHost adapter, View view, int position) {
        DownloadItem item = (DownloadItem) adapter.getItem(position);
        onItemChildClick(item, view, position);
    }

    public final void onItemChildClick(DownloadItem item, View view, int position) {
        // Debounces repeated taps per view id and stops once the fragment is detached, because
        // later branches need getString and the host activity.
        if (ClickUtil.isFastDoubleClick(view.getId()) || getActivity() == null || getContext() == null) {
            return;
        }
        // View.findViewById matches the view itself first, so each of these is non-null only when
        // the tapped view carries that id; each branch uses only its own view.
        final TextView archiveDescTv = view.findViewById(R.id.archive_desc_tv);
        TextView downloadArchiveTv = view.findViewById(R.id.downloadArchiveTv);
        if (view.getId() == R.id.archive_desc_tv) {
            if (isOwnList) {
                // Only own archives can be described. A result code of 200 updates both the label
                // and the item, so a later rebind keeps the text.
                new ArchiveDescDialog(activity, item, (code, desc) -> {
                    if (code == 200) {
                        archiveDescTv.setText(desc);
                        item.setDesc(desc);
                    }
                }).setLocalOnly(false).show();
            }
        } else if (view.getId() == R.id.archive_delete) {
            // One confirmation dialog serves both modes; confirmDelete then chooses a server
            // delete or removal from the list.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MySimpleAlertDialogStyle);
            builder.setTitle(getString(R.string.suredelete));
            builder.setPositiveButton(R.string.DeleteDialog_YesDeleteNow, (dialogInterface, i) -> confirmDelete(item, position, dialogInterface, i));
            builder.setCancelable(true);
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (view.getId() == R.id.downloadArchiveTv) {
            if (isOwnList) {
                // The button text doubles as state. Once it reads loadState (set by bindArchive
                // for items with a file path, or after a finished download), a tap loads the save
                // instead of downloading it.
                if (!downloadArchiveTv.getText().equals(getString(R.string.loadState))) {
                    downloadArchive(item, downloadArchiveTv);
                } else {
                    archiveCache.dismissDialog();
                    // Falls back to slot 0 when no number can be parsed from the item's path.
                    int index = 0;
                    try {
                        index = item.getIndexFromPath();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    activity.loadStateByCoin(index);
                }
            }
        } else if (view.getId() == R.id.shareArchiveTv){
            if (isOwnList) {
                // Own archives are shared and the returned URL is shown as a QR code. Other
                // archives fetch their detail by subtitle, and nothing happens when the subtitle
                // is empty.
                ArchiveManager.getInstance(activity).shareArchive(item.getIndex(), item.getTitle(), (code, url) -> postShareResult(code, url));
            } else if (!StringUtils2.isNullOrEmpty(item.getSubtitle())) {
                ArchiveManager.getInstance(activity).getCloudArchiveDetail(item.getSubtitle(), (code, msg, detail) -> postObtainResult(code, msg, detail));
            }
        } else if (view.getId() == R.id.scoreTv) {
            // The rating dialog starts at item.progress, which the adapter shows as the score; the
            // chosen score is sent with op 0.
            new RatingDialog(activity, item.progress, score -> commendWithScore(view, position, item, score)).show();
        } else if (view.getId() == R.id.praiseTv) {
            // Like sends op 1 and dislike sends op -1, both with score -1f so no rating is
            // submitted.
            commendArchive(view, position, item, -1f, 1, "");
        } else if (view.getId() == R.id.criticismTv) {
            commendArchive(view, position, item, -1f, -1, "");
        } else if (view.getId() == R.id.cloudarchive_img) {
            // Full-size preview on a transparent background: tapping the image closes it, and the
            // edit control is hidden.
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_big_image);
            ImageView imageView = dialog.findViewById(R.id.big_image_iv);

            // Without a URL the preview still opens, but no image is loaded into it.
            if (!TextUtils.isEmpty(item.url))
                ImageLoader.loadImageWithPlaceholder(MyApp.getContext(), item.getUrl(), R.mipmap.ic_gamefile, imageView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            imageView.setOnClickListener(v -> {
                dialog.cancel();
            });
            dialog.findViewById(R.id.big_image_edit).setVisibility(View.GONE);
        }
    }

    public final void postShareResult(int code, String msgOrUrl) {
        activity.runOnUiThread(()-> showShareResult(code, msgOrUrl));
    }

    /**
     * Code 200 opens a QR dialog for the returned URL; any other code is only logged.
     */
    public final void showShareResult(int code, String msgOrUrl) {
        if (200 == code) {
            new ShareQrCodeDialog(getActivity())
                    .setShareUrl(msgOrUrl)
                    .show();
        } else {
            LogUtil.logInfo("MyCloudFragment", "分享失败");
        }
    }

    public final void commendWithScore(View view, int position, DownloadItem item, float score) {
        commendArchive(view, position, item, score, 0, "");
    }

    public final void postObtainResult(int code, String msg, DownloadItem downloadItem) {
        activity.runOnUiThread(()-> onObtainFinished(code, downloadItem, msg));
    }

    /**
     * On success the detail dialog opens and its sync result goes to handleSyncResult; otherwise
     * the server message is shown as a toast.
     */
    public final void onObtainFinished(int code, DownloadItem downloadItem, String msg) {
        if (code == 200){
            new ArchiveDetailDialog(activity, downloadItem, this::handleSyncResult).showDialog();
        } else {
            DialogUtils.makeToast(activity, msg).show();
        }
    }

    /**
     * Only a sync result of 1 reaches archiveCache: postAction 1 and then postAction 6, in that
     * order.
     */
    public final void handleSyncResult(int syncResult) {
        if (syncResult == 1) {
            archiveCache.postAction(1, null);
            archiveCache.postAction(6, null);
        }
    }

    /**
     * Only the code is used; errCode and desc are dropped. The null check skips the UI update once
     * activity is gone.
     */
    public final void postDeleteResult(DownloadItem item, int position, int code, int errCode, String desc) {
        if (activity != null)
            activity.runOnUiThread(()-> onDeleteResult(code, item, position));
    }

    /**
     * Deletion takes two requests. The "delete" request returns a value and a token, and only on
     * code 200 are they passed with the index, as a string, to archiveDelete.
     */
    public final void updateArchiveDesc(DownloadItem item, int position, int code, String msgOrUrl, String token) {
        if (200 == code) {
            ArchiveManager.getInstance(activity).archiveDelete(msgOrUrl, token, item.getIndex()+"", (code2, errcode, desc)-> postDeleteResult(item, position, code2, errcode, desc));
        }
    }


    public final void postRemoveResult(DownloadItem item, int position, int code, int errCode, String desc) {
        if (activity != null)
        activity.runOnUiThread(()-> onRemoveResult(code, item, position));
    }

    /**
     * Runs 6000 ms after a download starts and hides the loading view whether or not the download
     * has finished.
     */
    public final void refreshCacheStatus() {
        archiveCache.hideLoading();
    }

    /**
     * Keeps the row's button and the slot position with each progress event so the UI-thread
     * handler can update them.
     */
    public final void postDownloadProgress(final TextView textView, int position, DownloadItem item, int state, long size) {
        activity.runOnUiThread(()-> onDownloadProgress(state, textView, position, item, size));
    }

    /**
     * State 0 means finished, 1 means in progress, and anything else is treated as failure. At
     * state 1 with size 512 and fileSize 2048, 512*100f/2048 gives "25.00%". With a fileSize of 0,
     * float division gives Infinity or NaN instead.
     */
    public final void onDownloadProgress(int state, TextView textView, int position, DownloadItem item, long size) {
        if (state == 0) {
            textView.setText(getString(R.string.loadState));
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.sync_download_completed));
            sb.append(" ,");
            sb.append(getString(R.string.archive_slot));
            sb.append(" ");
            // Slot numbers are shown 1-based, so position 0 appears as slot 1.
            sb.append(position + 1);

            LogUtil.logWarning("DownloadArchive", "下载完成 " + item);
            LogUtil.logWarning("DownloadArchive", "下载完成 大小" + size );
            DialogUtils.makeSuccessToast(MyApp.getContext(), sb.toString()).show();

            // Order: hide the loading view, mark the archives as changed, then postAction 4 with
            // the downloaded item.
            archiveCache.hideLoading();
            archiveCache.markArchiveUpdated();
            archiveCache.postAction(4, item);
        } else if (state == 1) {
            textView.setText(R.string.sync_download_state_downloading);
            String percent = String.format("%.2f%%", size*100f/item.fileSize );
            LogUtil.logWarning("DownloadArchive", "下载中 大小" + size + " 进度： " + percent);
            archiveCache.showLoadingMessage(percent);
        } else {
            textView.setText(getString(R.string.download));
            DialogUtils.makeToastRes(MyApp.getContext(), R.string.download_err).show();
            archiveCache.hideLoading();
        }
    }

    /**
     * Own archives are deleted on the server. In the other list the item is only removed through
     * deleteRecommendation.
     */
    public final void confirmDelete(DownloadItem item, int position, DialogInterface dialogInterface, int i) {
        if (isOwnList) {
            deleteArchive(item, position);
        } else {
            removeArchive(item, position);
        }
    }

    public final void shakeView(View view) {
        // Shakes for 900 ms with one repeat.
        YoYo.with(Techniques.Shake).duration(900).repeat(1).playOn(view);
    }

    public final void deleteArchive(DownloadItem item, int position) {
        ArchiveManager.getInstance().requestArchiveServer(item.getIndex(), "", "delete", (code, msgOrUrl, token)-> updateArchiveDesc(item, position, code, msgOrUrl, token));
    }

    public final void removeArchive(DownloadItem downloadItem, int position) {
        ArchiveManager.getInstance().deleteRecommendation(downloadItem.getIndex(), (code, errCode, desc)-> postRemoveResult(downloadItem, position, code, errCode, desc));
    }

    /**
     * On success the item is removed and the old position is refreshed; on failure a server-error
     * toast is shown.
     */
    public final void onRemoveResult(int code, DownloadItem item, int position) {
        if (200 == code) {
            adapter.removeItem(item);
            adapter.notifyItemChanged(position);
        } else {
            LogUtil.logInfo("MyCloudFragment", "delete失败");
            DialogUtils.makeToastRes(MyApp.getContext(), R.string.failed_to_access_server).show();
        }
    }

    /**
     * Besides removing the row, an own delete lowers the shown count. When the item has a local
     * file path, archiveCache is marked changed and receives postAction 5. Failure is only logged.
     */
    public final void onDeleteResult(int code, DownloadItem item, int position) {
        if (200 == code) {
            adapter.removeItem(item);
            adapter.notifyItemChanged(position);
            archiveCount--;
            showArchiveCount(archiveCount);
            if (!TextUtils.isEmpty(item.filepath)){
                archiveCache.markArchiveUpdated();
                archiveCache.postAction(5, item);
            }
        } else {
            LogUtil.logInfo("MyCloudFragment", "delete失败");
        }
    }


    /**
     * Logged out or in QZone, the title becomes a highlighted, clickable login prompt. Otherwise
     * it is white and not clickable and reads "label: count/100", e.g. count 7 gives "label:
     * 7/100". The text is left unchanged while biosPathChanged is set.
     */
    public final void showArchiveCount(int count) {

        if (!UserSession.isLoggedIn() || UserSession.isQZone()){
            titleText.setText(R.string.actionBar_Login);
            titleText.setClickable(true);
            titleText.setTextColor(ContextCompat.getColor(MyApp.getContext(), R.color.ic_color_active));
            titleText.setOnClickListener(this::onTitleClick);
            return;
        }

        titleText.setClickable(false);
        titleText.setTextColor(ContextCompat.getColor(MyApp.getContext(), R.color.white));

        if (titleText != null && !EmuActivity.biosPathChanged)
        titleText.setText(String.format("%s: %d/%d", getString(R.string.numberofcloudarchives), count, 100));
    }


    /**
     * Downloads only when the local file is missing and the item is not already in archiveSlots.
     * It takes the first slot with an empty file path, so slot paths ["a", "", ""] give position
     * 1.
     */
    public void downloadArchive(final DownloadItem item, final TextView textView) {
        int position = -1;
        if (!DamonFileFactory.pathExists(item.filepath) && !CloudArchiveDialog.archiveSlots.contains(item)) {
            int i = 0;
            // find the first empty archive slot
            while (true) {
                if (i >= CloudArchiveDialog.archiveSlots.size()) {
                    break;
                } else if (StringUtils2.isNullOrEmpty(((DownloadItem) CloudArchiveDialog.archiveSlots.get(i)).getFilepath())) {
                    position = i;
                    break;
                } else {
                    i++;
                }
            }
            // With every slot occupied, a no-space toast is shown and nothing is downloaded.
            if (position == -1) {
                DialogUtils.makeToastLong(MyApp.getContext(), R.string.nomorespace).show();
                return;
            }
            archiveCache.showLoading();
            // Hides the loading view after a fixed 6000 ms, even if progress events are still
            // arriving.
            new Handler().postDelayed(() -> refreshCacheStatus(), 6000);
            // position is reassigned inside the loop, so the lambda needs this effectively final
            // copy.
            final int finalPosition = position;
            ArchiveManager.getInstance().downloadArchive(item, position,  (state, size) -> postDownloadProgress(textView, finalPosition, item, state, size));

        } else {
            // For a file already present, this shows the completed message and the slot number
            // parsed from the path, then marks the archives as changed.
            AppUtils2.showDialogText(getString(R.string.sync_download_completed));
            try {
                int index = item.getIndexFromPath();
                AppUtils2.showDialogText(getString(R.string.archive_slot) + " " + index);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            archiveCache.markArchiveUpdated();
        }
    }

    public void updateCoinView() {
        if (activity != null) {
            // When isEnabledC is true the coin area is hidden; otherwise the text shows
            // getPlatformId.
            if (UserSession.isEnabledC()){
                coinLayout.setVisibility(View.GONE);
            }else
                coinText.setText(activity.getPlatformId() + "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycloudarchive, container, false);

        networkErrorLayout = view.findViewById(R.id.toolbar_network_error_archive);
        titleText = view.findViewById(R.id.mycloudarchiveTv);
        coinText = view.findViewById(R.id.appbarCoinText);
        coinLayout = view.findViewById(R.id.appbarCoinLayout);
        refreshLayout = view.findViewById(R.id.swipeLayout);
        archiveList = view.findViewById(R.id.mycloudarchive_rv);

        // The adapter receives activity as its Context, so activity must already be set.
        adapter = new CloudArchiveAdapter(activity);
        // Only ids registered here reach onItemChildClick; a new clickable row view needs its id
        // added both here and there.
        adapter.addChildClickViewIds(R.id.archive_delete, R.id.downloadArchiveTv, R.id.archive_desc_tv, R.id.shareArchiveTv, R.id.cloudarchive_img, R.id.scoreTv,R.id.praiseTv,R.id.criticismTv);
        adapter.setOnItemChildClick(this::onAdapterItemClick);
        archiveList.setHasFixedSize(true);
        // One column in portrait and two otherwise.
        archiveList.setLayoutManager(new MyGridLayoutManager(getActivity(), AppUtils2.isPortrait() ? 1 : 2));
        archiveList.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.colorMyGreen, R.color.colorVip, R.color.bt_red);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        coinLayout.setOnClickListener(this::onCoinClick);

        updateCoinView();

        // Shows a count of 0, or the login prompt, until refreshArchiveCount runs.
        showArchiveCount(0);

        // When offline, the error banner appears, and tapping it opens the system settings through
        // onLoginClick.
        if (AppUtils2.getNetworkType() == 0) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setOnClickListener(this::onLoginClick);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
        }
        return view;
    }

    public final void onLoginClick(View v){
        AppUtils2.openSystemSettings(activity);
    }

    /**
     * Pull-to-refresh forces loadCloudData(true), which bypasses the cached list.
     */
    public final void onRefresh() {
        loadCloudData(true);
    }

    public final void onCoinClick(View view){
        activity.showAdDialog(9);
    }

    public final void onTitleClick(View view){
        AppUtils2.ensureLoggedIn(activity);
    }

    /**
     * op is 1 for like, -1 for dislike and 0 for a rating. The callback returns the new like,
     * dislike and criticism values for that row.
     */
    public final void commendArchive(View view, int position, DownloadItem item, float score, int op, String msg) {
        LogUtil.logWarning("archiveCommend", String.format("archiveCommend(score=%.2f, like=%d)", score, op));
        ArchiveManager.getInstance().archiveCommend(item.getIndex(), item.md5, op, score, msg, (code, errors, like, dislike, criticism) -> postCommendResult(view, position, code, errors, like, dislike, criticism));
    }

    public final void postCommendResult(View view, int position, int code, String errors, int like, int dislike, float criticism) {
         activity.runOnUiThread(()-> applyCommendResult(code, view, like, dislike, criticism, position, errors));
    }

    /**
     * On success the tapped view plays the like animation, and the new values go as a payload to
     * notifyItemChanged, which leads to bindPartial. The list order [like, dislike, criticism]
     * must match the indices bindPartial reads. On failure the server's errors text is shown, or a
     * generic message when it is empty.
     */
    public final void applyCommendResult(int code, View view, int like, int dislike, float criticism, int position, String errors) {
        if (200 == code) {
            Animation anim = AnimationUtils.loadAnimation(MyApp.getContext(), R.anim.view_scale_like);
            view.startAnimation(anim);

            List<Object> updates = new ArrayList<Object>();
            updates.add(like);
            updates.add(dislike);
            updates.add(criticism);
            adapter.notifyItemChanged(position, updates);

        } else {
            DialogUtils.makeToast(MyApp.getContext(),
                    TextUtils.isEmpty(errors) ? getString(R.string.failed_to_access_server) : errors).show();
        }

    }


    /**
     * Inner class, so it reads the fragment's isOwnList and uses getString from the fragment.
     */
    public class CloudArchiveAdapter extends AdapterHost {

        public Context context;
         public boolean deleteEnabled;
        public CloudArchiveAdapter(Context context) {
            super(R.layout.layout_mycloudarchive_item);
            // True only when the stored value equals 33; the default of 32 leaves it false when
            // nothing is stored.
            this.deleteEnabled = MyApp.getDataStore().getInt("WarnLeve34", 32) == 33;
            this.context = context;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, Object obj) {
            bindArchive(helper, (DownloadItem) obj);
        }

        /**
         * The payload overload lets commend updates rebind only the count fields.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, Object obj, @NonNull List<?> payloads) {
            bindPartial(helper, (DownloadItem) obj, payloads);
        }

        /**
         * Own rows show the time, the delete button, an editable description and a download or
         * load button. Other rows show the commend counts and an obtain button instead.
         */
        public void bindArchive(BaseViewHolder helper, DownloadItem item) {
            helper.setText(R.id.archiveIdTv, "NO:" + item.getIndex());
            helper.setText(R.id.archivetimeTv, item.desc());
            if (!TextUtils.isEmpty(item.getUrl()))
                Glide.with(context).load(item.getUrl()).into((ImageView) helper.getView(R.id.cloudarchive_img));
            if (CloudArchiveFragment.isOwnArchiveList(CloudArchiveFragment.this)) {
                helper.getView(R.id.archivetimeTv).setVisibility(View.VISIBLE);
                helper.getView(R.id.archive_item_commend_layout).setVisibility(View.GONE);
                helper.getView(R.id.archive_delete).setVisibility(View.VISIBLE);
                // An empty title clears the text and shows the edit hint.
                if (AppUtils2.isEmptyOrNull(item.getTitle())) {
                    ((TextView) helper.getView(R.id.archive_desc_tv)).setText("");
                    ((TextView) helper.getView(R.id.archive_desc_tv)).setHint(R.string.editdesc);
                } else {
                    helper.setText(R.id.archive_desc_tv, item.getTitle());
                }
                // This label is the text onItemChildClick compares with to decide between loading
                // and downloading.
                if (!StringUtils2.isNullOrEmpty(item.getFilepath())) {
                    helper.setText(R.id.downloadArchiveTv, R.string.loadState);
                }  else {
                    helper.setText(R.id.downloadArchiveTv, getString(R.string.download) + "\n" + AppUtils2.formatByteSizeFloat(item.fileSize));
                }

            } else {
                // Share is relabelled obtain and is hidden when the item is finished; the delete
                // button here depends on deleteEnabled.
                helper.getView(R.id.downloadArchiveTv).setVisibility(View.GONE);
                helper.getView(R.id.archivetimeTv).setVisibility(View.GONE);
                helper.getView(R.id.archive_item_commend_layout).setVisibility(View.VISIBLE);
                helper.getView(R.id.archive_delete).setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
                helper.getView(R.id.shareArchiveTv).setVisibility(item.isFinished() ? View.GONE : View.VISIBLE);
                helper.setText(R.id.archive_desc_tv, AppUtils2.isEmptyOrNull(item.getTitle()) ? "" : item .getTitle());
                helper.setText(R.id.shareArchiveTv, getString(R.string.obtain));
                helper.getView(R.id.archiveIdTv).setVisibility(View.VISIBLE);
                helper.setText(R.id.scoreTv, "" + item.getProgress());
                helper.setText(R.id.praiseTv,AppUtils2.formatCount(item.getOrder())); //'like count'
                helper.setText(R.id.criticismTv, AppUtils2.formatCount(item.getDuration())); //'dislike count'
                helper.setText(R.id.download_countTv, AppUtils2.formatCount(item.getType())); //'download count'
            }
        }


        /**
         * Empty payloads mean a full bind, and own rows ignore payloads. Otherwise the first
         * payload must be a list of Integer, Integer and Float at indices 0 to 2; other types make
         * these casts fail.
         */
        public void bindPartial(BaseViewHolder helper, DownloadItem item, @NonNull List<?> payloads) {
            super.convert(helper, item, payloads);
            if (payloads.isEmpty()) {
                bindArchive(helper, item);
                return;
            }
            if (CloudArchiveFragment.isOwnArchiveList(CloudArchiveFragment.this))
                return;
            ArrayList<Object> list = (ArrayList<Object>) payloads.get(0);
            int like = (int) list.get(0);
            int dislike = (int) list.get(1);
            float critic = (float) list.get(2);
            // The values are written back into the item so a later full bind shows the same
            // counts.
            item.order = like;
            item.duration = dislike;
            item.progress = critic;

            helper.setText(R.id.praiseTv,AppUtils2.formatCount(item.getOrder())); //'like count'
            helper.setText(R.id.criticismTv, AppUtils2.formatCount(item.getDuration())); //'dislike count'
            helper.setText(R.id.scoreTv, "" + item.getProgress());

        }
    }

}
