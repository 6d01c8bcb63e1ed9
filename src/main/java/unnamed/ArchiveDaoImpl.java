/*
 * Maps DownloadItem objects to and from rows of the Archive table through Room. There are three
 * lookups: findByType, findByTag and findById. Each binds one value, runs a SELECT and copies
 * every column of each row into a new DownloadItem. There are three batch writes: insert, update
 * and delete. Each one passes its items to an adapter that binds them by position into a cached
 * statement, and runs the whole batch inside a single transaction. The same column-to-field
 * mapping appears in the binders and in the readers, so a change to one must be made to all of
 * them.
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

/**
 * Holds one RoomDatabase and one helper object per kind of write, all created by the constructor.
 * Every public method here is a blocking call that runs on the caller's thread.
 */
public final class ArchiveDaoImpl implements ItemDao {
    /**
     * This database is used for the transaction guard, for opening and closing transactions, and
     * for running the SELECT queries.
     */
    public final RoomDatabase database;
    /**
     * Runs InsertPage's SQL once per item handed to insert.
     */
    public final EntityInsertionAdapter insertionAdapter;
    /**
     * Despite its type, this holds UpdatePage2, whose SQL deletes by id. The delete method uses
     * it.
     */
    public final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Runs UpdatePage's SQL once per item, so each row is matched by its stored id.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Clears the whole table in one statement with no parameters.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * A statement with no parameters and no WHERE clause, so running it removes every row in
     * Archive.
     */
    public class DeletePage extends SharedSQLiteStatement {
        public DeletePage(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM Archive";
        }
    }

    /**
     * Writes all 27 columns of a DownloadItem. Room calls createQuery to get the SQL and calls
     * bind once for each entity before running the statement.
     */
    public class InsertPage extends EntityInsertionAdapter {
        public InsertPage(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            // Placeholders 1 to 27 follow this column order exactly, and bindArchive fills them by
            // position. Reordering, adding or dropping a column here means renumbering every bind
            // call below. OR IGNORE skips an item whose id already exists: ArchiveManager's
            // saveArchiveAsync inserts and then updates the same item.
            return "INSERT OR IGNORE INTO `Archive` (`id`,`archiveId`,`showIndex`,`desc`,`imgUri`,`archiveUrl`,`fileName`,`serial`,`crc`,`romId`,`type`,`filePath`,`fileSize`,`filelasttime`,`md5`,`isUpLoad`,`whetherDelete`,`whetherAdd`,`md5_b`,`platform`,`name`,`downloadTimes`,`score`,`coins`,`approval`,`criticism`,`authorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object archive) {
            // The cast means that passing any object other than a DownloadItem throws
            // ClassCastException before anything is bound.
            bindArchive(statement, (DownloadItem) archive);
        }

        /**
         * Fields map to columns by bind position, not by matching names. For example, column
         * archiveId takes index and column crc takes title. This mapping must stay
         * identical to the copy in UpdatePage and to the cursor readers, or values land in the
         * wrong columns on a round trip.
         */
        public void bindArchive(SupportSQLiteStatement statement, DownloadItem archive) {
            // The id is a nullable Long. A null id binds SQL NULL, not 0, so the row gets no id
            // value from this item.
            Long id = archive.id;
            if (id == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, id.longValue());
            }
            // The primitive int, long and boolean fields cannot be null, so they are bound with no
            // null branch.
            statement.bindLong(2, archive.index);
            statement.bindLong(3, archive.showIndex);
            String desc = archive.desc;
            if (desc == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, desc);
            }
            String imgUri = archive.url;
            if (imgUri == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, imgUri);
            }
            String archiveUrl = archive.md5Value;
            if (archiveUrl == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, archiveUrl);
            }
            String fileName = archive.md5Secondary;
            if (fileName == null) {
                statement.bindNull(7);
            } else {
                statement.bindString(7, fileName);
            }
            String serial = archive.cover;
            if (serial == null) {
                statement.bindNull(8);
            } else {
                statement.bindString(8, serial);
            }
            String crc = archive.title;
            if (crc == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, crc);
            }
            String romId = archive.author;
            if (romId == null) {
                statement.bindNull(10);
            } else {
                statement.bindString(10, romId);
            }
            String type = archive.localTag;
            if (type == null) {
                statement.bindNull(11);
            } else {
                statement.bindString(11, type);
            }
            String filePath = archive.filepath;
            if (filePath == null) {
                statement.bindNull(12);
            } else {
                statement.bindString(12, filePath);
            }
            // fileSize is bound as a long, with no narrowing, and findByType and the other readers
            // read it back with getLong.
            statement.bindLong(13, archive.fileSize);
            String fileLastTime = archive.md5Bak;
            if (fileLastTime == null) {
                statement.bindNull(14);
            } else {
                statement.bindString(14, fileLastTime);
            }
            String md5 = archive.md5;
            if (md5 == null) {
                statement.bindNull(15);
            } else {
                statement.bindString(15, md5);
            }
            // Each boolean is stored as 1 or 0. The readers treat any nonzero value as true, so a
            // stored 2 reads back as true and is written back as 1.
            statement.bindLong(16, archive.enabled ? 1L : 0L);
            statement.bindLong(17, archive.completed ? 1L : 0L);
            statement.bindLong(18, archive.selected ? 1L : 0L);
            String md5B = archive.md5b;
            if (md5B == null) {
                statement.bindNull(19);
            } else {
                statement.bindString(19, md5B);
            }
            // Column 20 is the only one filled through an accessor instead of a field. The readers
            // mirror this by calling setMd5Alt.
            if (archive.getMd5Alt() == null) {
                statement.bindNull(20);
            } else {
                statement.bindString(20, archive.getMd5Alt());
            }
            String name = archive.tag;
            if (name == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, name);
            }
            statement.bindLong(22, archive.type);
            // The float progress is widened to a double for binding. Widening is exact, so for
            // example 0.75f binds as 0.75 and getFloat returns 0.75f again.
            statement.bindDouble(23, archive.progress);
            statement.bindLong(24, archive.width);
            statement.bindLong(25, archive.order);
            statement.bindLong(26, archive.duration);
            // Position 27 must stay the last placeholder in createQuery. A bind index greater than
            // the number of ? marks is out of range and fails the statement.
            statement.bindLong(27, archive.state);
        }
    }

    /**
     * Rewrites every column of the row whose id equals the item's id. Positions 1 to 27 match
     * InsertPage exactly, and position 28 feeds the WHERE clause.
     */
    public class UpdatePage extends EntityDeletionOrUpdateAdapter {
        public UpdatePage(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object archive) {
            // Room's handleMultiple calls this once for each item, then runs the statement for
            // that item.
            bindArchive(statement, (DownloadItem) archive);
        }

        @Override
        public String createQuery() {
            // SET `id` takes the same value as the WHERE, so the key is written back unchanged. OR
            // ABORT makes a constraint conflict fail the statement with an exception. The update
            // method then rolls back the whole batch.
            return "UPDATE OR ABORT `Archive` SET `id` = ?,`archiveId` = ?,`showIndex` = ?,`desc` = ?,`imgUri` = ?,`archiveUrl` = ?,`fileName` = ?,`serial` = ?,`crc` = ?,`romId` = ?,`type` = ?,`filePath` = ?,`fileSize` = ?,`filelasttime` = ?,`md5` = ?,`isUpLoad` = ?,`whetherDelete` = ?,`whetherAdd` = ?,`md5_b` = ?,`platform` = ?,`name` = ?,`downloadTimes` = ?,`score` = ?,`coins` = ?,`approval` = ?,`criticism` = ?,`authorId` = ? WHERE `id` = ?";
        }

        /**
         * A separate copy of InsertPage.bindArchive with one more bind at the end. Both copies
         * must keep the same order for positions 1 to 27.
         */
        public void bindArchive(SupportSQLiteStatement statement, DownloadItem archive) {
            Long id = archive.id;
            if (id == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, id.longValue());
            }
            statement.bindLong(2, archive.index);
            statement.bindLong(3, archive.showIndex);
            String desc = archive.desc;
            if (desc == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, desc);
            }
            String imgUri = archive.url;
            if (imgUri == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, imgUri);
            }
            String archiveUrl = archive.md5Value;
            if (archiveUrl == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, archiveUrl);
            }
            String fileName = archive.md5Secondary;
            if (fileName == null) {
                statement.bindNull(7);
            } else {
                statement.bindString(7, fileName);
            }
            String serial = archive.cover;
            if (serial == null) {
                statement.bindNull(8);
            } else {
                statement.bindString(8, serial);
            }
            String crc = archive.title;
            if (crc == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, crc);
            }
            String romId = archive.author;
            if (romId == null) {
                statement.bindNull(10);
            } else {
                statement.bindString(10, romId);
            }
            String type = archive.localTag;
            if (type == null) {
                statement.bindNull(11);
            } else {
                statement.bindString(11, type);
            }
            String filePath = archive.filepath;
            if (filePath == null) {
                statement.bindNull(12);
            } else {
                statement.bindString(12, filePath);
            }
            statement.bindLong(13, archive.fileSize);
            String fileLastTime = archive.md5Bak;
            if (fileLastTime == null) {
                statement.bindNull(14);
            } else {
                statement.bindString(14, fileLastTime);
            }
            String md5 = archive.md5;
            if (md5 == null) {
                statement.bindNull(15);
            } else {
                statement.bindString(15, md5);
            }
            statement.bindLong(16, archive.enabled ? 1L : 0L);
            statement.bindLong(17, archive.completed ? 1L : 0L);
            statement.bindLong(18, archive.selected ? 1L : 0L);
            String md5B = archive.md5b;
            if (md5B == null) {
                statement.bindNull(19);
            } else {
                statement.bindString(19, md5B);
            }
            if (archive.getMd5Alt() == null) {
                statement.bindNull(20);
            } else {
                statement.bindString(20, archive.getMd5Alt());
            }
            String name = archive.tag;
            if (name == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, name);
            }
            statement.bindLong(22, archive.type);
            statement.bindDouble(23, archive.progress);
            statement.bindLong(24, archive.width);
            statement.bindLong(25, archive.order);
            statement.bindLong(26, archive.duration);
            statement.bindLong(27, archive.state);
            // WHERE `id` = ?
            Long whereId = archive.id;
            // In SQL, `id` = NULL is never true. A null id therefore matches no row, and
            // handleMultiple counts zero rows for that item.
            if (whereId == null) {
                statement.bindNull(28);
            } else {
                statement.bindLong(28, whereId.longValue());
            }
        }
    }

    /**
     * Deletes one row by id. Only the id is bound, so the item's other fields play no part in
     * which row is removed.
     */
    public class UpdatePage2 extends EntityDeletionOrUpdateAdapter {
        public UpdatePage2(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM `Archive` WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object archive) {
            // Like the other adapters, this casts its argument to DownloadItem, so any other type
            // fails here.
            bindArchive(statement, (DownloadItem) archive);
        }

        public void bindArchive(SupportSQLiteStatement statement, DownloadItem archive) {
            Long id = archive.id;
            // A null id binds NULL, and `id` = NULL matches nothing, so such an item deletes no
            // row.
            if (id == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, id.longValue());
            }
        }
    }

    /**
     * The adapters are tied to this one database instance, and this DAO shares them across all its
     * calls.
     */
    public ArchiveDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new InsertPage(roomDatabase);
        this.deletionAdapter = new UpdatePage2(roomDatabase);
        this.updateAdapter = new UpdatePage(roomDatabase);
        this.deleteAllStatement = new DeletePage(roomDatabase);
    }

    /**
     * Collections.emptyList returns a shared immutable list. Calling add on it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    /**
     * Searches the crc column, which the binders fill from the title field. For example, an item
     * stored with title "A" is found by findByType("A"). Returns a list of at most ten
     * DownloadItems.
     */
    @Override // unnamed.ItemDao
    public List findByType(String crc) {
        // LIMIT 0, 10 means offset 0 and at most 10 rows. The query has no ORDER BY, so SQL does
        // not fix which rows are returned, or their order, when more than ten match.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM Archive WHERE crc = ? LIMIT 0, 10;", 1);
        // A null argument binds NULL, and crc = NULL is never true, so the result is an empty
        // list.
        if (crc == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, crc);
        }
        // Room's guard against running this blocking query inside a suspending transaction on the
        // wrong thread. It is checked before the cursor opens.
        this.database.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory, and null means the query cannot be
        // cancelled.
        Cursor query = DBUtil.query(this.database, roomQuery, false, null);
        try {
            // Each column position is looked up by name once, before the loop. If any column is
            // missing, getColumnIndexOrThrow throws IllegalArgumentException before any row is
            // read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
            int archiveIdColumn = CursorUtil.getColumnIndexOrThrow(query, "archiveId");
            int showIndexColumn = CursorUtil.getColumnIndexOrThrow(query, "showIndex");
            int descColumn = CursorUtil.getColumnIndexOrThrow(query, "desc");
            int imgUriColumn = CursorUtil.getColumnIndexOrThrow(query, "imgUri");
            int archiveUrlColumn = CursorUtil.getColumnIndexOrThrow(query, "archiveUrl");
            int fileNameColumn = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int serialColumn = CursorUtil.getColumnIndexOrThrow(query, "serial");
            int crcColumn = CursorUtil.getColumnIndexOrThrow(query, "crc");
            int romIdColumn = CursorUtil.getColumnIndexOrThrow(query, "romId");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(query, "type");
            int filePathColumn = CursorUtil.getColumnIndexOrThrow(query, "filePath");
            int fileSizeColumn = CursorUtil.getColumnIndexOrThrow(query, "fileSize");
            int fileLastTimeColumn = CursorUtil.getColumnIndexOrThrow(query, "filelasttime");
            int md5Column = CursorUtil.getColumnIndexOrThrow(query, "md5");
            int isUpLoadColumn = CursorUtil.getColumnIndexOrThrow(query, "isUpLoad");
            int whetherDeleteColumn = CursorUtil.getColumnIndexOrThrow(query, "whetherDelete");
            int whetherAddColumn = CursorUtil.getColumnIndexOrThrow(query, "whetherAdd");
            int md5BColumn = CursorUtil.getColumnIndexOrThrow(query, "md5_b");
            int platformColumn = CursorUtil.getColumnIndexOrThrow(query, "platform");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(query, "name");
            int downloadTimesColumn = CursorUtil.getColumnIndexOrThrow(query, "downloadTimes");
            int scoreColumn = CursorUtil.getColumnIndexOrThrow(query, "score");
            int coinsColumn = CursorUtil.getColumnIndexOrThrow(query, "coins");
            int approvalColumn = CursorUtil.getColumnIndexOrThrow(query, "approval");
            int criticismColumn = CursorUtil.getColumnIndexOrThrow(query, "criticism");
            int authorIdColumn = CursorUtil.getColumnIndexOrThrow(query, "authorId");
            // The capacity comes from the cursor's row count, which the LIMIT caps at ten.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // The showIndex column is read first and passed to the DownloadItem constructor.
                // No later line assigns a field from it.
                int showIndex = query.getInt(showIndexColumn);
                DownloadItem archive = new DownloadItem(showIndex);
                // id is the only nullable numeric field, so it alone gets an isNull check before
                // getLong.
                if (!query.isNull(idColumn)) {
                    archive.id = Long.valueOf(query.getLong(idColumn));
                } else {
                    archive.id = null;
                }
                // Column archiveId goes to the field index, mirroring bind position 2. Reads
                // follow the binder's pairing, not the column names.
                archive.index = query.getInt(archiveIdColumn);
                if (query.isNull(descColumn)) {
                    archive.desc = null;
                } else {
                    archive.desc = query.getString(descColumn);
                }
                if (query.isNull(imgUriColumn)) {
                    archive.url = null;
                } else {
                    archive.url = query.getString(imgUriColumn);
                }
                if (query.isNull(archiveUrlColumn)) {
                    archive.md5Value = null;
                } else {
                    archive.md5Value = query.getString(archiveUrlColumn);
                }
                if (query.isNull(fileNameColumn)) {
                    archive.md5Secondary = null;
                } else {
                    archive.md5Secondary = query.getString(fileNameColumn);
                }
                if (query.isNull(serialColumn)) {
                    archive.cover = null;
                } else {
                    archive.cover = query.getString(serialColumn);
                }
                if (query.isNull(crcColumn)) {
                    archive.title = null;
                } else {
                    archive.title = query.getString(crcColumn);
                }
                if (query.isNull(romIdColumn)) {
                    archive.author = null;
                } else {
                    archive.author = query.getString(romIdColumn);
                }
                if (query.isNull(typeColumn)) {
                    archive.localTag = null;
                } else {
                    archive.localTag = query.getString(typeColumn);
                }
                if (query.isNull(filePathColumn)) {
                    archive.filepath = null;
                } else {
                    archive.filepath = query.getString(filePathColumn);
                }
                archive.fileSize = query.getLong(fileSizeColumn);
                if (query.isNull(fileLastTimeColumn)) {
                    archive.md5Bak = null;
                } else {
                    archive.md5Bak = query.getString(fileLastTimeColumn);
                }
                if (query.isNull(md5Column)) {
                    archive.md5 = null;
                } else {
                    archive.md5 = query.getString(md5Column);
                }
                // Any nonzero stored value becomes true, so 0 is the only value that reads as
                // false.
                archive.enabled = query.getInt(isUpLoadColumn) != 0;
                archive.completed = query.getInt(whetherDeleteColumn) != 0;
                archive.selected = query.getInt(whetherAddColumn) != 0;
                if (query.isNull(md5BColumn)) {
                    archive.md5b = null;
                } else {
                    archive.md5b = query.getString(md5BColumn);
                }
                // platform goes through setMd5Alt, matching the getMd5Alt call the binders use for
                // position 20.
                if (query.isNull(platformColumn)) {
                    archive.setMd5Alt(null);
                } else {
                    archive.setMd5Alt(query.getString(platformColumn));
                }
                if (query.isNull(nameColumn)) {
                    archive.tag = null;
                } else {
                    archive.tag = query.getString(nameColumn);
                }
                archive.type = query.getInt(downloadTimesColumn);
                // score is read with getFloat, so a value outside float precision would come back
                // rounded to the nearest float.
                archive.progress = query.getFloat(scoreColumn);
                archive.width = query.getInt(coinsColumn);
                archive.order = query.getInt(approvalColumn);
                archive.duration = query.getInt(criticismColumn);
                archive.state = query.getInt(authorIdColumn);
                arrayList.add(archive);
            }
            // The result is a mutable ArrayList, which is empty when no row matched.
            return arrayList;
        } finally {
            // Closing the cursor comes first, then release returns the pooled query. The finally
            // block makes both happen even when a column lookup throws. After release, this query
            // object must not be used again.
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Searches the serial column, which the binders fill from the cover field. For example, an
     * item with cover "c1" is found by findByTag("c1"). Like findByType, it returns at most ten
     * rows in no guaranteed order.
     */
    @Override // unnamed.ItemDao
    public List findByTag(String serial) {
        // Same shape as findByType. A null serial binds NULL and so returns an empty list.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM Archive WHERE serial = ? LIMIT 0, 10;", 1);
        if (serial == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, serial);
        }
        // The same guard as in findByType, checked before the cursor is opened.
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, roomQuery, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
            int archiveIdColumn = CursorUtil.getColumnIndexOrThrow(query, "archiveId");
            int showIndexColumn = CursorUtil.getColumnIndexOrThrow(query, "showIndex");
            int descColumn = CursorUtil.getColumnIndexOrThrow(query, "desc");
            int imgUriColumn = CursorUtil.getColumnIndexOrThrow(query, "imgUri");
            int archiveUrlColumn = CursorUtil.getColumnIndexOrThrow(query, "archiveUrl");
            int fileNameColumn = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int serialColumn = CursorUtil.getColumnIndexOrThrow(query, "serial");
            int crcColumn = CursorUtil.getColumnIndexOrThrow(query, "crc");
            int romIdColumn = CursorUtil.getColumnIndexOrThrow(query, "romId");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(query, "type");
            int filePathColumn = CursorUtil.getColumnIndexOrThrow(query, "filePath");
            int fileSizeColumn = CursorUtil.getColumnIndexOrThrow(query, "fileSize");
            int fileLastTimeColumn = CursorUtil.getColumnIndexOrThrow(query, "filelasttime");
            int md5Column = CursorUtil.getColumnIndexOrThrow(query, "md5");
            int isUpLoadColumn = CursorUtil.getColumnIndexOrThrow(query, "isUpLoad");
            int whetherDeleteColumn = CursorUtil.getColumnIndexOrThrow(query, "whetherDelete");
            int whetherAddColumn = CursorUtil.getColumnIndexOrThrow(query, "whetherAdd");
            int md5BColumn = CursorUtil.getColumnIndexOrThrow(query, "md5_b");
            int platformColumn = CursorUtil.getColumnIndexOrThrow(query, "platform");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(query, "name");
            int downloadTimesColumn = CursorUtil.getColumnIndexOrThrow(query, "downloadTimes");
            int scoreColumn = CursorUtil.getColumnIndexOrThrow(query, "score");
            int coinsColumn = CursorUtil.getColumnIndexOrThrow(query, "coins");
            int approvalColumn = CursorUtil.getColumnIndexOrThrow(query, "approval");
            int criticismColumn = CursorUtil.getColumnIndexOrThrow(query, "criticism");
            int authorIdColumn = CursorUtil.getColumnIndexOrThrow(query, "authorId");
            // At most ten entries, because of the LIMIT in the SQL.
            ArrayList arrayList = new ArrayList(query.getCount());
            // This row mapping is a copy of the one in findByType. A column change must be made in
            // all three readers and both binders.
            while (query.moveToNext()) {
                // As in findByType, the showIndex column goes only into the constructor.
                int showIndex = query.getInt(showIndexColumn);
                DownloadItem archive = new DownloadItem(showIndex);
                if (!query.isNull(idColumn)) {
                    archive.id = Long.valueOf(query.getLong(idColumn));
                } else {
                    archive.id = null;
                }
                archive.index = query.getInt(archiveIdColumn);
                if (query.isNull(descColumn)) {
                    archive.desc = null;
                } else {
                    archive.desc = query.getString(descColumn);
                }
                if (query.isNull(imgUriColumn)) {
                    archive.url = null;
                } else {
                    archive.url = query.getString(imgUriColumn);
                }
                if (query.isNull(archiveUrlColumn)) {
                    archive.md5Value = null;
                } else {
                    archive.md5Value = query.getString(archiveUrlColumn);
                }
                if (query.isNull(fileNameColumn)) {
                    archive.md5Secondary = null;
                } else {
                    archive.md5Secondary = query.getString(fileNameColumn);
                }
                if (query.isNull(serialColumn)) {
                    archive.cover = null;
                } else {
                    archive.cover = query.getString(serialColumn);
                }
                if (query.isNull(crcColumn)) {
                    archive.title = null;
                } else {
                    archive.title = query.getString(crcColumn);
                }
                if (query.isNull(romIdColumn)) {
                    archive.author = null;
                } else {
                    archive.author = query.getString(romIdColumn);
                }
                if (query.isNull(typeColumn)) {
                    archive.localTag = null;
                } else {
                    archive.localTag = query.getString(typeColumn);
                }
                if (query.isNull(filePathColumn)) {
                    archive.filepath = null;
                } else {
                    archive.filepath = query.getString(filePathColumn);
                }
                archive.fileSize = query.getLong(fileSizeColumn);
                if (query.isNull(fileLastTimeColumn)) {
                    archive.md5Bak = null;
                } else {
                    archive.md5Bak = query.getString(fileLastTimeColumn);
                }
                if (query.isNull(md5Column)) {
                    archive.md5 = null;
                } else {
                    archive.md5 = query.getString(md5Column);
                }
                archive.enabled = query.getInt(isUpLoadColumn) != 0;
                archive.completed = query.getInt(whetherDeleteColumn) != 0;
                archive.selected = query.getInt(whetherAddColumn) != 0;
                if (query.isNull(md5BColumn)) {
                    archive.md5b = null;
                } else {
                    archive.md5b = query.getString(md5BColumn);
                }
                if (query.isNull(platformColumn)) {
                    archive.setMd5Alt(null);
                } else {
                    archive.setMd5Alt(query.getString(platformColumn));
                }
                if (query.isNull(nameColumn)) {
                    archive.tag = null;
                } else {
                    archive.tag = query.getString(nameColumn);
                }
                archive.type = query.getInt(downloadTimesColumn);
                archive.progress = query.getFloat(scoreColumn);
                archive.width = query.getInt(coinsColumn);
                archive.order = query.getInt(approvalColumn);
                archive.duration = query.getInt(criticismColumn);
                archive.state = query.getInt(authorIdColumn);
                arrayList.add(archive);
            }
            // This list is empty, not null, when nothing matched.
            return arrayList;
        } finally {
            // Cursor and pooled query are freed here whether the loop finishes or throws.
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Returns the first row whose id equals the argument, or null when there is none.
     */
    @Override // unnamed.ItemDao
    public DownloadItem findById(int id) {
        // The LIMIT allows up to ten rows, but only the first is read, so any further matches are
        // ignored.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM Archive WHERE id = ? LIMIT 0, 10;", 1);
        // The int argument is widened to a long for binding. The query never binds NULL here, so
        // it cannot match a row with a null id.
        roomQuery.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        // Stays null unless the cursor has a row, and null is then the return value.
        DownloadItem archive = null;
        Cursor query = DBUtil.query(this.database, roomQuery, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
            int archiveIdColumn = CursorUtil.getColumnIndexOrThrow(query, "archiveId");
            int showIndexColumn = CursorUtil.getColumnIndexOrThrow(query, "showIndex");
            int descColumn = CursorUtil.getColumnIndexOrThrow(query, "desc");
            int imgUriColumn = CursorUtil.getColumnIndexOrThrow(query, "imgUri");
            int archiveUrlColumn = CursorUtil.getColumnIndexOrThrow(query, "archiveUrl");
            int fileNameColumn = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int serialColumn = CursorUtil.getColumnIndexOrThrow(query, "serial");
            int crcColumn = CursorUtil.getColumnIndexOrThrow(query, "crc");
            int romIdColumn = CursorUtil.getColumnIndexOrThrow(query, "romId");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(query, "type");
            int filePathColumn = CursorUtil.getColumnIndexOrThrow(query, "filePath");
            int fileSizeColumn = CursorUtil.getColumnIndexOrThrow(query, "fileSize");
            int fileLastTimeColumn = CursorUtil.getColumnIndexOrThrow(query, "filelasttime");
            int md5Column = CursorUtil.getColumnIndexOrThrow(query, "md5");
            int isUpLoadColumn = CursorUtil.getColumnIndexOrThrow(query, "isUpLoad");
            int whetherDeleteColumn = CursorUtil.getColumnIndexOrThrow(query, "whetherDelete");
            int whetherAddColumn = CursorUtil.getColumnIndexOrThrow(query, "whetherAdd");
            int md5BColumn = CursorUtil.getColumnIndexOrThrow(query, "md5_b");
            int platformColumn = CursorUtil.getColumnIndexOrThrow(query, "platform");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(query, "name");
            int downloadTimesColumn = CursorUtil.getColumnIndexOrThrow(query, "downloadTimes");
            int scoreColumn = CursorUtil.getColumnIndexOrThrow(query, "score");
            int coinsColumn = CursorUtil.getColumnIndexOrThrow(query, "coins");
            int approvalColumn = CursorUtil.getColumnIndexOrThrow(query, "approval");
            int criticismColumn = CursorUtil.getColumnIndexOrThrow(query, "criticism");
            int authorIdColumn = CursorUtil.getColumnIndexOrThrow(query, "authorId");
            // moveToFirst returns false on an empty cursor. In that case the block is skipped and
            // the method returns null.
            if (query.moveToFirst()) {
                int showIndex = query.getInt(showIndexColumn);
                archive = new DownloadItem(showIndex);
                // The test here is reversed compared with the loops in findByType and findByTag,
                // but the outcome is the same: NULL gives a null id, and anything else is read
                // with getLong.
                if (query.isNull(idColumn)) {
                    archive.id = null;
                } else {
                    archive.id = Long.valueOf(query.getLong(idColumn));
                }
                archive.index = query.getInt(archiveIdColumn);
                if (query.isNull(descColumn)) {
                    archive.desc = null;
                } else {
                    archive.desc = query.getString(descColumn);
                }
                if (query.isNull(imgUriColumn)) {
                    archive.url = null;
                } else {
                    archive.url = query.getString(imgUriColumn);
                }
                if (query.isNull(archiveUrlColumn)) {
                    archive.md5Value = null;
                } else {
                    archive.md5Value = query.getString(archiveUrlColumn);
                }
                if (query.isNull(fileNameColumn)) {
                    archive.md5Secondary = null;
                } else {
                    archive.md5Secondary = query.getString(fileNameColumn);
                }
                if (query.isNull(serialColumn)) {
                    archive.cover = null;
                } else {
                    archive.cover = query.getString(serialColumn);
                }
                if (query.isNull(crcColumn)) {
                    archive.title = null;
                } else {
                    archive.title = query.getString(crcColumn);
                }
                if (query.isNull(romIdColumn)) {
                    archive.author = null;
                } else {
                    archive.author = query.getString(romIdColumn);
                }
                if (query.isNull(typeColumn)) {
                    archive.localTag = null;
                } else {
                    archive.localTag = query.getString(typeColumn);
                }
                if (query.isNull(filePathColumn)) {
                    archive.filepath = null;
                } else {
                    archive.filepath = query.getString(filePathColumn);
                }
                archive.fileSize = query.getLong(fileSizeColumn);
                if (query.isNull(fileLastTimeColumn)) {
                    archive.md5Bak = null;
                } else {
                    archive.md5Bak = query.getString(fileLastTimeColumn);
                }
                if (query.isNull(md5Column)) {
                    archive.md5 = null;
                } else {
                    archive.md5 = query.getString(md5Column);
                }
                archive.enabled = query.getInt(isUpLoadColumn) != 0;
                archive.completed = query.getInt(whetherDeleteColumn) != 0;
                archive.selected = query.getInt(whetherAddColumn) != 0;
                if (query.isNull(md5BColumn)) {
                    archive.md5b = null;
                } else {
                    archive.md5b = query.getString(md5BColumn);
                }
                // This is the same null handling as in the other readers, written as a conditional
                // expression.
                archive.setMd5Alt(query.isNull(platformColumn) ? null : query.getString(platformColumn));
                if (query.isNull(nameColumn)) {
                    archive.tag = null;
                } else {
                    archive.tag = query.getString(nameColumn);
                }
                archive.type = query.getInt(downloadTimesColumn);
                archive.progress = query.getFloat(scoreColumn);
                archive.width = query.getInt(coinsColumn);
                archive.order = query.getInt(approvalColumn);
                archive.duration = query.getInt(criticismColumn);
                archive.state = query.getInt(authorIdColumn);
            }
            // Return happens inside try, so the finally block still closes the cursor and releases
            // the query before the caller gets the item.
            return archive;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Deletes each given item's row by id in one transaction. handleMultiple returns a count of
     * rows affected, and this method discards it. Calling it with no items opens and commits an
     * empty transaction.
     */
    public void delete(DownloadItem... archives) {
        // The guard runs before beginTransaction, so a call from the wrong context fails without
        // opening a transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs UpdatePage2's DELETE once per item, in array order.
            this.deletionAdapter.handleMultiple(archives);
            // Reached only if every item succeeded. If any item throws, this line is skipped and
            // endTransaction rolls back the rows already deleted in this call.
            this.database.setTransactionSuccessful();
        } finally {
            // Commits if setTransactionSuccessful was reached, and rolls back otherwise.
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites each item's row, matched by id, in one transaction; an item without a stored id
     * changes nothing.
     */
    @Override // unnamed.ItemDao
    public void update(DownloadItem... archives) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // An OR ABORT conflict on any item throws here, so the transaction is not marked
            // successful and every row in this batch stays as it was.
            this.updateAdapter.handleMultiple(archives);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts each item in one transaction. Because of OR IGNORE, an item whose row would break a
     * uniqueness or key constraint is skipped without an error, and the other items in the batch
     * are still written.
     */
    @Override // unnamed.ItemDao
    public void insert(DownloadItem... archives) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Binds and runs InsertPage's statement once for each item, in array order. The
            // generated row ids are not returned and are not written back to the items.
            this.insertionAdapter.insert(archives);
            // Marks the batch for commit only after every insert has run. An exception before this
            // line leaves the table unchanged.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
