/*
 * Forwards folder-sync events to one optional FolderListener: each overridden dispatch method and
 * notifyRefresh calls the matching listener method, and does nothing while no listener is set.
 * startSyncTask hands a SyncFolderTask built from its three arguments to the executor field. Set
 * the listener before starting a task, or early events are dropped.
 */
package com.dalsabex.damonps2.fragment;

import android.os.Bundle;

import java.util.List;

import unnamed.GameFolderEntry;
import unnamed.LogUtil;

public class SyncGameFolderFragment extends BaseGameFolderFragment {
    private static final String TAG = "SyncGameFragment";
    public FolderListener folderListener;

    @Override
    public void notifyRefresh() {
        // Reading the field once into a local means the null check and the call use the same
        // reference, so a setFolderListener(null) in between cannot cause a NullPointerException.
        // The other dispatch methods do the same.
        FolderListener listener = this.folderListener;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void dispatchStart() {
        FolderListener listener = this.folderListener;
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void dispatchFinish() {
        FolderListener listener = this.folderListener;
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void dispatchProgress(int progress) {
        FolderListener listener = this.folderListener;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void dispatchFailed(String msg) {
        FolderListener listener = this.folderListener;
        if (listener != null) {
            listener.onFailed(msg);
        }
    }

    public void startSyncTask(boolean success, boolean fail, List<GameFolderEntry> islands) {
        executor.execute(new SyncFolderTask(success, fail, islands));
    }

    public void setFolderListener(FolderListener folderListener) {
        this.folderListener = folderListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, " SyncGameFolderFragment::onCreate()");
    }

    public interface FolderListener {
        void onStart();

        void onFinish();

        void onProgress(int progress);

        void onFailed(String msg);

        void onRefresh();
    }
}
