/*
 * Stores and reads BiosEntity rows in the Room table Bios. The constructor builds one insert, one
 * delete and one update adapter plus a shared delete-all statement. Each adapter's bind fills the
 * placeholders of its SQL in column order, and the DAO methods run these adapters or statements
 * inside a database transaction. getAll maps rows back into entities, turning SQL NULL into null
 * fields and converting createDate through DateConverter.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BiosDao implements EntityDao {
    /**
     * All adapters and statements below are tied to this database. Every DAO method first asserts
     * that it is not inside a suspending transaction.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapterOfBios;
    public final EntityDeletionOrUpdateAdapter deletionAdapterOfBios;
    public final EntityDeletionOrUpdateAdapter updateAdapterOfBios;
    public final SharedSQLiteStatement preparedStmtOfDeleteAll;

    public BiosDao(RoomDatabase database) {
        this.database = database;
        insertionAdapterOfBios = new EntityInsertionAdapter(database) {
            // Placeholders 1 to 7 follow the column list of createQuery. A null field binds SQL
            // NULL instead of being skipped, so positions never shift. createDate is stored as the
            // Long from DateConverter.toTimestamp.
            public void bindBios(SupportSQLiteStatement statement, BiosEntity bios) {
                if (bios.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, bios.getId());
                }
                if (bios.getBiosCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bios.getBiosCode());
                }
                if (bios.getBiosRegion() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bios.getBiosRegion());
                }
                if (bios.getFileMD5() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, bios.getFileMD5());
                }
                if (bios.getFileSHA1() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, bios.getFileSHA1());
                }
                if (bios.getFilePath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, bios.getFilePath());
                }
                Long timestamp = DateConverter.toTimestamp(bios.getCreateDate());
                if (timestamp == null) {
                    statement.bindNull(7);
                    return;
                }
                statement.bindLong(7, timestamp);
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bindBios(statement, (BiosEntity) entity);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes SQLite stop the statement with a constraint error on a conflict
                // such as an existing id, so insert throws instead of replacing the row.
                return "INSERT OR ABORT INTO `Bios` (`id`,`biosCode`,`biosRegion`,`fileMD5`,`fileSHA1`,`filePath`,`createDate`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        deletionAdapterOfBios = new EntityDeletionOrUpdateAdapter(database) {
            // Only the id is bound, matching the single placeholder of the DELETE query. A null id
            // binds NULL, and id = NULL matches no row.
            public void bindBios(SupportSQLiteStatement statement, BiosEntity bios) {
                if (bios.getId() == null) {
                    statement.bindNull(1);
                    return;
                }
                statement.bindLong(1, bios.getId());
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bindBios(statement, (BiosEntity) entity);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Bios` WHERE `id` = ?";
            }
        };
        updateAdapterOfBios = new EntityDeletionOrUpdateAdapter(database) {
            // Binds the seven SET values in the same order as the insert adapter, then the id
            // again as placeholder 8 for the WHERE clause. For example, an entity with id 5 yields
            // SET id = 5, ... WHERE id = 5.
            public void bindBios(SupportSQLiteStatement statement, BiosEntity bios) {
                if (bios.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, bios.getId());
                }
                if (bios.getBiosCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bios.getBiosCode());
                }
                if (bios.getBiosRegion() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bios.getBiosRegion());
                }
                if (bios.getFileMD5() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, bios.getFileMD5());
                }
                if (bios.getFileSHA1() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, bios.getFileSHA1());
                }
                if (bios.getFilePath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, bios.getFilePath());
                }
                Long timestamp = DateConverter.toTimestamp(bios.getCreateDate());
                if (timestamp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, timestamp);
                }
                // WHERE `id` = ?
                if (bios.getId() == null) {
                    // With a null id the WHERE clause compares against NULL, which is never true,
                    // so the update touches no row.
                    statement.bindNull(8);
                    return;
                }
                statement.bindLong(8, bios.getId());
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bindBios(statement, (BiosEntity) entity);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Bios` SET `id` = ?,`biosCode` = ?,`biosRegion` = ?,`fileMD5` = ?,`fileSHA1` = ?,`filePath` = ?,`createDate` = ? WHERE `id` = ?";
            }
        };
        // Reused between calls. deleteAll acquires it and must release it afterwards so later
        // calls can take it again.
        preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Bios";
            }
        };
    }

    /**
     * No type converters are reported; the result is the shared immutable empty list.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void delete(BiosEntity... entities) {
        // All entities are deleted in one transaction. If handleMultiple throws,
        // setTransactionSuccessful is skipped and endTransaction in finally rolls every deletion
        // back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapterOfBios.handleMultiple(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List getAll() {
        // Rows come newest createDate first. Rows with a NULL createDate sort last, because SQLite
        // orders NULL below any value.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Bios order by createDate DESC", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List list;
        try {
            // Columns are found by name, so a result missing any of the seven columns throws
            // instead of reading the wrong one.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int biosCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "biosCode");
            int biosRegionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "biosRegion");
            int fileMD5Index = CursorUtil.getColumnIndexOrThrow(cursor, "fileMD5");
            int fileSHA1Index = CursorUtil.getColumnIndexOrThrow(cursor, "fileSHA1");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            int createDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createDate");
            // Sized from the row count. An empty table gives an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BiosEntity bios = new BiosEntity();
                // getLong returns 0 for SQL NULL, so without the isNull check a missing id would
                // come back as 0 instead of null.
                bios.setId(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)));
                bios.setBiosCode(cursor.isNull(biosCodeIndex) ? null : cursor.getString(biosCodeIndex));
                bios.setBiosRegion(cursor.isNull(biosRegionIndex) ? null : cursor.getString(biosRegionIndex));
                bios.setFileMD5(cursor.isNull(fileMD5Index) ? null : cursor.getString(fileMD5Index));
                bios.setFileSHA1(cursor.isNull(fileSHA1Index) ? null : cursor.getString(fileSHA1Index));
                bios.setFilePath(cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex));
                bios.setCreateDate(DateConverter.fromTimestamp(cursor.isNull(createDateIndex) ? null
                        : Long.valueOf(cursor.getLong(createDateIndex))));
                list.add(bios);
            }
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void update(BiosEntity... entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Updates match rows by id. All entities share one transaction and are rolled back
            // together if any update throws.
            updateAdapterOfBios.handleMultiple(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(BiosEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A single entity is inserted in its own transaction; an OR ABORT conflict propagates
            // and the transaction is rolled back.
            insertionAdapterOfBios.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins and released in finally,
        // only after the transaction ends.
        SupportSQLiteStatement statement = preparedStmtOfDeleteAll.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            preparedStmtOfDeleteAll.release(statement);
        }
    }
}
