/*
 * Maps ArchiveBean entities to rows of the ARCHIVE_BEAN SQLite table for greenDAO. The static
 * createTable and dropTable manage the schema, the two bindValues methods copy an entity into an
 * insert or update statement, and readKey and the two readEntity methods rebuild keys and entities
 * from a cursor row. All of these depend on one fixed column order, numbered 0 to 26 in the schema
 * comments and in Properties. A statement parameter is that number plus one, and a cursor column
 * is that number plus the caller's offset. After an insert, greenDAO hands the new row id to
 * updateKeyAfterInsert.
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

import unnamed.ArchiveBean;

/**
 * The key type is Long, not long, so an entity that has no row yet can carry a null id.
 */
public class ArchiveBeanDao extends AbstractDao<ArchiveBean, Long> {

    /**
     * The SQL strings below spell the table name literally rather than using this constant, so
     * renaming the table means changing all of them.
     */
    public static final String TABLENAME = "ARCHIVE_BEAN";

    public ArchiveBeanDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "ARCHIVE_BEAN", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is double-quoted, which lets DESC, an SQL keyword, be used as a column name.
        // The numbered trailing comments give the column order that the bind indexes, cursor
        // offsets and Property ordinals all follow. Because MD5 is UNIQUE, inserting a second row
        // with an md5 already stored fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"ARCHIVE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ARCHIVE_ID\" INTEGER NOT NULL ," + // 1: archiveId
                "\"SHOW_INDEX\" INTEGER NOT NULL ," + // 2: showIndex
                "\"DESC\" TEXT," + // 3: desc
                "\"IMG_URI\" TEXT," + // 4: imgUri
                "\"ARCHIVE_URL\" TEXT," + // 5: archiveUrl
                "\"FILE_NAME\" TEXT," + // 6: fileName
                "\"SERIAL\" TEXT," + // 7: serial
                "\"CRC\" TEXT," + // 8: crc
                "\"ROM_ID\" TEXT," + // 9: romId
                "\"TYPE\" TEXT," + // 10: type
                "\"FILE_PATH\" TEXT," + // 11: filePath
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 12: fileSize
                "\"FILELASTTIME\" TEXT," + // 13: filelasttime
                "\"MD5\" TEXT NOT NULL UNIQUE ," + // 14: md5
                "\"IS_UP_LOAD\" INTEGER NOT NULL ," + // 15: isUpLoad
                "\"WHETHER_DELETE\" INTEGER NOT NULL ," + // 16: whetherDelete
                "\"WHETHER_ADD\" INTEGER NOT NULL ," + // 17: whetherAdd
                "\"MD5_B\" TEXT," + // 18: md5_b
                "\"PLATFORM\" TEXT," + // 19: platform
                "\"NAME\" TEXT,"+// 20: name
                "\"DOWNLOAD_TIMES\" INTEGER NOT NULL ," +// 21: downloadTimes
                "\"SCORE\" REAL NOT NULL ,"+// 22: score
                "\"COINS\" INTEGER NOT NULL ," + // 23: coins
                "\"APPROVAL\" INTEGER NOT NULL ," + // 24: approval
                "\"CRITICISM\" INTEGER NOT NULL ," + // 25: criticism
                "\"AUTHOR_ID\" INTEGER NOT NULL );"); // 26: authorId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; with true
        // the statement does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARCHIVE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ArchiveBean entity) {
        // Statements are reused across entities, so without this clear a slot skipped below for a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, i.e. NULL, and the AUTOINCREMENT primary key then
        // makes SQLite assign a fresh id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite parameters count from 1, so each one is the column number plus one: archiveId,
        // column 1, goes to parameter 2.
        stmt.bindLong(2, entity.getArchiveId());
        stmt.bindLong(3, entity.getShowIndex());

        // Each nullable string is bound only when present; after clearBindings an unbound slot is
        // stored as NULL, and readEntity turns that back into null.
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        String imgUri = entity.getImgUri();
        if (imgUri != null) {
            stmt.bindString(5, imgUri);
        }

        String archiveUrl = entity.getArchiveUrl();
        if (archiveUrl != null) {
            stmt.bindString(6, archiveUrl);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }

        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(8, serial);
        }

        String crc = entity.getCrc();
        if (crc != null) {
            stmt.bindString(9, crc);
        }

        String romId = entity.getRomId();
        if (romId != null) {
            stmt.bindString(10, romId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(12, filePath);
        }
        // fileSize is a primitive long and binds unconditionally into the NOT NULL FILE_SIZE
        // column.
        stmt.bindLong(13, entity.getFileSize());

        String filelasttime = entity.getFilelasttime();
        if (filelasttime != null) {
            stmt.bindString(14, filelasttime);
        }
        // md5 is bound without a null check, matching its NOT NULL UNIQUE column.
        stmt.bindString(15, entity.getMd5());
        // Booleans are stored as 1 or 0; readEntity maps any nonzero value back to true, so true
        // writes 1 and reads back as true.
        stmt.bindLong(16, entity.isUpLoad() ? 1L : 0L);
        stmt.bindLong(17, entity.isWhetherDelete() ? 1L : 0L);
        stmt.bindLong(18, entity.isWhetherAdd() ? 1L : 0L);

        String md5_b = entity.getMd5B();
        if (md5_b != null) {
            stmt.bindString(19, md5_b);
        }

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(20, platform);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(21, name);
        }

        stmt.bindLong(22, entity.getDownloadTimes());
        // The float score is widened to double for the REAL column; for example, 4.5f is stored as
        // 4.5 and read back by getFloat as 4.5f.
        stmt.bindDouble(23, entity.getScore());
        stmt.bindLong(24, entity.getCoins());
        stmt.bindLong(25, entity.getApproval());
        stmt.bindLong(26, entity.getCriticism());
        stmt.bindLong(27, entity.getAuthorId());
    }

    /**
     * Same bindings as the DatabaseStatement overload above, written for Android's
     * SQLiteStatement. The two must stay identical in index order and null handling, or rows will
     * differ depending on which statement type greenDAO uses.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ArchiveBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getArchiveId());
        stmt.bindLong(3, entity.getShowIndex());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        String imgUri = entity.getImgUri();
        if (imgUri != null) {
            stmt.bindString(5, imgUri);
        }

        String archiveUrl = entity.getArchiveUrl();
        if (archiveUrl != null) {
            stmt.bindString(6, archiveUrl);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }

        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(8, serial);
        }

        String crc = entity.getCrc();
        if (crc != null) {
            stmt.bindString(9, crc);
        }

        String romId = entity.getRomId();
        if (romId != null) {
            stmt.bindString(10, romId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(12, filePath);
        }
        stmt.bindLong(13, entity.getFileSize());

        String filelasttime = entity.getFilelasttime();
        if (filelasttime != null) {
            stmt.bindString(14, filelasttime);
        }
        stmt.bindString(15, entity.getMd5());
        stmt.bindLong(16, entity.isUpLoad() ? 1L: 0L);
        stmt.bindLong(17, entity.isWhetherDelete() ? 1L: 0L);
        stmt.bindLong(18, entity.isWhetherAdd() ? 1L: 0L);

        String md5_b = entity.getMd5B();
        if (md5_b != null) {
            stmt.bindString(19, md5_b);
        }

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(20, platform);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(21, name);
        }

        stmt.bindLong(22, entity.getDownloadTimes());
        stmt.bindDouble(23,entity.getScore());
        stmt.bindLong(24, entity.getCoins());
        stmt.bindLong(25, entity.getApproval());
        stmt.bindLong(26, entity.getCriticism());
        stmt.bindLong(27, entity.getAuthorId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset: with offset 0 it is the first column, and with
        // offset 5, where five columns of another table come first in a joined row, it is column
        // 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ArchiveBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, one per column from offset+0 to offset+26, so their
        // order has to follow the constructor's parameter order exactly. Only columns declared NOT
        // NULL in the schema are read without an isNull check.
        ArchiveBean entity = new ArchiveBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // archiveId
                cursor.getInt(offset + 2), // showIndex
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgUri
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // archiveUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // serial
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // crc
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // romId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // type
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // filePath
                cursor.getLong(offset + 12), // fileSize
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filelasttime
                cursor.getString(offset + 14),//md5
                cursor.getShort(offset + 15) != 0,// isUpLoad
                cursor.getShort(offset + 16) != 0,// whetherDelete
                cursor.getShort(offset + 17) != 0,// whetherAdd
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),// md5_b
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),// platform
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),// name
                cursor.getInt(offset + 21),//DownloadTimes
                cursor.getFloat(offset + 22),
                cursor.getInt(offset + 23),
                cursor.getInt(offset + 24),
                cursor.getInt(offset + 25),
                cursor.getInt(offset + 26)
        );
        // A new instance is returned on every call; the overload below fills an existing entity
        // instead.
        return entity;
    }

    /**
     * Same column order as the constructor form above, written into an existing entity.
     */
    @Override
    public void readEntity(Cursor cursor, ArchiveBean entity, int offset) {
        // Every field is overwritten, id included, so refreshing an entity from a row discards any
        // unsaved changes it held.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.archiveId = cursor.getInt(offset + 1);
        entity.showIndex = cursor.getInt(offset + 2);
        entity.desc = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.imgUri = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.archiveUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.fileName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.serial = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.crc = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.romId = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.type = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.filePath = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // fileSize is read with getLong to match the long bound in bindValues, while the integer
        // counters use getInt.
        entity.fileSize = cursor.getLong(offset + 12);
        entity.filelasttime = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.md5 = cursor.getString(offset + 14);
        // A stored 0 reads back as false and any other value as true.
        entity.isUpLoad = cursor.getShort(offset + 15) != 0;
        entity.whetherDelete = cursor.getShort(offset + 16) != 0;
        entity.whetherAdd = cursor.getShort(offset + 17) != 0;
        entity.md5_b = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.platform = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.name = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.downloadTimes = cursor.getInt(offset + 21);
        // The REAL column is read back as a float, which narrows the double that SQLite holds.
        entity.score = cursor.getFloat(offset + 22);
        entity.coins = cursor.getInt(offset + 23);
        entity.approval = cursor.getInt(offset + 24);
        entity.criticism = cursor.getInt(offset + 25);
        entity.authorId = cursor.getInt(offset + 26);
    }

    @Override
    public final Long updateKeyAfterInsert(ArchiveBean entity, long rowId) {
        // The SQLite row id becomes the entity's id, so a later update or delete through this DAO
        // finds the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ArchiveBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ArchiveBean entity) {
        // Unlike getKey, this reads the id straight from the entity, so it expects a non-null
        // entity; it is false exactly when the id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property records the ordinal, Java type, field name, primary-key flag and column name.
     * The ordinal is the cursor column relative to offset and one less than the bind index: for
     * example, Md5 is ordinal 14, read from offset+14 and bound to parameter 15. Query conditions
     * and orderings name columns through these constants.
     */
    public static class Properties {
        /**
         * Id is the only property whose primary-key flag is true, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ArchiveId = new Property(1, int.class, "archiveId", false, "ARCHIVE_ID");
        public final static Property ShowIndex = new Property(2, int.class, "showIndex", false, "SHOW_INDEX");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property ImgUri = new Property(4, String.class, "imgUri", false, "IMG_URI");
        public final static Property ArchiveUrl = new Property(5, String.class, "archiveUrl", false, "ARCHIVE_URL");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        public final static Property Serial = new Property(7, String.class, "serial", false, "SERIAL");
        public final static Property Crc = new Property(8, String.class, "crc", false, "CRC");
        public final static Property RomId = new Property(9, String.class, "romId", false, "ROM_ID");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
        public final static Property FilePath = new Property(11, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileSize = new Property(12, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Filelasttime = new Property(13, String.class, "filelasttime", false, "FILELASTTIME");
        public final static Property Md5 = new Property(14, String.class, "md5", false, "MD5");
        public final static Property IsUpLoad = new Property(15, boolean.class, "isUpLoad", false, "IS_UP_LOAD");
        public final static Property WhetherDelete = new Property(16, boolean.class, "whetherDelete", false, "WHETHER_DELETE");
        public final static Property WhetherAdd = new Property(17, boolean.class, "whetherAdd", false, "WHETHER_ADD");
        public final static Property Md5_b = new Property(18, String.class, "md5_b", false, "MD5_B");
        public final static Property Platform = new Property(19, String.class, "platform", false, "PLATFORM");
        public final static Property Name = new Property(20, String.class, "name", false, "NAME");
        public final static Property DownloadTimes = new Property(21, int.class, "downloadTimes", false, "DOWNLOAD_TIMES");
        /**
         * Declared as float although the column is REAL, in line with the widening in bindValues
         * and the narrowing in readEntity.
         */
        public final static Property Score = new Property(22, float.class, "score", false, "SCORE");
        public final static Property Coins = new Property(23, int.class, "coins", false, "COINS");
        public final static Property Approval = new Property(24, int.class, "approval", false, "APPROVAL");
        public final static Property Criticism = new Property(25, int.class, "criticism", false, "CRITICISM");
        public final static Property AuthorId = new Property(26, int.class, "authorId", false, "AUTHOR_ID");
    }

}
