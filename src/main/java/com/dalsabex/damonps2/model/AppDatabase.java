package com.dalsabex.damonps2.model;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import unnamed.BiosEntity;
import unnamed.DateConverter;
import unnamed.DownloadItem;
import unnamed.EntityDao;
import unnamed.GameEntity;
import unnamed.GameDao;
import unnamed.ItemDao;

/**
 * Version 3 must match the Delegate version in AppDatabase_Impl. The builder registers no
 * migrations, so raising it makes Room fail when opening an existing file.
 */
@Database(entities = {DownloadItem.class, BiosEntity.class, GameEntity.class}, version = 3)
@TypeConverters({DateConverter.class})
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    // Lazily creates the shared database instance on first use.
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    // Each call builds a new database object; only getInstance keeps one.
    public static AppDatabase buildDatabase(Context appContext) {
        // The game list and the BIOS list are also read on the main thread (the library redraw,
        // the BIOS dialog), so Room must allow it.
        return Room.databaseBuilder(appContext,
                AppDatabase.class, "damonps2.db")
                .allowMainThreadQueries()
                .build();
    }

    public abstract ItemDao getArchiveDao();
    public abstract EntityDao getBiosDao();

    public abstract GameDao getGameDbDao();

}
