/*
 * Moves game records from queued to downloading and relays downloader progress to whichever screen
 * is in front. startDownload marks a record as downloading, saves it, sets the app-wide current
 * game and downloading flag, and starts SyncDownloader with the shared progressDispatcher
 * registered. queueGame uses that flag to choose between starting a game at once and saving it as
 * waiting. When the dispatcher sees a completed state outside DownloadManageActivity, it starts
 * the first waiting record from the database, which chains the queue. sortList orders records by
 * queue time, and reportFailure posts a failure to the server.
 */
package com.dalsabex.damonps2.utils;

import android.app.Activity;
import android.content.Context;

import com.dalsabex.damonps2.activity.DownloadManageActivity;
import com.dalsabex.damonps2.activity.GameFolderActivity;
import com.dalsabex.damonps2.model.DownloadDatabase;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Call;
import unnamed.DownloadState;
import unnamed.GameModel;
import unnamed.GameRecord;
import unnamed.HttpResponse;
import unnamed.LogUtil;
import unnamed.ResponseCallback;
import unnamed.RestApiClient;
import unnamed.SyncDownloadListener;
import unnamed.SyncDownloader;
import unnamed.UserSession;

/**
 * Starts game downloads on SyncDownloader and hands their progress to the screen showing them
 * (DownloadManageActivity, GameFolderActivity). Away from the download screen, the next waiting
 * game starts when one finishes.
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    /**
     * These are record.state values as saved in the database; progress updates compare against the
     * DownloadState constants instead.
     */
    private static final int STATE_FINISHED = 1;
    private static final int STATE_WAITING = 4;
    private static final int STATE_DOWNLOADING = 5;

    /**
     * One static listener is registered by every startDownload call. It dispatches by the activity
     * current at each update, not by the one that was current when the download began.
     */
    public static final SyncDownloadListener progressDispatcher = new SyncDownloadListener() {
        @Override
        public void startDownload(String resId, String title) {
        }

        @Override
        public void updateDownloadProgress(String resId, int state, float percent, String speed) {
            MyApp app = MyApp.getInstance();
            // A null app gives a null activity, which fails both instanceof checks and falls
            // through to the queue step.
            Object activity = app == null ? null : app.getCurrentActivity();
            if (activity instanceof DownloadManageActivity) {
                ((DownloadManageActivity) activity).updateDownloadProgress(resId, state, percent, speed);
                // Returning here skips the queue step below, so a completion seen while
                // DownloadManageActivity is in front does not start the next waiting game from
                // this listener.
                return;
            }
            if (activity instanceof GameFolderActivity) {
                ((GameFolderActivity) activity).updateDownloadProgress(resId, state, percent, speed);
            }
            // This chains the queue: on COMPLETED, the first record that queryWaiting returns is
            // started, and its own completion repeats the step.
            if (state == DownloadState.COMPLETED) {
                List<GameRecord> waiting = DownloadDatabase.getInstance().queryWaiting();
                if (!waiting.isEmpty()) new DownloadHelper().startDownload(waiting.get(0));
            }
        }
    };

    public void startDownload(GameRecord record) {
        Context context = MyApp.getAppContext();
        SyncDownloader downloader = SyncDownloader.getInstance(context);
        downloader.addListener(progressDispatcher);
        // A record without a file path gets one before it is saved, so the database entry and the
        // downloader see the same path.
        if (record.filePath == null || record.filePath.isEmpty()) {
            record.initFilePath();
        }
        record.state = STATE_DOWNLOADING;
        // queueTime is reset on start, so sortList orders a started game by its start time, not by
        // when it joined the waiting list.
        record.queueTime = new Date();
        MyApp.currentGame = record;
        // queueGame reads this flag to choose between starting a game and making it wait.
        MyApp.downloadStatus.downloading = true;
        // The record is saved as downloading before downloader.start, so the stored state is
        // already set when progress begins.
        DownloadDatabase.getInstance(context).save(record);
        downloader.start(record);
    }

    /**
     * A folder game joins the download list: started at once, or waiting while another game
     * downloads. Returns false when it is downloaded already.
     */
    public boolean queueGame(GameModel game) {
        // A game already in the database keeps its stored state; a new one is turned into a record
        // from the model.
        GameRecord record = DownloadDatabase.getInstance().findById(String.valueOf(game.resId));
        if (record == null) {
            record = GameRecord.fromGame(game);
        }
        if (record.state == STATE_FINISHED) {
            return false;
        }
        // A record that is already downloading reports success without a second start.
        if (record.state == STATE_DOWNLOADING) {
            return true;
        }
        if (MyApp.downloadStatus.downloading) {
            record.state = STATE_WAITING;
            record.queueTime = new Date();
            DownloadDatabase.getInstance().save(record);
        } else {
            startDownload(record);
        }
        return true;
    }

    /**
     * order 0: the one queued first comes first; otherwise the latest first.
     */
    public void sortList(int order, List<GameRecord> list) {
        // Every record needs a non-null queueTime. For times t1 < t2 < t3 given in any order,
        // order 0 yields t1, t2, t3, and any other order yields t3, t2, t1.
        Collections.sort(list, (a, b) -> order == 0 ? a.queueTime.compareTo(b.queueTime) : b.queueTime.compareTo(a.queueTime));
    }

    /**
     * Sends the failure text to the server's "stats" action, with the game's code.
     */
    public void reportFailure(Activity activity, String info, GameRecord record) {
        Map<String, String> params = new LinkedHashMap<>();
        // LinkedHashMap keeps the parameters in insertion order: id, stats, romSerialID.
        params.put("id", UserSession.getId2().toString());
        params.put("stats", info);
        params.put("romSerialID", record.gameCode);
        RestApiClient.getInstance(activity).post("stats", UserSession.getSessionToken(), null, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "reportFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                LogUtil.i(TAG, "reportFailure: " + response.code());
                // Only the status code is logged, and the body is closed without being read.
                response.body().close();
            }
        });
    }
}
