/*
 * Maps VideoData objects to rows of the SQLite table VIDEO_DATA for greenDAO, whose base class
 * calls these methods during inserts, updates, loads and key lookups. Properties fixes each
 * field's ordinal and column name, and createTable builds the table in that same order. Writes go
 * through bindValues, which fills statement parameters at ordinal plus one; reads go through
 * readEntity, which takes cursor columns at offset plus ordinal. The _id key is null until the
 * first insert; then updateKeyAfterInsert copies SQLite's row id into the entity. These positions
 * must stay in step across Properties, createTable, both bindValues overloads and both readEntity
 * methods.
 */
package com.dalsabex.damonps2.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keys are Long so that a new entity can have no id until it has been inserted.
 */
public class VideoDataDao extends AbstractDao<VideoData, Long> {

    public static final String TABLENAME = "VIDEO_DATA";

    /**
     * Each Property takes the ordinal, Java type, field name, primary-key flag and column name.
     * The ordinal is the 0-based cursor position relative to offset, and the bind position is one
     * higher: duration has ordinal 7, so it is bound at 8 and read at offset + 7.
     */
    public static class Properties {
        /**
         * The only primary-key property, and it maps to the _id column that createTable declares
         * as INTEGER PRIMARY KEY AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "LOG_ERROR_0");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "LOG_ERROR_1");
        public final static Property FileTime = new Property(3, String.class, "fileTime", false, "LOG_ERROR_2");
        public final static Property FileSize = new Property(4, String.class, "fileSize", false, "LOG_ERROR_3");
        public final static Property Platform = new Property(5, String.class, "platform", false, "LOG_ERROR_4");
        public final static Property VideoShot = new Property(6, String.class, "videoShot", false, "LOG_ERROR_5");
        /**
         * The Java type is primitive int, so the column is declared NOT NULL and is read and bound
         * without a null check; the same holds for every int or long property here.
         */
        public final static Property Duration = new Property(7, int.class, "duration", false, "LOG_ERROR_6");
        public final static Property FrameRate = new Property(8, String.class, "frameRate", false, "LOG_ERROR_7");
        public final static Property FrameNumber = new Property(9, String.class, "frameNumber", false, "LOG_ERROR_8");
        public final static Property EncodeType = new Property(10, String.class, "encodeType", false, "LOG_ERROR_9");
        public final static Property Serial = new Property(11, String.class, "serial", false, "LOG_ERROR_10");
        public final static Property PlayCount = new Property(12, int.class, "playCount", false, "LOG_ERROR_11");
        public final static Property SaveState = new Property(13, String.class, "saveState", false, "LOG_ERROR_12");
        public final static Property GameRating = new Property(14, String.class, "gameRating", false, "LOG_ERROR_13");
        /**
         * This is the only long-typed value column, so it is read with getLong rather than getInt,
         * which keeps values beyond the int range.
         */
        public final static Property GameSize = new Property(15, long.class, "gameSize", false, "LOG_ERROR_14");
        public final static Property Praise = new Property(16, int.class, "praise", false, "LOG_ERROR_15");
        public final static Property Criticism = new Property(17, int.class, "criticism", false, "LOG_ERROR_16");
        public final static Property Md5 = new Property(18, String.class, "md5", false, "LOG_ERROR_17");
        public final static Property UploadFlag = new Property(19, int.class, "uploadFlag", false, "LOG_ERROR_18");
        public final static Property RomCRC = new Property(20, String.class, "romCRC", false, "LOG_ERROR_19");
        public final static Property RomMd5 = new Property(21, String.class, "romMd5", false, "LOG_ERROR_20");
        public final static Property RomSize = new Property(22, String.class, "romSize", false, "LOG_ERROR_21");
        public final static Property Fps = new Property(23, String.class, "fps", false, "LOG_ERROR_22");
        public final static Property ArchiveId = new Property(24, int.class, "archiveId", false, "LOG_ERROR_23");
        public final static Property ArchiveLink = new Property(25, String.class, "archiveLink", false, "LOG_ERROR_24");
        public final static Property ResourceId = new Property(26, String.class, "resourceId", false, "LOG_ERROR_25");
    }


    /**
     * The config supplies the table and column metadata, and the session links this DAO to the
     * others it was created with; the base class handles both.
     */
    public VideoDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this against a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order with the names from Properties. NOT NULL is
        // placed only on fileName and on the columns for primitive fields, which bindValues always
        // binds.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_ERROR_0\" TEXT," + // 1: videoId
                "\"LOG_ERROR_1\" TEXT NOT NULL ," + // 2: fileName
                "\"LOG_ERROR_2\" TEXT," + // 3: fileTime
                "\"LOG_ERROR_3\" TEXT," + // 4: fileSize
                "\"LOG_ERROR_4\" TEXT," + // 5: platform
                "\"LOG_ERROR_5\" TEXT," + // 6: videoShot
                "\"LOG_ERROR_6\" INTEGER NOT NULL ," + // 7: duration
                "\"LOG_ERROR_7\" TEXT," + // 8: frameRate
                "\"LOG_ERROR_8\" TEXT," + // 9: frameNumber
                "\"LOG_ERROR_9\" TEXT," + // 10: encodeType
                "\"LOG_ERROR_10\" TEXT," + // 11: serial
                "\"LOG_ERROR_11\" INTEGER NOT NULL ," + // 12: playCount
                "\"LOG_ERROR_12\" TEXT," + // 13: saveState
                "\"LOG_ERROR_13\" TEXT," + // 14: gameRating
                "\"LOG_ERROR_14\" INTEGER NOT NULL ," + // 15: gameSize
                "\"LOG_ERROR_15\" INTEGER NOT NULL ," + // 16: praise
                "\"LOG_ERROR_16\" INTEGER NOT NULL ," + // 17: criticism
                "\"LOG_ERROR_17\" TEXT," + // 18: md5
                "\"LOG_ERROR_18\" INTEGER NOT NULL ," + // 19: uploadFlag
                "\"LOG_ERROR_19\" TEXT," + // 20: romCRC
                "\"LOG_ERROR_20\" TEXT," + // 21: romMd5
                "\"LOG_ERROR_21\" TEXT," + // 22: romSize
                "\"LOG_ERROR_22\" TEXT," + // 23: fps
                "\"LOG_ERROR_23\" INTEGER NOT NULL ," + // 24: archiveId
                "\"LOG_ERROR_24\" TEXT," + // 25: archiveLink
                "\"LOG_ERROR_25\" TEXT);"); // 26: resourceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_DATA\"";
        db.execSQL(sql);
    }

    /**
     * This overload serves greenDAO's Database abstraction, and the one below serves a raw Android
     * SQLiteStatement. Both bind the same 27 positions, so a change to one must be copied to the
     * other.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, VideoData entity) {
        // Statements are reused from entity to entity. Clearing first resets every parameter to
        // NULL, so a skipped null field binds as NULL and never inherits the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so _id is NULL on insert and SQLite's AUTOINCREMENT assigns
        // the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        // fileName is bound without a null check, and its column is NOT NULL, so callers must set
        // it before insert or update.
        stmt.bindString(3, entity.getFileName());
 
        String fileTime = entity.getFileTime();
        if (fileTime != null) {
            stmt.bindString(4, fileTime);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(6, platform);
        }
 
        String videoShot = entity.getVideoShot();
        if (videoShot != null) {
            stmt.bindString(7, videoShot);
        }
        // Primitive fields can never be null, so they are always bound with bindLong; int values
        // widen to long without loss.
        stmt.bindLong(8, entity.getDuration());
 
        String frameRate = entity.getFrameRate();
        if (frameRate != null) {
            stmt.bindString(9, frameRate);
        }
 
        String frameNumber = entity.getFrameNumber();
        if (frameNumber != null) {
            stmt.bindString(10, frameNumber);
        }
 
        String encodeType = entity.getEncodeType();
        if (encodeType != null) {
            stmt.bindString(11, encodeType);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(12, serial);
        }
        stmt.bindLong(13, entity.getPlayCount());
 
        String saveState = entity.getSaveState();
        if (saveState != null) {
            stmt.bindString(14, saveState);
        }
 
        String gameRating = entity.getGameRating();
        if (gameRating != null) {
            stmt.bindString(15, gameRating);
        }
        // Positions 16 to 18 hold gameSize, praise and criticism, all primitive, so they are bound
        // back to back with no null checks.
        stmt.bindLong(16, entity.getGameSize());
        stmt.bindLong(17, entity.getPraise());
        stmt.bindLong(18, entity.getCriticism());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(19, md5);
        }
        stmt.bindLong(20, entity.getUploadFlag());
 
        String romCRC = entity.getRomCRC();
        if (romCRC != null) {
            stmt.bindString(21, romCRC);
        }
 
        String romMd5 = entity.getRomMd5();
        if (romMd5 != null) {
            stmt.bindString(22, romMd5);
        }
 
        String romSize = entity.getRomSize();
        if (romSize != null) {
            stmt.bindString(23, romSize);
        }
 
        String fps = entity.getFps();
        if (fps != null) {
            stmt.bindString(24, fps);
        }
        // archiveId is primitive int and goes at position 25, between the nullable fps and
        // archiveLink strings.
        stmt.bindLong(25, entity.getArchiveId());
 
        String archiveLink = entity.getArchiveLink();
        if (archiveLink != null) {
            stmt.bindString(26, archiveLink);
        }
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(27, resourceId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VideoData entity) {
        // Each step matches the DatabaseStatement overload above, with parameters cleared first so
        // that skipped nulls end up as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        // As in the other overload, a null fileName cannot be bound into this NOT NULL column.
        stmt.bindString(3, entity.getFileName());
 
        String fileTime = entity.getFileTime();
        if (fileTime != null) {
            stmt.bindString(4, fileTime);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(6, platform);
        }
 
        String videoShot = entity.getVideoShot();
        if (videoShot != null) {
            stmt.bindString(7, videoShot);
        }
        stmt.bindLong(8, entity.getDuration());
 
        String frameRate = entity.getFrameRate();
        if (frameRate != null) {
            stmt.bindString(9, frameRate);
        }
 
        String frameNumber = entity.getFrameNumber();
        if (frameNumber != null) {
            stmt.bindString(10, frameNumber);
        }
 
        String encodeType = entity.getEncodeType();
        if (encodeType != null) {
            stmt.bindString(11, encodeType);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(12, serial);
        }
        stmt.bindLong(13, entity.getPlayCount());
 
        String saveState = entity.getSaveState();
        if (saveState != null) {
            stmt.bindString(14, saveState);
        }
 
        String gameRating = entity.getGameRating();
        if (gameRating != null) {
            stmt.bindString(15, gameRating);
        }
        stmt.bindLong(16, entity.getGameSize());
        stmt.bindLong(17, entity.getPraise());
        stmt.bindLong(18, entity.getCriticism());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(19, md5);
        }
        stmt.bindLong(20, entity.getUploadFlag());
 
        String romCRC = entity.getRomCRC();
        if (romCRC != null) {
            stmt.bindString(21, romCRC);
        }
 
        String romMd5 = entity.getRomMd5();
        if (romMd5 != null) {
            stmt.bindString(22, romMd5);
        }
 
        String romSize = entity.getRomSize();
        if (romSize != null) {
            stmt.bindString(23, romSize);
        }
 
        String fps = entity.getFps();
        if (fps != null) {
            stmt.bindString(24, fps);
        }
        stmt.bindLong(25, entity.getArchiveId());
 
        String archiveLink = entity.getArchiveLink();
        if (archiveLink != null) {
            stmt.bindString(26, archiveLink);
        }
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(27, resourceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. The isNull check keeps a missing key as null instead of the
        // 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoData readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway into a wider row; with offset 5,
        // fileName is read from column 7. Nullable columns are tested with isNull so that null
        // survives. Primitive columns rely on their NOT NULL constraint and are read directly.
        VideoData entity = new VideoData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
            cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // platform
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoShot
            cursor.getInt(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // frameRate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // frameNumber
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // encodeType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // serial
            cursor.getInt(offset + 12), // playCount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // saveState
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // gameRating
            cursor.getLong(offset + 15), // gameSize
            cursor.getInt(offset + 16), // praise
            cursor.getInt(offset + 17), // criticism
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // md5
            cursor.getInt(offset + 19), // uploadFlag
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // romCRC
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // romMd5
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // romSize
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // fps
            cursor.getInt(offset + 24), // archiveId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // archiveLink
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // resourceId
        );
        // A new object is built on every call. The base class decides whether to keep this object
        // or reuse one it already holds.
        return entity;
    }
    
    /** Same column order as the constructor form above, written into an existing entity. */
    @Override
    public void readEntity(Cursor cursor, VideoData entity, int offset) {
        // The key goes through setId, while the other values are assigned straight to the entity's
        // fields, so this method only compiles while those fields stay visible to this package.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.videoId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.fileName = cursor.getString(offset + 2);
        entity.fileTime = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.fileSize = cursor.isNull(offset + 4) ? 0 : Integer.parseInt(cursor.getString(offset + 4));
        entity.platform = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.regionCode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // Primitive targets take the cursor value as is, and their NOT NULL columns guarantee that
        // one is there.
        entity.duration = cursor.getInt(offset + 7);
        entity.frameRate = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.frameNumber = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.encodeType = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.author = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.playCount = cursor.getInt(offset + 12);
        entity.audioCodec = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.gameRating = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.gameSize = cursor.getLong(offset + 15);
        entity.praise = cursor.getInt(offset + 16);
        entity.criticism = cursor.getInt(offset + 17);
        entity.checksum = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.uploadFlag = cursor.getInt(offset + 19);
        entity.romCRC = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.romMd5 = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.romSize = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.fps = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.archiveId = cursor.getInt(offset + 24);
        entity.archiveLink = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.resourceId = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(VideoData entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite's row id and _id are the same value,
        // so the insert's rowId is the entity's new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoData entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null. An entity
        // counts as stored once it has an id, whether set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated in place.
        return true;
    }
}
