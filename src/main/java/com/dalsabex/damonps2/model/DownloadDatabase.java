/*
 * Wraps a greenDAO SyncGameDao over a version-1 SQLite file, shared as one process-wide instance.
 * Every read method goes through queryAll, which loads all rows and turns each into a new,
 * restored GameRecord. The state and id lookups then filter that full list in memory, so each
 * query scans the whole table. Writes go through save, which stores the record, reuses the
 * existing row id for a resId already present, and inserts or replaces the row.
 */
package com.dalsabex.damonps2.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsabex.damonps2.utils.MyApp;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.GameModel;
import unnamed.GameRecord;
import unnamed.LogUtil;
import unnamed.SyncGame;

/**
 * The download list: GameRecords kept as rows of the SYNC_GAME table (SyncGameDao) in
 * "download.db". Every record read from here has had GameRecord.restore() applied.
 */
public class DownloadDatabase {
    private static final String TAG = "DownloadDatabase";
    /**
     * Values of GameRecord.state that the queries below filter on; no query here uses other
     * values.
     */
    private static final int STATE_FINISHED = 1;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_WAITING = 4;
    private static final int STATE_DOWNLOADING = 5;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DownloadDatabase instance;

    /**
     * Built over the writable database; code that writes through it directly skips the id reuse
     * done in save.
     */
    public final SyncGameDao dao;

    private DownloadDatabase(Context context) {
        // Version 1 with an empty onUpgrade: the table is made only when the file is first
        // created.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The true flag makes greenDAO use CREATE TABLE IF NOT EXISTS, so an existing
                // table is left alone.
                SyncGameDao.createTable(new StandardDatabase(db), true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase opens or creates the file on the calling thread, so the first
        // getInstance does disk I/O.
        Database db = new StandardDatabase(helper.getWritableDatabase());
        dao = new SyncGameDao(new DaoConfig(db, SyncGameDao.class), null);
    }

    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an Activity; the
            // given context is the fallback when there is none.
            instance = new DownloadDatabase(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static DownloadDatabase getInstance() {
        return getInstance(MyApp.getAppContext());
    }

    public static DownloadDatabase with(Context context) {
        return getInstance(context);
    }

    /**
     * Each call builds new GameRecord objects, so two calls never hand back the same instance.
     */
    public synchronized List<GameRecord> queryAll() {
        List<GameRecord> list = new ArrayList<>();
        for (SyncGame row : dao.loadAll()) {
            GameRecord record = new GameRecord();
            record.copyFrom(row);
            record.restore();
            list.add(record);
        }
        return list;
    }

    /**
     * The break adds a record once even if its state matches several arguments; the order is the
     * order loadAll returns.
     */
    private List<GameRecord> queryStates(int... states) {
        List<GameRecord> list = new ArrayList<>();
        for (GameRecord record : queryAll()) {
            for (int state : states) {
                if (record.state == state) {
                    list.add(record);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Waiting games, the one queued first at the head.
     */
    public List<GameRecord> queryWaiting() {
        List<GameRecord> list = queryStates(STATE_WAITING);
        // Earliest queueTime first: times 10, 5 and 7 come out as 5, 7, 10. Collections.sort is
        // stable, so equal times keep table order.
        Collections.sort(list, (a, b) -> a.queueTime.compareTo(b.queueTime));
        return list;
    }

    /**
     * Games started and not finished: paused, waiting or downloading.
     */
    public List<GameRecord> queryUnfinished() {
        return queryStates(STATE_PAUSED, STATE_WAITING, STATE_DOWNLOADING);
    }

    public List<GameRecord> getDownloadedList() {
        return queryStates(STATE_FINISHED);
    }

    /**
     * Finished downloads of that data type (0 for games) as folder games.
     */
    public List<GameModel> getDownloadedGames(int dataType) {
        List<GameModel> games = new ArrayList<>();
        for (GameRecord record : getDownloadedList()) {
            // Records of any other data type are skipped, e.g. with dataType 0 only game records
            // remain.
            if (record.dataType != dataType) continue;
            GameModel game = new GameModel();
            // resId is text in the record but an int in GameModel; a non-numeric one such as "abc"
            // drops that record instead of failing the whole list.
            try {
                game.resId = Integer.parseInt(record.resId);
            } catch (NumberFormatException e) {
                continue;
            }
            game.resKey = record.resKey;
            game.gameName = record.name;
            game.gameType = record.type;
            game.iconUrl = record.posterUrl;
            games.add(game);
        }
        return games;
    }

    /**
     * Linear scan over all rows; returns the first record in load order whose resId matches, or
     * null when none does.
     */
    public synchronized GameRecord findById(String resId) {
        for (GameRecord record : queryAll()) {
            if (record.resId.equals(resId)) return record;
        }
        return null;
    }

    public GameRecord getGameByResId(String resId) {
        return findById(resId);
    }

    /**
     * Inserts or replaces the record's row; the row id, or -1 when it could not be stored.
     */
    public synchronized long save(GameRecord record) {
        try {
            // store() runs before the row is written, the counterpart of the restore() applied on
            // reads.
            record.store();
            // A new record for a resId already in the table takes that row's id, so
            // insertOrReplace overwrites the old row instead of adding a second one for the same
            // game.
            if (record.id == null) {
                GameRecord stored = findById(record.resId);
                if (stored != null) record.id = stored.id;
            }
            return dao.insertOrReplace(record);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "save " + record + ": " + e);
            return -1;
        }
    }

    public void update(GameRecord record) {
        // The result of save is dropped, so a failed update shows only in the log.
        save(record);
    }
}
