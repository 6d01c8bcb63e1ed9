/*
 * Maps GameEntity objects to and from rows of the GameDb table through Room's adapter and cursor
 * helpers. The constructor builds three entity adapters (insert of all 36 columns, delete keyed on
 * id, update of all columns keyed on id) and two fixed SQL statements, and the write methods reuse
 * them on every call. Each of the four write methods runs its statement inside a database
 * transaction, so a failure part-way through a batch rolls back the whole call. The two read
 * methods run a SELECT, look up every column index by name once, then copy each row field by field
 * into a fresh GameEntity. The bind positions in the adapters and the name lookups in the readers
 * must stay in step with the column lists in the SQL strings.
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
 * Room DAO for GameDb built on one RoomDatabase handle; the only state is the final fields set in
 * the constructor, so an instance can be reused for any number of calls.
 */
public final class GameDaoImpl
        implements GameDao {
    /**
     * Handle that every query, transaction and thread-context assertion in this class goes
     * through.
     */
    public final RoomDatabase database;

    /**
     * Writes one GameDb row per entity, binding 36 parameters in the order of its column list.
     */
    public final EntityInsertionAdapter insertAdapter;

    /**
     * Deletes rows by primary key and binds only the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Rewrites every column of the row whose id matches the entity's, binding 37 parameters (36
     * SET values plus the WHERE id).
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Reusable compiled DELETE that deleteByPath binds with one path string before each execution.
     */
    public final SharedSQLiteStatement deleteByPathStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the adapters and statements, each an anonymous subclass that pairs a createQuery
     * SQL string with the code that fills its placeholders; no SQL runs until a DAO method is
     * called.
     */
    public GameDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter(database) {
            // Fills the INSERT placeholders by 1-based position, matching the column list in
            // createQuery. Each object-valued field is checked for null and bound with bindNull,
            // because bindString and bindLong need a real value; for example an entity whose
            // getTitleJp() is null leaves parameter 9 (`Title_JP`) as SQL NULL.
            public void bindValues(SupportSQLiteStatement statement, GameEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().longValue());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                // date and playCount are bound with no null check, so these two columns always
                // receive a number from the entity.
                statement.bindLong(3, entity.getDate());
                statement.bindLong(4, entity.getPlayCount());
                if (entity.getSerial() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSerial());
                }
                if (entity.getCrc() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCrc());
                }
                if (entity.getTitleEn() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getTitleEn());
                }
                if (entity.getTitleCn() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTitleCn());
                }
                if (entity.getTitleJp() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getTitleJp());
                }
                if (entity.getTitleKo() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTitleKo());
                }
                if (entity.getRegion() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getRegion());
                }
                if (entity.getLanguages() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLanguages());
                }
                if (entity.getDeveloper() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getDeveloper());
                }
                if (entity.getPublisher() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPublisher());
                }
                if (entity.getPlatform() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getPlatform());
                }
                if (entity.getReleaseDate() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getReleaseDate());
                }
                if (entity.getGenres() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getGenres());
                }
                if (entity.getShowAttributes() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getShowAttributes());
                }
                // The three scores go through bindDouble, and the readers bring them back with
                // getFloat, so a row stores the widened value and an entity gets it back at float
                // precision.
                statement.bindDouble(19, entity.compatibleScore);
                statement.bindDouble(20, entity.affluentScore);
                statement.bindDouble(21, entity.heat);
                statement.bindLong(22, entity.flashtag);
                statement.bindLong(23, entity.mod);
                statement.bindLong(24, entity.videotag);
                // Parameters 25 to 27 are numeric with no null branch: the two counts as integers
                // and BestSeller as a double.
                statement.bindLong(25, entity.getIgnTop100());
                statement.bindLong(26, entity.getNumberOfPlayers());
                statement.bindDouble(27, entity.getBestSeller());
                // From Rating on, some fields are read directly rather than through getters, but
                // the positions still follow the SQL column list (Rating is 28, wideScreen is 36).
                if (entity.rating == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.rating);
                }
                if (entity.getDiscs() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getDiscs());
                }
                if (entity.getEdition() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getEdition());
                }
                if (entity.getTheGameDbId() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getTheGameDbId());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getImageUrl());
                }
                if (entity.folderId == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.folderId);
                }
                if (entity.folderName == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.folderName);
                }
                if (entity.goldFinger == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.goldFinger);
                }
                // wideScreen is the last parameter, so returning after binding NULL simply skips
                // the non-null branch below.
                if (entity.wideScreen == null) {
                    statement.bindNull(36);
                    return;
                }
                statement.bindString(36, entity.wideScreen);
            }

            // Room hands entities over as Object; the cast means passing anything other than a
            // GameEntity fails with ClassCastException before any value is bound.
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                bindValues(statement, (GameEntity) item);
            }

            // OR ABORT makes a constraint violation (for example a duplicate primary key) abort
            // the statement with an exception. insert() then leaves its transaction unmarked, so
            // every row from that call is rolled back. The 36 names and 36 placeholders line up
            // with bindValues: `Title_JP` is the 9th name and is written at index 9.
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `GameDb` (`id`,`path`,`date`,`playCount`,`Serial`,`CRC`,`Title_EN`,`Title_CN`,`Title_JP`,`Title_KO`,`Region`,`Languages`,`Developer`,`Publisher`,`Platform`,`ReleaseDate`,`Genres`,`showAttributes`,`compatibleScore`,`affluentScore`,`heat`,`flashtag`,`mod`,`videotag`,`IGNTop100`,`NumberOfPlayers`,`BestSeller`,`Rating`,`Discs`,`Edition`,`TheGameDB_ID`,`imageUrl`,`folderId`,`folderName`,`goldFinger`,`wideScreen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            // Binds only the id used by the WHERE clause. A null id binds NULL, and `id` = NULL is
            // never true in SQL, so that entity deletes no row.
            public void bindValues(SupportSQLiteStatement statement, GameEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                    return;
                }
                statement.bindLong(1, entity.getId().longValue());
            }

            // Casts to GameEntity for the same reason as the insert adapter's bind.
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                bindValues(statement, (GameEntity) item);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `GameDb` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            // Positions 1 to 36 are filled exactly as in the insert adapter; position 37 is the
            // WHERE id, bound from the same getter as position 1.
            public void bindValues(SupportSQLiteStatement statement, GameEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().longValue());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                statement.bindLong(3, entity.getDate());
                statement.bindLong(4, entity.getPlayCount());
                if (entity.getSerial() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSerial());
                }
                if (entity.getCrc() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCrc());
                }
                if (entity.getTitleEn() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getTitleEn());
                }
                if (entity.getTitleCn() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTitleCn());
                }
                if (entity.getTitleJp() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getTitleJp());
                }
                if (entity.getTitleKo() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTitleKo());
                }
                if (entity.getRegion() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getRegion());
                }
                if (entity.getLanguages() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLanguages());
                }
                if (entity.getDeveloper() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getDeveloper());
                }
                if (entity.getPublisher() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPublisher());
                }
                if (entity.getPlatform() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getPlatform());
                }
                if (entity.getReleaseDate() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getReleaseDate());
                }
                if (entity.getGenres() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getGenres());
                }
                if (entity.getShowAttributes() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getShowAttributes());
                }
                statement.bindDouble(19, entity.compatibleScore);
                statement.bindDouble(20, entity.affluentScore);
                statement.bindDouble(21, entity.heat);
                statement.bindLong(22, entity.flashtag);
                statement.bindLong(23, entity.mod);
                statement.bindLong(24, entity.videotag);
                statement.bindLong(25, entity.getIgnTop100());
                statement.bindLong(26, entity.getNumberOfPlayers());
                statement.bindDouble(27, entity.getBestSeller());
                if (entity.rating == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.rating);
                }
                if (entity.getDiscs() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getDiscs());
                }
                if (entity.getEdition() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getEdition());
                }
                if (entity.getTheGameDbId() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getTheGameDbId());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getImageUrl());
                }
                if (entity.folderId == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.folderId);
                }
                if (entity.folderName == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.folderName);
                }
                if (entity.goldFinger == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.goldFinger);
                }
                if (entity.wideScreen == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.wideScreen);
                }
                // id for the WHERE clause
                if (entity.getId() == null) {
                    // With a null id the WHERE test becomes `id` = NULL, which matches no row, so
                    // that entity's update changes nothing.
                    statement.bindNull(37);
                    return;
                }
                statement.bindLong(37, entity.getId().longValue());
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                bindValues(statement, (GameEntity) item);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `GameDb` SET `id` = ?,`path` = ?,`date` = ?,`playCount` = ?,`Serial` = ?,`CRC` = ?,`Title_EN` = ?,`Title_CN` = ?,`Title_JP` = ?,`Title_KO` = ?,`Region` = ?,`Languages` = ?,`Developer` = ?,`Publisher` = ?,`Platform` = ?,`ReleaseDate` = ?,`Genres` = ?,`showAttributes` = ?,`compatibleScore` = ?,`affluentScore` = ?,`heat` = ?,`flashtag` = ?,`mod` = ?,`videotag` = ?,`IGNTop100` = ?,`NumberOfPlayers` = ?,`BestSeller` = ?,`Rating` = ?,`Discs` = ?,`Edition` = ?,`TheGameDB_ID` = ?,`imageUrl` = ?,`folderId` = ?,`folderName` = ?,`goldFinger` = ?,`wideScreen` = ? WHERE `id` = ?";
            }
        };
        // Uses a single placeholder; deleteByPath binds it fresh on each acquire.
        this.deleteByPathStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM GameDb WHERE path = ?";
            }
        };
        // Statement with no placeholders that removes every GameDb row when executed.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM GameDb";
            }
        };
    }

    /**
     * Returns the immutable empty list; the bind and read code only deals in long, double, string
     * and null values.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List getAll() {
        // Takes a query object from Room's shared pool with zero bind arguments; the finally block
        // returns it with release().
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM GameDb", 0);
        // Room throws here if this blocking call is made from inside a coroutine transaction
        // without being on that transaction's thread.
        this.database.assertNotSuspendingTransaction();
        // Passing false keeps the cursor backed by the database instead of copying it to memory,
        // and null means no cancellation signal, so the cursor must stay open while rows are read.
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Indexes are found by column name once, before the loop, so the column order of
            // SELECT * does not matter; a missing column makes the lookup throw before any entity
            // is built.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int playCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "playCount");
            int serialColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Serial");
            int crcColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CRC");
            int titleEnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Title_EN");
            int titleCnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Title_CN");
            int titleJpColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Title_JP");
            int titleKoColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Title_KO");
            int regionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Region");
            int languagesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Languages");
            int developerColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Developer");
            int publisherColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Publisher");
            int platformColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Platform");
            int releaseDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ReleaseDate");
            int genresColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Genres");
            int showAttributesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "showAttributes");
            int compatibleScoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "compatibleScore");
            int affluentScoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "affluentScore");
            int heatColumn = CursorUtil.getColumnIndexOrThrow(cursor, "heat");
            int flashtagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "flashtag");
            int modColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mod");
            int videotagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "videotag");
            int ignTop100Column = CursorUtil.getColumnIndexOrThrow(cursor, "IGNTop100");
            int numberOfPlayersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "NumberOfPlayers");
            int bestSellerColumn = CursorUtil.getColumnIndexOrThrow(cursor, "BestSeller");
            int ratingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Rating");
            int discsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Discs");
            int editionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Edition");
            int theGameDbIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TheGameDB_ID");
            int imageUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            int folderIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folderId");
            int folderNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folderName");
            int goldFingerColumn = CursorUtil.getColumnIndexOrThrow(cursor, "goldFinger");
            int wideScreenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "wideScreen");
            // Sizing the list to the cursor's row count avoids regrowth while rows are added.
            ArrayList<GameEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Shared holder for the nullable string columns; each one is reassigned before its
                // setter call, so no value carries over from a previous column or row.
                String value;
                GameEntity gameEntity = new GameEntity();
                Long id;
                // id is nullable, so an SQL NULL becomes a null Long rather than the 0 that
                // getLong would give.
                if (cursor.isNull(idColumn)) {
                    id = null;
                } else {
                    id = cursor.getLong(idColumn);
                }
                gameEntity.setId(id);
                if (cursor.isNull(pathColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(pathColumn);
                }
                gameEntity.setPath(value);
                // date and playCount are read without an isNull check, matching the insert side,
                // which always binds a number for them.
                gameEntity.setDate(cursor.getLong(dateColumn));
                gameEntity.setPlayCount(cursor.getInt(playCountColumn));
                if (cursor.isNull(serialColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(serialColumn);
                }
                gameEntity.setSerial(value);
                if (cursor.isNull(crcColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(crcColumn);
                }
                gameEntity.setCrc(value);
                if (cursor.isNull(titleEnColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(titleEnColumn);
                }
                gameEntity.setTitleEn(value);
                if (cursor.isNull(titleCnColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(titleCnColumn);
                }
                gameEntity.setTitleCn(value);
                if (cursor.isNull(titleJpColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(titleJpColumn);
                }
                gameEntity.setTitleJp(value);
                if (cursor.isNull(titleKoColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(titleKoColumn);
                }
                gameEntity.setTitleKo(value);
                if (cursor.isNull(regionColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(regionColumn);
                }
                gameEntity.setRegion(value);
                if (cursor.isNull(languagesColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(languagesColumn);
                }
                gameEntity.setLanguages(value);
                if (cursor.isNull(developerColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(developerColumn);
                }
                gameEntity.setDeveloper(value);
                if (cursor.isNull(publisherColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(publisherColumn);
                }
                gameEntity.setPublisher(value);
                if (cursor.isNull(platformColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(platformColumn);
                }
                gameEntity.setPlatform(value);
                if (cursor.isNull(releaseDateColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(releaseDateColumn);
                }
                gameEntity.setReleaseDate(value);
                if (cursor.isNull(genresColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(genresColumn);
                }
                gameEntity.setGenres(value);
                if (cursor.isNull(showAttributesColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(showAttributesColumn);
                }
                gameEntity.setShowAttributes(value);
                // getFloat narrows the stored double: a stored 0.1 comes back as 0.1f (about
                // 0.10000000149), while a value first written from a float returns unchanged.
                gameEntity.compatibleScore = cursor.getFloat(compatibleScoreColumn);
                gameEntity.affluentScore = cursor.getFloat(affluentScoreColumn);
                gameEntity.heat = cursor.getFloat(heatColumn);
                gameEntity.flashtag = cursor.getInt(flashtagColumn);
                gameEntity.mod = cursor.getInt(modColumn);
                gameEntity.videotag = cursor.getInt(videotagColumn);
                gameEntity.setIgnTop100(cursor.getInt(ignTop100Column));
                gameEntity.setNumberOfPlayers(cursor.getInt(numberOfPlayersColumn));
                gameEntity.setBestSeller(cursor.getFloat(bestSellerColumn));
                // Rating and the last four string columns are assigned directly to fields, but
                // follow the same null-to-null rule as the setter-based columns.
                if (cursor.isNull(ratingColumn)) {
                    gameEntity.rating = null;
                } else {
                    gameEntity.rating = cursor.getString(ratingColumn);
                }
                if (cursor.isNull(discsColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(discsColumn);
                }
                gameEntity.setDiscs(value);
                if (cursor.isNull(editionColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(editionColumn);
                }
                gameEntity.setEdition(value);
                if (cursor.isNull(theGameDbIdColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(theGameDbIdColumn);
                }
                gameEntity.setTheGameDbId(value);
                if (cursor.isNull(imageUrlColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(imageUrlColumn);
                }
                gameEntity.setImageUrl(value);
                if (cursor.isNull(folderIdColumn)) {
                    gameEntity.folderId = null;
                } else {
                    gameEntity.folderId = cursor.getString(folderIdColumn);
                }
                if (cursor.isNull(folderNameColumn)) {
                    gameEntity.folderName = null;
                } else {
                    gameEntity.folderName = cursor.getString(folderNameColumn);
                }
                if (cursor.isNull(goldFingerColumn)) {
                    gameEntity.goldFinger = null;
                } else {
                    gameEntity.goldFinger = cursor.getString(goldFingerColumn);
                }
                if (cursor.isNull(wideScreenColumn)) {
                    gameEntity.wideScreen = null;
                } else {
                    gameEntity.wideScreen = cursor.getString(wideScreenColumn);
                }
                // One new entity per row, in cursor order; no ORDER BY is given, so that order is
                // whatever SQLite returns.
                arrayList.add(gameEntity);
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is released back to the pool, and both happen
            // even when a column lookup or read throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(GameEntity... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The cast makes the adapter treat the varargs array as a batch, so it binds and
            // executes its INSERT once per element.
            this.insertAdapter.insert((Object[]) entities);
            // Only reached when every insert succeeded; without this mark, endTransaction in the
            // finally block rolls everything back.
            this.database.setTransactionSuccessful();
            return;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(GameEntity... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple binds and runs the UPDATE once per entity; the affected-row total it
            // returns is not passed on, since this method returns void.
            this.updateAdapter.handleMultiple(entities);
            this.database.setTransactionSuccessful();
            return;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(GameEntity... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs the DELETE once per entity; ids with no matching row are ignored rather than
            // reported.
            this.deleteAdapter.handleMultiple(entities);
            this.database.setTransactionSuccessful();
            return;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByPath(String path) {
        this.database.assertNotSuspendingTransaction();
        // Acquiring the shared statement reserves it for this call; it is bound before the
        // transaction starts and handed back in the finally block.
        SupportSQLiteStatement supportSQLiteStatement = this.deleteByPathStatement.acquire();
        if (path == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, path);
        }
        this.database.beginTransaction();
        try {
            // executeUpdateDelete runs the DELETE; its returned row count is not used.
            supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return;
        } finally {
            this.database.endTransaction();
            // Released only after the transaction has ended, so the compiled statement is free for
            // the next deleteByPath call even when the delete throws.
            this.deleteByPathStatement.release(supportSQLiteStatement);
        }
    }

    @Override
    public List findByPath(String path) {
        // Pooled query object with room for one bind argument; the finally block returns it to the
        // pool.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from GameDb WHERE path = ? LIMIT 0, 10", 1);
        // The path must be bound before DBUtil.query runs the statement, or the placeholder would
        // have no value.
        if (path == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, path);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // The name lookups and the row-to-entity copy below repeat those in getAll; a new
            // column has to be added to both readers, to both 36-column bind methods and to the
            // SQL column lists.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int playCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "playCount");
            int serialColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Serial");
            int crcColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CRC");
            int titleEnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Title_EN");
            int titleCnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Title_CN");
            int titleJpColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Title_JP");
            int titleKoColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Title_KO");
            int regionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Region");
            int languagesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Languages");
            int developerColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Developer");
            int publisherColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Publisher");
            int platformColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Platform");
            int releaseDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ReleaseDate");
            int genresColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Genres");
            int showAttributesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "showAttributes");
            int compatibleScoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "compatibleScore");
            int affluentScoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "affluentScore");
            int heatColumn = CursorUtil.getColumnIndexOrThrow(cursor, "heat");
            int flashtagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "flashtag");
            int modColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mod");
            int videotagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "videotag");
            int ignTop100Column = CursorUtil.getColumnIndexOrThrow(cursor, "IGNTop100");
            int numberOfPlayersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "NumberOfPlayers");
            int bestSellerColumn = CursorUtil.getColumnIndexOrThrow(cursor, "BestSeller");
            int ratingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Rating");
            int discsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Discs");
            int editionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Edition");
            int theGameDbIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TheGameDB_ID");
            int imageUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            int folderIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folderId");
            int folderNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folderName");
            int goldFingerColumn = CursorUtil.getColumnIndexOrThrow(cursor, "goldFinger");
            int wideScreenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "wideScreen");
            // Presized from the cursor count, which the LIMIT caps at 10.
            ArrayList<GameEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String value;
                GameEntity gameEntity = new GameEntity();
                Long id;
                // Same null handling as getAll: a NULL id becomes a null Long.
                if (cursor.isNull(idColumn)) {
                    id = null;
                } else {
                    id = cursor.getLong(idColumn);
                }
                gameEntity.setId(id);
                if (cursor.isNull(pathColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(pathColumn);
                }
                gameEntity.setPath(value);
                gameEntity.setDate(cursor.getLong(dateColumn));
                gameEntity.setPlayCount(cursor.getInt(playCountColumn));
                if (cursor.isNull(serialColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(serialColumn);
                }
                gameEntity.setSerial(value);
                if (cursor.isNull(crcColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(crcColumn);
                }
                gameEntity.setCrc(value);
                if (cursor.isNull(titleEnColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(titleEnColumn);
                }
                gameEntity.setTitleEn(value);
                if (cursor.isNull(titleCnColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(titleCnColumn);
                }
                gameEntity.setTitleCn(value);
                if (cursor.isNull(titleJpColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(titleJpColumn);
                }
                gameEntity.setTitleJp(value);
                if (cursor.isNull(titleKoColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(titleKoColumn);
                }
                gameEntity.setTitleKo(value);
                if (cursor.isNull(regionColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(regionColumn);
                }
                gameEntity.setRegion(value);
                if (cursor.isNull(languagesColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(languagesColumn);
                }
                gameEntity.setLanguages(value);
                if (cursor.isNull(developerColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(developerColumn);
                }
                gameEntity.setDeveloper(value);
                if (cursor.isNull(publisherColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(publisherColumn);
                }
                gameEntity.setPublisher(value);
                if (cursor.isNull(platformColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(platformColumn);
                }
                gameEntity.setPlatform(value);
                if (cursor.isNull(releaseDateColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(releaseDateColumn);
                }
                gameEntity.setReleaseDate(value);
                if (cursor.isNull(genresColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(genresColumn);
                }
                gameEntity.setGenres(value);
                if (cursor.isNull(showAttributesColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(showAttributesColumn);
                }
                gameEntity.setShowAttributes(value);
                // Scores narrow from the stored double to float here, exactly as in getAll.
                gameEntity.compatibleScore = cursor.getFloat(compatibleScoreColumn);
                gameEntity.affluentScore = cursor.getFloat(affluentScoreColumn);
                gameEntity.heat = cursor.getFloat(heatColumn);
                gameEntity.flashtag = cursor.getInt(flashtagColumn);
                gameEntity.mod = cursor.getInt(modColumn);
                gameEntity.videotag = cursor.getInt(videotagColumn);
                gameEntity.setIgnTop100(cursor.getInt(ignTop100Column));
                gameEntity.setNumberOfPlayers(cursor.getInt(numberOfPlayersColumn));
                gameEntity.setBestSeller(cursor.getFloat(bestSellerColumn));
                if (cursor.isNull(ratingColumn)) {
                    gameEntity.rating = null;
                } else {
                    gameEntity.rating = cursor.getString(ratingColumn);
                }
                if (cursor.isNull(discsColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(discsColumn);
                }
                gameEntity.setDiscs(value);
                if (cursor.isNull(editionColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(editionColumn);
                }
                gameEntity.setEdition(value);
                if (cursor.isNull(theGameDbIdColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(theGameDbIdColumn);
                }
                gameEntity.setTheGameDbId(value);
                if (cursor.isNull(imageUrlColumn)) {
                    value = null;
                } else {
                    value = cursor.getString(imageUrlColumn);
                }
                gameEntity.setImageUrl(value);
                if (cursor.isNull(folderIdColumn)) {
                    gameEntity.folderId = null;
                } else {
                    gameEntity.folderId = cursor.getString(folderIdColumn);
                }
                if (cursor.isNull(folderNameColumn)) {
                    gameEntity.folderName = null;
                } else {
                    gameEntity.folderName = cursor.getString(folderNameColumn);
                }
                if (cursor.isNull(goldFingerColumn)) {
                    gameEntity.goldFinger = null;
                } else {
                    gameEntity.goldFinger = cursor.getString(goldFingerColumn);
                }
                if (cursor.isNull(wideScreenColumn)) {
                    gameEntity.wideScreen = null;
                } else {
                    gameEntity.wideScreen = cursor.getString(wideScreenColumn);
                }
                // Rows are appended in the order the cursor returns them.
                arrayList.add(gameEntity);
            }
            return arrayList;
        } finally {
            // Close first, then release the pooled query, even if reading a row threw.
            cursor.close();
            statement.release();
        }
    }
}
