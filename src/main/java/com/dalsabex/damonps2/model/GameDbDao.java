/*
 * Maps GameDb objects to and from rows of the SQLite table GAME_DB through greenDAO's AbstractDao,
 * with the Long id as primary key. createTable fixes 36 columns in an order that every other
 * method repeats by position. The two bindValues overloads write an entity into an insert or
 * update statement at 1-based positions. readKey and both readEntity methods read the same columns
 * back from a cursor at 0-based positions past an offset. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, and the nested Properties class describes each column for
 * building queries.
 */
package com.dalsabex.damonps2.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import unnamed.GameDb;

/**
 * Column position is the shared contract here: table column k is bound at statement position k + 1
 * and read at cursor offset + k. For example, SERIAL is column 4, bound at 5 and read at offset +
 * 4, so adding or moving a column means changing createTable, both bindValues, readEntity and
 * Properties together.
 */
public class GameDbDao extends AbstractDao<GameDb, Long> {

    /**
     * Must match the quoted table name in the SQL strings of createTable and dropTable, which
     * spell it out rather than using this constant.
     */
    public static final String TABLENAME = "GAME_DB";

    /**
     * DAO for the GAME_DB table.
     */
    public GameDbDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index, so with ifNotExists true a
        // repeated call does nothing; with false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The _id column is INTEGER PRIMARY KEY, which SQLite treats as an alias of the rowid, so
        // inserting with no id makes SQLite assign one. NOT NULL is set on path and on every
        // column read back as a primitive, because readEntity reads those without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATH\" TEXT NOT NULL ," + // 1: path
                "\"DATE\" INTEGER," + // 2: date
                "\"PLAY_COUNT\" INTEGER NOT NULL ," + // 3: playCount
                "\"SERIAL\" TEXT," + // 4: Serial
                "\"CRC\" TEXT," + // 5: CRC
                "\"TITLE__EN\" TEXT," + // 6: Title_EN
                "\"TITLE__CN\" TEXT," + // 7: Title_CN
                "\"TITLE__JP\" TEXT," + // 8: Title_JP
                "\"TITLE__KO\" TEXT," + // 9: Title_KO
                "\"REGION\" TEXT," + // 10: Region
                "\"LANGUAGES\" TEXT," + // 11: Languages
                "\"DEVELOPER\" TEXT," + // 12: Developer
                "\"PUBLISHER\" TEXT," + // 13: Publisher
                "\"PLATFORM\" TEXT," + // 14: Platform
                "\"RELEASE_DATE\" TEXT," + // 15: ReleaseDate
                "\"GENRES\" TEXT," + // 16: Genres
                "\"SHOW_ATTRIBUTES\" TEXT," + // 17: showAttributes
                "\"COMPATIBLE_SCORE\" REAL NOT NULL ," + // 18: compatibleScore
                "\"AFFLUENT_SCORE\" REAL NOT NULL ," + // 19: affluentScore
                "\"HEAT\" REAL NOT NULL ," + // 20: heat
                "\"FLASHTAG\" INTEGER NOT NULL ," + // 21: flashtag
                "\"MOD\" INTEGER NOT NULL ," + // 22: mod
                "\"VIDEOTAG\" INTEGER NOT NULL ," + // 23: videotag
                "\"IGNTOP100\" INTEGER NOT NULL ," + // 24: IGNTop100
                "\"NUMBER_OF_PLAYERS\" INTEGER NOT NULL ," + // 25: NumberOfPlayers
                "\"BEST_SELLER\" REAL NOT NULL ," + // 26: BestSeller
                "\"RATING\" TEXT," + // 27: Rating
                "\"DISCS\" TEXT," + // 28: Discs
                "\"EDITION\" TEXT," + // 29: Edition
                "\"THE_GAME_DB__ID\" TEXT," + // 30: TheGameDB_ID
                "\"IMAGE_URL\" TEXT," + // 31: imageUrl
                "\"FOLDER_ID\" TEXT," + // 32: folderId
                "\"FOLDER_NAME\" TEXT," + // 33: folderName
                "\"GOLD_FINGER\" TEXT," + // 34: goldFinger
                "\"WIDE_SCREEN\" TEXT);"); // 35: wideScreen
        // The unique index spans all 35 columns except _id. SQLite treats NULLs as distinct in a
        // unique index, so two rows conflict only when every one of these columns is non-null and
        // equal in both. The index lists PLATFORM before PUBLISHER, the reverse of the table
        // order; that order affects lookups only, not uniqueness.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GAME_DB_PATH_DATE_PLAY_COUNT_SERIAL_CRC_TITLE__EN_TITLE__CN_TITLE__JP_TITLE__KO_REGION_LANGUAGES_DEVELOPER_PLATFORM_PUBLISHER_RELEASE_DATE_GENRES_SHOW_ATTRIBUTES_COMPATIBLE_SCORE_AFFLUENT_SCORE_HEAT_FLASHTAG_MOD_VIDEOTAG_IGNTOP100_NUMBER_OF_PLAYERS_BEST_SELLER_RATING_DISCS_EDITION_THE_GAME_DB__ID_IMAGE_URL_FOLDER_ID_FOLDER_NAME_GOLD_FINGER_WIDE_SCREEN " +
                "ON \"GAME_DB\"" +
                " (\"PATH\" ASC," +
                "\"DATE\" ASC," +
                "\"PLAY_COUNT\" ASC," +
                "\"SERIAL\" ASC," +
                "\"CRC\" ASC," +
                "\"TITLE__EN\" ASC," +
                "\"TITLE__CN\" ASC," +
                "\"TITLE__JP\" ASC," +
                "\"TITLE__KO\" ASC," +
                "\"REGION\" ASC," +
                "\"LANGUAGES\" ASC," +
                "\"DEVELOPER\" ASC," +
                "\"PLATFORM\" ASC," +
                "\"PUBLISHER\" ASC," +
                "\"RELEASE_DATE\" ASC," +
                "\"GENRES\" ASC," +
                "\"SHOW_ATTRIBUTES\" ASC," +
                "\"COMPATIBLE_SCORE\" ASC," +
                "\"AFFLUENT_SCORE\" ASC," +
                "\"HEAT\" ASC," +
                "\"FLASHTAG\" ASC," +
                "\"MOD\" ASC," +
                "\"VIDEOTAG\" ASC," +
                "\"IGNTOP100\" ASC," +
                "\"NUMBER_OF_PLAYERS\" ASC," +
                "\"BEST_SELLER\" ASC," +
                "\"RATING\" ASC," +
                "\"DISCS\" ASC," +
                "\"EDITION\" ASC," +
                "\"THE_GAME_DB__ID\" ASC," +
                "\"IMAGE_URL\" ASC," +
                "\"FOLDER_ID\" ASC," +
                "\"FOLDER_NAME\" ASC," +
                "\"GOLD_FINGER\" ASC," +
                "\"WIDE_SCREEN\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also drops its index, so no separate DROP INDEX is issued;
        // ifExists lets this run on a database that never had the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_DB\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GameDb entity) {
        // The statement may be reused for many entities, so old values are cleared first. Any
        // position skipped below because its value is null then stays unbound, which SQLite stores
        // as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert SQLite picks the rowid and
        // updateKeyAfterInsert copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, so callers must give every entity a non-null path, in line
        // with the NOT NULL column.
        stmt.bindString(2, entity.getPath());

        Date date = entity.getDate();
        if (date != null) {
            // The Date is stored as its millisecond count: a Date whose getTime() is 1500 is
            // stored as the INTEGER 1500 and read back by readEntity as new Date(1500).
            stmt.bindLong(3, date.getTime());
        }
        // Primitive fields have no null state, so they are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(4, entity.getPlayCount());

        String Serial = entity.getSerial();
        if (Serial != null) {
            stmt.bindString(5, Serial);
        }

        String CRC = entity.getCRC();
        if (CRC != null) {
            stmt.bindString(6, CRC);
        }

        String Title_EN = entity.getTitleEn();
        if (Title_EN != null) {
            stmt.bindString(7, Title_EN);
        }

        String Title_CN = entity.getTitleCn();
        if (Title_CN != null) {
            stmt.bindString(8, Title_CN);
        }

        String Title_JP = entity.getTitleJp();
        if (Title_JP != null) {
            stmt.bindString(9, Title_JP);
        }

        String Title_KO = entity.getTitleKo();
        if (Title_KO != null) {
            stmt.bindString(10, Title_KO);
        }

        String Region = entity.getRegion();
        if (Region != null) {
            stmt.bindString(11, Region);
        }

        String Languages = entity.getLanguages();
        if (Languages != null) {
            stmt.bindString(12, Languages);
        }

        String Developer = entity.getDeveloper();
        if (Developer != null) {
            stmt.bindString(13, Developer);
        }

        String Publisher = entity.getPublisher();
        if (Publisher != null) {
            stmt.bindString(14, Publisher);
        }

        String Platform = entity.getPlatform();
        if (Platform != null) {
            stmt.bindString(15, Platform);
        }

        String ReleaseDate = entity.getReleaseDate();
        if (ReleaseDate != null) {
            stmt.bindString(16, ReleaseDate);
        }

        String Genres = entity.getGenres();
        if (Genres != null) {
            stmt.bindString(17, Genres);
        }

        String showAttributes = entity.getShowAttributes();
        if (showAttributes != null) {
            stmt.bindString(18, showAttributes);
        }
        // The float scores widen to double for bindDouble. For example, 0.1f is stored as
        // 0.10000000149011612 and comes back as 0.1f when readEntity narrows it with getFloat.
        stmt.bindDouble(19, entity.getCompatibleScore());
        stmt.bindDouble(20, entity.getAffluentScore());
        stmt.bindDouble(21, entity.getHeat());
        // Positions 22 to 26 take the int fields, which bindLong widens to long; readEntity reads
        // them back with getInt.
        stmt.bindLong(22, entity.getFlashtag());
        stmt.bindLong(23, entity.getMod());
        stmt.bindLong(24, entity.getVideotag());
        stmt.bindLong(25, entity.getIgnTop100());
        stmt.bindLong(26, entity.getNumberOfPlayers());
        // The last primitive; from position 28 on, the remaining fields are nullable strings
        // handled like the earlier ones.
        stmt.bindDouble(27, entity.getBestSeller());

        String Rating = entity.getRating();
        if (Rating != null) {
            stmt.bindString(28, Rating);
        }

        String Discs = entity.getDiscs();
        if (Discs != null) {
            stmt.bindString(29, Discs);
        }

        String Edition = entity.getEdition();
        if (Edition != null) {
            stmt.bindString(30, Edition);
        }

        String TheGameDB_ID = entity.getTheGameDbId();
        if (TheGameDB_ID != null) {
            stmt.bindString(31, TheGameDB_ID);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(32, imageUrl);
        }

        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(33, folderId);
        }

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(34, folderName);
        }

        String goldFinger = entity.getGoldFinger();
        if (goldFinger != null) {
            stmt.bindString(35, goldFinger);
        }

        String wideScreen = entity.getWideScreen();
        if (wideScreen != null) {
            // Position 36 is the last of the 36 placeholders, one per column including _id.
            stmt.bindString(36, wideScreen);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw SQLiteStatement. Positions and null
     * handling must match that overload exactly.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, GameDb entity) {
        // Clearing matters here for the same reason as in the other overload: a skipped null field
        // must not keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Same precondition as the other overload: path must not be null.
        stmt.bindString(2, entity.getPath());

        Date date = entity.getDate();
        if (date != null) {
            // Stored as epoch milliseconds, exactly as in the other overload, so rows written
            // through either statement type read back the same.
            stmt.bindLong(3, date.getTime());
        }
        stmt.bindLong(4, entity.getPlayCount());

        String Serial = entity.getSerial();
        if (Serial != null) {
            stmt.bindString(5, Serial);
        }

        String CRC = entity.getCRC();
        if (CRC != null) {
            stmt.bindString(6, CRC);
        }

        String Title_EN = entity.getTitleEn();
        if (Title_EN != null) {
            stmt.bindString(7, Title_EN);
        }

        String Title_CN = entity.getTitleCn();
        if (Title_CN != null) {
            stmt.bindString(8, Title_CN);
        }

        String Title_JP = entity.getTitleJp();
        if (Title_JP != null) {
            stmt.bindString(9, Title_JP);
        }

        String Title_KO = entity.getTitleKo();
        if (Title_KO != null) {
            stmt.bindString(10, Title_KO);
        }

        String Region = entity.getRegion();
        if (Region != null) {
            stmt.bindString(11, Region);
        }

        String Languages = entity.getLanguages();
        if (Languages != null) {
            stmt.bindString(12, Languages);
        }

        String Developer = entity.getDeveloper();
        if (Developer != null) {
            stmt.bindString(13, Developer);
        }

        String Publisher = entity.getPublisher();
        if (Publisher != null) {
            stmt.bindString(14, Publisher);
        }

        String Platform = entity.getPlatform();
        if (Platform != null) {
            stmt.bindString(15, Platform);
        }

        String ReleaseDate = entity.getReleaseDate();
        if (ReleaseDate != null) {
            stmt.bindString(16, ReleaseDate);
        }

        String Genres = entity.getGenres();
        if (Genres != null) {
            stmt.bindString(17, Genres);
        }

        String showAttributes = entity.getShowAttributes();
        if (showAttributes != null) {
            stmt.bindString(18, showAttributes);
        }
        // Float widened to double, read back with getFloat as in the other overload.
        stmt.bindDouble(19, entity.getCompatibleScore());
        stmt.bindDouble(20, entity.getAffluentScore());
        stmt.bindDouble(21, entity.getHeat());
        stmt.bindLong(22, entity.getFlashtag());
        stmt.bindLong(23, entity.getMod());
        stmt.bindLong(24, entity.getVideotag());
        stmt.bindLong(25, entity.getIgnTop100());
        stmt.bindLong(26, entity.getNumberOfPlayers());
        stmt.bindDouble(27, entity.getBestSeller());

        String Rating = entity.getRating();
        if (Rating != null) {
            stmt.bindString(28, Rating);
        }

        String Discs = entity.getDiscs();
        if (Discs != null) {
            stmt.bindString(29, Discs);
        }

        String Edition = entity.getEdition();
        if (Edition != null) {
            stmt.bindString(30, Edition);
        }

        String TheGameDB_ID = entity.getTheGameDbId();
        if (TheGameDB_ID != null) {
            stmt.bindString(31, TheGameDB_ID);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(32, imageUrl);
        }

        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(33, folderId);
        }

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(34, folderName);
        }

        String goldFinger = entity.getGoldFinger();
        if (goldFinger != null) {
            stmt.bindString(35, goldFinger);
        }

        String wideScreen = entity.getWideScreen();
        if (wideScreen != null) {
            stmt.bindString(36, wideScreen);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose GAME_DB columns do not start at
        // column 0; with offset 5, the id is read from column 5. A NULL _id yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GameDb readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must follow both the GameDb
        // constructor's parameters and the column order from createTable. Nullable columns are
        // checked with isNull first. path and the primitive columns are read directly, because
        // their columns are NOT NULL.
        GameDb entity = new GameDb( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // path
                cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // date
                cursor.getInt(offset + 3), // playCount
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Serial
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CRC
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Title_EN
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Title_CN
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Title_JP
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Title_KO
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Region
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Languages
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Developer
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Publisher
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Platform
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ReleaseDate
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Genres
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // showAttributes
                cursor.getFloat(offset + 18), // compatibleScore
                cursor.getFloat(offset + 19), // affluentScore
                cursor.getFloat(offset + 20), // heat
                cursor.getInt(offset + 21), // flashtag
                cursor.getInt(offset + 22), // mod
                cursor.getInt(offset + 23), // videotag
                cursor.getInt(offset + 24), // IGNTop100
                cursor.getInt(offset + 25), // NumberOfPlayers
                cursor.getFloat(offset + 26), // BestSeller
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // Rating
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // Discs
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // Edition
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // TheGameDB_ID
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // imageUrl
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // folderId
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // folderName
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // goldFinger
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // wideScreen
        );
        // A new GameDb is built on every call; the entity is not looked up in or stored to any
        // cache by this method.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameDb entity, int offset) {
        // Fills an existing entity from the same columns readEntity(Cursor, int) reads.
        GameDb read = readEntity(cursor, offset);
        // A temporary GameDb is built and then passed to copyFrom, so the fill-in logic lives in
        // GameDb rather than being repeated here column by column.
        entity.copyFrom(read);
    }

    @Override
    public boolean hasKey(GameDb entity) {
        // A null id marks an entity that has not yet been given a row; any non-null id counts as a
        // key, even if no such row exists.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Always true; updateKeyAfterInsert depends on GameDb being changeable, since it calls
        // setId on the inserted entity.
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(GameDb entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert is exactly the stored
        // primary key. Writing it back lets later updates and deletes find this row by id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(GameDb entity) {
        // A null entity gives a null key instead of an exception; a non-null entity with no id
        // also gives null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Column properties of entity GameDb.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, matching the cursor offset used in
         * readEntity. The fourth marks the primary key and is true only for Id. The last is the
         * SQL column name used when these properties build query conditions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        /**
         * Declared with Date.class, although the column holds epoch milliseconds as INTEGER,
         * because the conversion happens in bindValues and readEntity.
         */
        public final static Property Date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property PlayCount = new Property(3, int.class, "playCount", false, "PLAY_COUNT");
        public final static Property Serial = new Property(4, String.class, "Serial", false, "SERIAL");
        public final static Property CRC = new Property(5, String.class, "CRC", false, "CRC");
        public final static Property Title_EN = new Property(6, String.class, "Title_EN", false, "TITLE__EN");
        public final static Property Title_CN = new Property(7, String.class, "Title_CN", false, "TITLE__CN");
        public final static Property Title_JP = new Property(8, String.class, "Title_JP", false, "TITLE__JP");
        public final static Property Title_KO = new Property(9, String.class, "Title_KO", false, "TITLE__KO");
        public final static Property Region = new Property(10, String.class, "Region", false, "REGION");
        public final static Property Languages = new Property(11, String.class, "Languages", false, "LANGUAGES");
        public final static Property Developer = new Property(12, String.class, "Developer", false, "DEVELOPER");
        public final static Property Publisher = new Property(13, String.class, "Publisher", false, "PUBLISHER");
        public final static Property Platform = new Property(14, String.class, "Platform", false, "PLATFORM");
        public final static Property ReleaseDate = new Property(15, String.class, "ReleaseDate", false, "RELEASE_DATE");
        public final static Property Genres = new Property(16, String.class, "Genres", false, "GENRES");
        public final static Property ShowAttributes = new Property(17, String.class, "showAttributes", false, "SHOW_ATTRIBUTES");
        /**
         * The float properties map to REAL columns; values pass through double on the way in and
         * are narrowed back to float on the way out.
         */
        public final static Property CompatibleScore = new Property(18, float.class, "compatibleScore", false, "COMPATIBLE_SCORE");
        public final static Property AffluentScore = new Property(19, float.class, "affluentScore", false, "AFFLUENT_SCORE");
        public final static Property Heat = new Property(20, float.class, "heat", false, "HEAT");
        public final static Property Flashtag = new Property(21, int.class, "flashtag", false, "FLASHTAG");
        public final static Property Mod = new Property(22, int.class, "mod", false, "MOD");
        public final static Property Videotag = new Property(23, int.class, "videotag", false, "VIDEOTAG");
        public final static Property IGNTop100 = new Property(24, int.class, "IGNTop100", false, "IGNTOP100");
        public final static Property NumberOfPlayers = new Property(25, int.class, "NumberOfPlayers", false, "NUMBER_OF_PLAYERS");
        public final static Property BestSeller = new Property(26, float.class, "BestSeller", false, "BEST_SELLER");
        public final static Property Rating = new Property(27, String.class, "Rating", false, "RATING");
        public final static Property Discs = new Property(28, String.class, "Discs", false, "DISCS");
        public final static Property Edition = new Property(29, String.class, "Edition", false, "EDITION");
        /**
         * The property name keeps its underscores, and the column name doubles the one before ID,
         * in line with the TITLE__EN style columns.
         */
        public final static Property TheGameDB_ID = new Property(30, String.class, "TheGameDB_ID", false, "THE_GAME_DB__ID");
        public final static Property ImageUrl = new Property(31, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property FolderId = new Property(32, String.class, "folderId", false, "FOLDER_ID");
        public final static Property FolderName = new Property(33, String.class, "folderName", false, "FOLDER_NAME");
        public final static Property GoldFinger = new Property(34, String.class, "goldFinger", false, "GOLD_FINGER");
        /**
         * Ordinal 35 is the last column, so the 36 properties here match the 36 columns created by
         * createTable.
         */
        public final static Property WideScreen = new Property(35, String.class, "wideScreen", false, "WIDE_SCREEN");
    }

}
