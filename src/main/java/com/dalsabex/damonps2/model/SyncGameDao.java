/*
 * Maps SyncGame objects to rows of the SYNC_GAME SQLite table through greenDAO's AbstractDao,
 * using a Long primary key. The Properties table gives each field an ordinal, a Java type and a
 * column name, and that ordinal is the position used everywhere else: bind index ordinal + 1 in
 * both bindValues overloads, and cursor column offset + ordinal in readEntity. createTable and
 * dropTable build and remove the table itself. On save, AbstractDao binds an entity's fields into
 * a statement, and after an insert updateKeyAfterInsert writes the new row id back into the
 * entity; on load, readEntity rebuilds an entity from one cursor row. Any field that is added,
 * removed or reordered must be changed in all of these places together.
 */
package com.dalsabex.damonps2.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import unnamed.SyncGame;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The second type argument, Long, is the key type, so getKey, readKey and updateKeyAfterInsert all
 * work with the _id column as a Long.
 */
public class SyncGameDao extends AbstractDao<SyncGame, Long> {

    /**
     * Must stay equal to the quoted table name written out literally in createTable and dropTable,
     * because neither method reads this constant.
     */
    public static final String TABLENAME = "SYNC_GAME";

    /**
     * Properties of entity SyncGame.<br/>
     */
    public static class Properties {
        /**
         * The first constructor argument is the ordinal; it must equal the cursor column offset in
         * readEntity and be one less than the bind index in bindValues. Only this property passes
         * true for the primary-key flag, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored in a TEXT NOT NULL UNIQUE column, so two rows can never share a resId value, and
         * readEntity reads it with no null check.
         */
        public final static Property ResId = new Property(1, String.class, "resId", false, "LOG_ERROR_0");
        public final static Property SerialStr = new Property(2, String.class, "serialStr", false, "LOG_ERROR_1");
        /**
         * Declared as primitive long, matching the INTEGER NOT NULL column, so it is always bound
         * and never read back as null.
         */
        public final static Property Size = new Property(3, long.class, "size", false, "LOG_ERROR_2");
        public final static Property Md5Str = new Property(4, String.class, "md5Str", false, "LOG_ERROR_3");
        public final static Property Title = new Property(5, String.class, "title", false, "LOG_ERROR_4");
        public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "LOG_ERROR_5");
        /**
         * Date fields such as this one have no date column type; they are stored as INTEGER epoch
         * milliseconds and rebuilt with new Date(long) when read.
         */
        public final static Property CreateDate = new Property(7, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property Path = new Property(8, String.class, "path", false, "LOG_ERROR_6");
        public final static Property Server = new Property(9, String.class, "server", false, "LOG_ERROR_7");
        public final static Property Region = new Property(10, String.class, "region", false, "LOG_ERROR_8");
        public final static Property Language = new Property(11, String.class, "language", false, "LOG_ERROR_9");
        public final static Property Rating = new Property(12, String.class, "rating", false, "LOG_ERROR_10");
        public final static Property LastPlay = new Property(13, Date.class, "lastPlay", false, "LOG_ERROR_11");
        /**
         * Float fields are written with bindDouble and read back with getFloat; widening a float
         * to double and narrowing it again returns the same float, e.g. 0.1f round-trips
         * unchanged.
         */
        public final static Property Heat = new Property(14, float.class, "heat", false, "LOG_ERROR_12");
        public final static Property FirstLetter = new Property(15, String.class, "firstLetter", false, "LOG_ERROR_13");
        public final static Property Title_EN = new Property(16, String.class, "title_EN", false, "LOG_ERROR_14");
        public final static Property Title_CN = new Property(17, String.class, "title_CN", false, "LOG_ERROR_15");
        public final static Property Title_JP = new Property(18, String.class, "title_JP", false, "LOG_ERROR_16");
        public final static Property Title_KO = new Property(19, String.class, "title_KO", false, "LOG_ERROR_17");
        public final static Property DownloadType = new Property(20, int.class, "downloadType", false, "LOG_ERROR_18");
        public final static Property PriorityOrder = new Property(21, int.class, "priorityOrder", false, "LOG_ERROR_19");
        public final static Property WaitingOrder = new Property(22, int.class, "waitingOrder", false, "LOG_ERROR_20");
        public final static Property SizeFormat = new Property(23, String.class, "sizeFormat", false, "LOG_ERROR_21");
        public final static Property CompatibleScore = new Property(24, float.class, "compatibleScore", false, "LOG_ERROR_22");
        public final static Property AffluentScore = new Property(25, float.class, "affluentScore", false, "LOG_ERROR_23");
        public final static Property Developer = new Property(26, String.class, "developer", false, "LOG_ERROR_24");
        public final static Property Publisher = new Property(27, String.class, "publisher", false, "LOG_ERROR_25");
        public final static Property Platform = new Property(28, String.class, "Platform", false, "LOG_ERROR_26");
        public final static Property ReleaseDate = new Property(29, String.class, "ReleaseDate", false, "LOG_ERROR_27");
        public final static Property Genres = new Property(30, String.class, "Genres", false, "LOG_ERROR_28");
        public final static Property ShowAttributes = new Property(31, String.class, "showAttributes", false, "LOG_ERROR_29");
        public final static Property IGNTop100 = new Property(32, int.class, "IGNTop100", false, "LOG_ERROR_30");
        public final static Property NumberOfPlayers = new Property(33, int.class, "NumberOfPlayers", false, "LOG_ERROR_31");
        public final static Property BestSeller = new Property(34, float.class, "BestSeller", false, "LOG_ERROR_32");
        public final static Property FlashTag = new Property(35, int.class, "flashTag", false, "LOG_ERROR_33");
        public final static Property Mod = new Property(36, int.class, "mod", false, "LOG_ERROR_34");
        public final static Property VideoTag = new Property(37, int.class, "videoTag", false, "LOG_ERROR_35");
        public final static Property Ext = new Property(38, String.class, "ext", false, "LOG_ERROR_36");
        public final static Property GoldFinger = new Property(39, String.class, "goldFinger", false, "LOG_ERROR_37");
        public final static Property WideScreen = new Property(40, String.class, "wideScreen", false, "LOG_ERROR_38");

        /**
         * Ordinals continue without a gap from 40 to 44, and the bind indexes 42 to 45 in
         * bindValues follow the same order.
         */
        public final static Property PlayCount = new Property(41, int.class, "playCount", false, "LOG_ERROR_39");
        public final static Property DataType = new Property(42, int.class, "dataType", false, "LOG_ERROR_40");
        public final static Property Percent = new Property(43, float.class, "percent", false, "LOG_ERROR_41");
        public final static Property SpeedStr = new Property(44, String.class, "speedStr", false, "LOG_ERROR_42");

    }


    /**
     * The DaoConfig passed in carries the table and statement setup that AbstractDao uses when it
     * calls the bind and read methods below.
     */
    public SyncGameDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns here are exactly the ones that bindValues binds without a null
        // check and readEntity reads without an isNull guard; a nullable column needs both guards
        // added if it is changed. Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns
        // a new increasing row id whenever _id is left NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SYNC_GAME\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_ERROR_0\" TEXT NOT NULL UNIQUE ," + // 1: resId
                "\"LOG_ERROR_1\" TEXT NOT NULL ," + // 2: serialStr
                "\"LOG_ERROR_2\" INTEGER NOT NULL ," + // 3: size
                "\"LOG_ERROR_3\" TEXT," + // 4: md5Str
                "\"LOG_ERROR_4\" TEXT," + // 5: title
                "\"LOG_ERROR_5\" TEXT," + // 6: imageUrl
                "\"CREATE_DATE\" INTEGER," + // 7: createDate
                "\"LOG_ERROR_6\" TEXT," + // 8: path
                "\"LOG_ERROR_7\" TEXT," + // 9: server
                "\"LOG_ERROR_8\" TEXT," + // 10: region
                "\"LOG_ERROR_9\" TEXT," + // 11: language
                "\"LOG_ERROR_10\" TEXT," + // 12: rating
                "\"LOG_ERROR_11\" INTEGER," + // 13: lastPlay
                "\"LOG_ERROR_12\" REAL NOT NULL ," + // 14: heat
                "\"LOG_ERROR_13\" TEXT," + // 15: firstLetter
                "\"LOG_ERROR_14\" TEXT," + // 16: title_EN
                "\"LOG_ERROR_15\" TEXT," + // 17: title_CN
                "\"LOG_ERROR_16\" TEXT," + // 18: title_JP
                "\"LOG_ERROR_17\" TEXT," + // 19: title_KO
                "\"LOG_ERROR_18\" INTEGER NOT NULL ," + // 20: downloadType
                "\"LOG_ERROR_19\" INTEGER NOT NULL ," + // 21: priorityOrder
                "\"LOG_ERROR_20\" INTEGER NOT NULL ," + // 22: waitingOrder
                "\"LOG_ERROR_21\" TEXT," + // 23: sizeFormat
                "\"LOG_ERROR_22\" REAL NOT NULL ," + // 24: compatibleScore
                "\"LOG_ERROR_23\" REAL NOT NULL ," + // 25: affluentScore
                "\"LOG_ERROR_24\" TEXT," + // 26: developer
                "\"LOG_ERROR_25\" TEXT," + // 27: publisher
                "\"LOG_ERROR_26\" TEXT," + // 28: Platform
                "\"LOG_ERROR_27\" TEXT," + // 29: ReleaseDate
                "\"LOG_ERROR_28\" TEXT," + // 30: Genres
                "\"LOG_ERROR_29\" TEXT," + // 31: showAttributes
                "\"LOG_ERROR_30\" INTEGER NOT NULL ," + // 32: IGNTop100
                "\"LOG_ERROR_31\" INTEGER NOT NULL ," + // 33: NumberOfPlayers
                "\"LOG_ERROR_32\" REAL NOT NULL ," + // 34: BestSeller
                "\"LOG_ERROR_33\" INTEGER NOT NULL ," + // 35: flashTag
                "\"LOG_ERROR_34\" INTEGER NOT NULL ," + // 36: mod
                "\"LOG_ERROR_35\" INTEGER NOT NULL ," + // 37: videoTag
                "\"LOG_ERROR_36\" TEXT," + // 38: ext
                "\"LOG_ERROR_37\" TEXT," + // 39: goldFinger
                "\"LOG_ERROR_38\" TEXT," + // 40: wideScreen

                "\"LOG_ERROR_39\" INTEGER NOT NULL ," + // 41: playCount
                "\"LOG_ERROR_40\" INTEGER NOT NULL ," + // 42: dataType
                "\"LOG_ERROR_41\" REAL NOT NULL ," + // 43: percent
                "\"LOG_ERROR_42\" TEXT);"); // 44: speedStr
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every stored row. With ifExists false, dropping a table that is
        // absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNC_GAME\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SyncGame entity) {
        // greenDAO reuses compiled statements across entities. Each nullable field below is bound
        // only when it is non-null, so clearing first is what leaves a null field as SQL NULL
        // instead of keeping the value from the previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound and therefore NULL, which makes SQLite generate the
        // key on insert. A set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // resId and serialStr are bound without a null check, so the caller must set both before
        // saving; their columns are NOT NULL.
        stmt.bindString(2, entity.getResId());
        stmt.bindString(3, entity.getSerialStr());
        stmt.bindLong(4, entity.getSize());

        String md5Str = entity.getMd5Str();
        if (md5Str != null) {
            stmt.bindString(5, md5Str);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        // Stored as milliseconds since the epoch; for example, a Date of 1500 ms is bound as the
        // integer 1500.
        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(8, createDate.getTime());
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }

        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(10, server);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(11, region);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(12, language);
        }

        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(13, rating);
        }

        Date lastPlay = entity.getLastPlay();
        if (lastPlay != null) {
            stmt.bindLong(14, lastPlay.getTime());
        }
        // Primitive fields such as heat are always bound, so a value of 0 is stored as 0, never as
        // NULL.
        stmt.bindDouble(15, entity.getHeat());

        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(16, firstLetter);
        }

        String title_EN = entity.getTitle_EN();
        if (title_EN != null) {
            stmt.bindString(17, title_EN);
        }

        String title_CN = entity.getTitle_CN();
        if (title_CN != null) {
            stmt.bindString(18, title_CN);
        }

        String title_JP = entity.getTitle_JP();
        if (title_JP != null) {
            stmt.bindString(19, title_JP);
        }

        String title_KO = entity.getTitle_KO();
        if (title_KO != null) {
            stmt.bindString(20, title_KO);
        }
        // Positions 21 to 23 hold ints, and bindLong widens each one to a long without changing
        // its value.
        stmt.bindLong(21, entity.getDownloadType());
        stmt.bindLong(22, entity.getPriorityOrder());
        stmt.bindLong(23, entity.getWaitingOrder());

        String sizeFormat = entity.getSizeFormat();
        if (sizeFormat != null) {
            stmt.bindString(24, sizeFormat);
        }
        stmt.bindDouble(25, entity.getCompatibleScore());
        stmt.bindDouble(26, entity.getAffluentScore());

        String developer = entity.getDeveloper();
        if (developer != null) {
            stmt.bindString(27, developer);
        }

        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(28, publisher);
        }

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(29, platform);
        }

        String releaseDate = entity.getReleaseDate();
        if (releaseDate != null) {
            stmt.bindString(30, releaseDate);
        }

        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(31, genres);
        }

        String showAttributes = entity.getShowAttributes();
        if (showAttributes != null) {
            stmt.bindString(32, showAttributes);
        }
        stmt.bindLong(33, entity.getIGNTop100());
        stmt.bindLong(34, entity.getNumberOfPlayers());
        stmt.bindDouble(35, entity.getBestSeller());
        stmt.bindLong(36, entity.getFlashTag());
        stmt.bindLong(37, entity.getMod());
        stmt.bindLong(38, entity.getVideoTag());

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(39, ext);
        }

        String goldFinger = entity.getGoldFinger();
        if (goldFinger != null) {
            stmt.bindString(40, goldFinger);
        }

        String wideScreen = entity.getWideScreen();
        if (wideScreen != null) {
            stmt.bindString(41, wideScreen);
        }
        stmt.bindLong(42, entity.getPlayCount());
        stmt.bindLong(43, entity.getDataType());
        // percent goes at index 44 because its ordinal is 43; each bind index is the Properties
        // ordinal plus one.
        stmt.bindDouble(44, entity.getPercent());

        String speedStr = entity.getSpeedStr();
        if (speedStr != null) {
            stmt.bindString(45, speedStr);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SyncGame entity) {
        // Overload for a raw Android SQLiteStatement. It binds the same fields in the same order
        // and under the same null rules as the DatabaseStatement version, so any change to one
        // must be repeated in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The same non-null precondition on resId and serialStr applies as in the
        // DatabaseStatement overload.
        stmt.bindString(2, entity.getResId());
        stmt.bindString(3, entity.getSerialStr());
        stmt.bindLong(4, entity.getSize());

        String md5Str = entity.getMd5Str();
        if (md5Str != null) {
            stmt.bindString(5, md5Str);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(8, createDate.getTime());
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }

        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(10, server);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(11, region);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(12, language);
        }

        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(13, rating);
        }

        Date lastPlay = entity.getLastPlay();
        if (lastPlay != null) {
            stmt.bindLong(14, lastPlay.getTime());
        }
        stmt.bindDouble(15, entity.getHeat());

        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(16, firstLetter);
        }

        String title_EN = entity.getTitle_EN();
        if (title_EN != null) {
            stmt.bindString(17, title_EN);
        }

        String title_CN = entity.getTitle_CN();
        if (title_CN != null) {
            stmt.bindString(18, title_CN);
        }

        String title_JP = entity.getTitle_JP();
        if (title_JP != null) {
            stmt.bindString(19, title_JP);
        }

        String title_KO = entity.getTitle_KO();
        if (title_KO != null) {
            stmt.bindString(20, title_KO);
        }
        stmt.bindLong(21, entity.getDownloadType());
        stmt.bindLong(22, entity.getPriorityOrder());
        stmt.bindLong(23, entity.getWaitingOrder());

        String sizeFormat = entity.getSizeFormat();
        if (sizeFormat != null) {
            stmt.bindString(24, sizeFormat);
        }
        stmt.bindDouble(25, entity.getCompatibleScore());
        stmt.bindDouble(26, entity.getAffluentScore());

        String developer = entity.getDeveloper();
        if (developer != null) {
            stmt.bindString(27, developer);
        }

        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(28, publisher);
        }

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(29, platform);
        }

        String releaseDate = entity.getReleaseDate();
        if (releaseDate != null) {
            stmt.bindString(30, releaseDate);
        }

        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(31, genres);
        }

        String showAttributes = entity.getShowAttributes();
        if (showAttributes != null) {
            stmt.bindString(32, showAttributes);
        }
        stmt.bindLong(33, entity.getIGNTop100());
        stmt.bindLong(34, entity.getNumberOfPlayers());
        stmt.bindDouble(35, entity.getBestSeller());
        stmt.bindLong(36, entity.getFlashTag());
        stmt.bindLong(37, entity.getMod());
        stmt.bindLong(38, entity.getVideoTag());

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(39, ext);
        }

        String goldFinger = entity.getGoldFinger();
        if (goldFinger != null) {
            stmt.bindString(40, goldFinger);
        }

        String wideScreen = entity.getWideScreen();
        if (wideScreen != null) {
            stmt.bindString(41, wideScreen);
        }
        stmt.bindLong(42, entity.getPlayCount());
        stmt.bindLong(43, entity.getDataType());
        stmt.bindDouble(44, entity.getPercent());

        String speedStr = entity.getSpeedStr();
        if (speedStr != null) {
            stmt.bindString(45, speedStr);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SyncGame entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it. It also returns null
        // for an entity that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public SyncGame readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so each field is read at
        // offset plus its ordinal; with offset 0, id is column 0 and speedStr is column 44.
        Long id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // resId and serialStr come from NOT NULL columns, so they are read without an isNull
        // guard.
        String resId = cursor.getString(offset + 1);
        String serialStr = cursor.getString(offset + 2);
        long size = cursor.getLong(offset + 3);
        String md5Str = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        String title = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        String imageUrl = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // The isNull check keeps a NULL column as a null Date rather than a Date at epoch 0.
        Date createDate = cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7));
        String path = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        String server = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        String region = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        String language = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        String rating = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        Date lastPlay = cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13));
        // NOT NULL numeric columns are read directly into primitives with no isNull check.
        float heat = cursor.getFloat(offset + 14);
        String firstLetter = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        String title_EN = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        String title_CN = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        String title_JP = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        String title_KO = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        int downloadType = cursor.getInt(offset + 20);
        int priorityOrder = cursor.getInt(offset + 21);
        int waitingOrder = cursor.getInt(offset + 22);
        String sizeFormat = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        float compatibleScore = cursor.getFloat(offset + 24);
        float affluentScore = cursor.getFloat(offset + 25);
        String developer = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        String publisher = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        String platform = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        String releaseDate = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        String genres = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        String showAttributes = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        int ignTop100 = cursor.getInt(offset + 32);
        int numberOfPlayers = cursor.getInt(offset + 33);
        float bestSeller = cursor.getFloat(offset + 34);
        int flashTag = cursor.getInt(offset + 35);
        int mod = cursor.getInt(offset + 36);
        int videoTag = cursor.getInt(offset + 37);
        String ext = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        String goldFinger = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        String wideScreen = cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40);
        int playCount = cursor.getInt(offset + 41);
        int dataType = cursor.getInt(offset + 42);
        float percent = cursor.getFloat(offset + 43);
        String speedStr = cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44);
        // Arguments are passed by position, so their order must match the SyncGame constructor's
        // parameter order exactly. Most of them are Strings, so swapping two would still compile
        // but would store values in the wrong fields.
        return new SyncGame(id, resId, serialStr, size, md5Str, title, imageUrl, createDate, path, server, region, language, rating, lastPlay, heat, firstLetter, title_EN, title_CN,
                title_JP, title_KO, downloadType, priorityOrder, waitingOrder, sizeFormat, compatibleScore, affluentScore, developer, publisher, platform, releaseDate, genres, showAttributes,
                ignTop100, numberOfPlayers, bestSeller, flashTag, mod, videoTag, ext, goldFinger, wideScreen,
                playCount, dataType, percent, speedStr);
    }

    @Override
    public void readEntity(Cursor cursor, SyncGame entity, int offset) {
        // Fills an existing entity from the same columns readEntity(Cursor, int) reads.
        SyncGame read = readEntity(cursor, offset);
        // The columns are read into a temporary SyncGame first, which is then passed to copyFrom
        // to fill the existing instance.
        entity.copyFrom(read);
    }

    @Override
    public boolean hasKey(SyncGame entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // entity. An entity that has not been inserted reports false.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Always true, so AbstractDao treats SyncGame rows as updatable in place.
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start offset, so a key lookup does not build a whole
        // entity; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(SyncGame entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates or deletes by
        // key find the new row; for example, an insert that returns row id 17 leaves getId() equal
        // to 17, and 17 is also returned.
        entity.setId(rowId);
        return rowId;
    }
}
