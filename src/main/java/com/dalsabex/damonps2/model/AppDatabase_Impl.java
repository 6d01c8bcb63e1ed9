/*
 * Backs the abstract AppDatabase with a concrete Room database that creates, drops, checks and
 * empties the three tables Archive, Bios and GameDb, and hands out one DAO of each kind. Room
 * calls createOpenHelper when the database is first needed. The delegate built there creates the
 * tables on a fresh file, records a schema identity in room_master_table, and on open attaches the
 * invalidation tracker before any registered callbacks run. onValidateSchema compares the live
 * tables with the expected column lists so a mismatched schema can be rejected. The three DAO
 * getters build their DAO lazily under this object's lock and then reuse it.
 */
package com.dalsabex.damonps2.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ArchiveDaoImpl;
import unnamed.BiosDao;
import unnamed.EntityDao;
import unnamed.GameDao;
import unnamed.GameDaoImpl;
import unnamed.ItemDao;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked first read in getArchiveDao sees a fully built DAO once another
   * thread has published it.
   */
  public volatile ItemDao archiveDao;

  public volatile EntityDao biosDao;

  public volatile GameDao gameDbDao;

  /**
   * Builds the SQLite open helper whose callback creates, validates and migrates the schema for
   * version 3, the same version declared on AppDatabase.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Primitive entity fields become NOT NULL columns, and object fields stay nullable; id is
        // an AUTOINCREMENT key, so a row inserted with a null id gets a fresh rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Archive` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `archiveId` INTEGER NOT NULL, `showIndex` INTEGER NOT NULL, `desc` TEXT, `imgUri` TEXT, `archiveUrl` TEXT, `fileName` TEXT, `serial` TEXT, `crc` TEXT, `romId` TEXT, `type` TEXT, `filePath` TEXT, `fileSize` INTEGER NOT NULL, `filelasttime` TEXT, `md5` TEXT, `isUpLoad` INTEGER NOT NULL, `whetherDelete` INTEGER NOT NULL, `whetherAdd` INTEGER NOT NULL, `md5_b` TEXT, `platform` TEXT, `name` TEXT, `downloadTimes` INTEGER NOT NULL, `score` REAL NOT NULL, `coins` INTEGER NOT NULL, `approval` INTEGER NOT NULL, `criticism` INTEGER NOT NULL, `authorId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Bios` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `biosCode` TEXT, `biosRegion` TEXT, `fileMD5` TEXT, `fileSHA1` TEXT, `filePath` TEXT, `createDate` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GameDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT, `date` INTEGER NOT NULL, `playCount` INTEGER NOT NULL, `Serial` TEXT, `CRC` TEXT, `Title_EN` TEXT, `Title_CN` TEXT, `Title_JP` TEXT, `Title_KO` TEXT, `Region` TEXT, `Languages` TEXT, `Developer` TEXT, `Publisher` TEXT, `Platform` TEXT, `ReleaseDate` TEXT, `Genres` TEXT, `showAttributes` TEXT, `compatibleScore` REAL NOT NULL, `affluentScore` REAL NOT NULL, `heat` REAL NOT NULL, `flashtag` INTEGER NOT NULL, `mod` INTEGER NOT NULL, `videotag` INTEGER NOT NULL, `IGNTop100` INTEGER NOT NULL, `NumberOfPlayers` INTEGER NOT NULL, `BestSeller` REAL NOT NULL, `Rating` TEXT, `Discs` TEXT, `Edition` TEXT, `TheGameDB_ID` TEXT, `imageUrl` TEXT, `folderId` TEXT, `folderName` TEXT, `goldFinger` TEXT, `wideScreen` TEXT)");
        // room_master_table holds a single row with id 42 whose identity_hash Room compares on
        // later opens to tell whether the stored schema matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row with id 42 even if table creation runs again
        // after a destructive drop.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '494f10a968a9839f6672cd79c1adfdd6')");
      }

      // Runs when Room falls back to a destructive migration; registered callbacks hear of it only
      // after all three tables are gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Archive`");
        _db.execSQL("DROP TABLE IF EXISTS `Bios`");
        _db.execSQL("DROP TABLE IF EXISTS `GameDb`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters: mDatabase must be set before the invalidation tracker is initialised,
      // because the tracker works through this open database, and user callbacks run last so they
      // see a ready database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any full-text sync triggers before migrations alter tables; with no FTS tables
      // here there is nothing to recreate in onPostMigrate.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table in turn and returns at the first mismatch, so a bad Archive table is
      // reported without Bios or GameDb being read.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity matches the column count, 27 for Archive, and each Column takes name,
        // SQL type, not-null flag and primary-key position, where 0 means the column is not part
        // of the key.
        final HashMap<String, TableInfo.Column> _columnsArchive = new HashMap<String, TableInfo.Column>(27);
        // id is nullable with key position 1, matching the INTEGER PRIMARY KEY AUTOINCREMENT
        // column created in createAllTables.
        _columnsArchive.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("archiveId", new TableInfo.Column("archiveId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("showIndex", new TableInfo.Column("showIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("imgUri", new TableInfo.Column("imgUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("archiveUrl", new TableInfo.Column("archiveUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("serial", new TableInfo.Column("serial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("crc", new TableInfo.Column("crc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("romId", new TableInfo.Column("romId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("filelasttime", new TableInfo.Column("filelasttime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("isUpLoad", new TableInfo.Column("isUpLoad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("whetherDelete", new TableInfo.Column("whetherDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("whetherAdd", new TableInfo.Column("whetherAdd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("md5_b", new TableInfo.Column("md5_b", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("platform", new TableInfo.Column("platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("downloadTimes", new TableInfo.Column("downloadTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("approval", new TableInfo.Column("approval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("criticism", new TableInfo.Column("criticism", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArchive.put("authorId", new TableInfo.Column("authorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArchive = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArchive = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArchive = new TableInfo("Archive", _columnsArchive, _foreignKeysArchive, _indicesArchive);
        // TableInfo.read reads the actual column, foreign key and index details from the open
        // database, so the equality test below compares real storage with the expected definition.
        final TableInfo _existingArchive = TableInfo.read(_db, "Archive");
        // A mismatch yields an invalid result with the expected and found definitions in the
        // message, and the open fails there.
        if (! _infoArchive.equals(_existingArchive)) {
          return new RoomOpenHelper.ValidationResult(false, "Archive(com.dalsabex.damonps2.model.ArchiveBean).\n"
                  + " Expected:\n" + _infoArchive + "\n"
                  + " Found:\n" + _existingArchive);
        }
        // Same check for Bios with its 7 columns; createDate is INTEGER and nullable, which fits a
        // date stored through DateConverter as a nullable number.
        final HashMap<String, TableInfo.Column> _columnsBios = new HashMap<String, TableInfo.Column>(7);
        _columnsBios.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBios.put("biosCode", new TableInfo.Column("biosCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBios.put("biosRegion", new TableInfo.Column("biosRegion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBios.put("fileMD5", new TableInfo.Column("fileMD5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBios.put("fileSHA1", new TableInfo.Column("fileSHA1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBios.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBios.put("createDate", new TableInfo.Column("createDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBios = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBios = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBios = new TableInfo("Bios", _columnsBios, _foreignKeysBios, _indicesBios);
        final TableInfo _existingBios = TableInfo.read(_db, "Bios");
        if (! _infoBios.equals(_existingBios)) {
          return new RoomOpenHelper.ValidationResult(false, "Bios(com.dalsabex.damonps2.model.BiosFileFeature).\n"
                  + " Expected:\n" + _infoBios + "\n"
                  + " Found:\n" + _existingBios);
        }
        // GameDb expects 36 columns; the REAL scores and the INTEGER flags and counts are NOT
        // NULL, and every TEXT column may be null.
        final HashMap<String, TableInfo.Column> _columnsGameDb = new HashMap<String, TableInfo.Column>(36);
        _columnsGameDb.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("playCount", new TableInfo.Column("playCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Serial", new TableInfo.Column("Serial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("CRC", new TableInfo.Column("CRC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Title_EN", new TableInfo.Column("Title_EN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Title_CN", new TableInfo.Column("Title_CN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Title_JP", new TableInfo.Column("Title_JP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Title_KO", new TableInfo.Column("Title_KO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Region", new TableInfo.Column("Region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Languages", new TableInfo.Column("Languages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Developer", new TableInfo.Column("Developer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Publisher", new TableInfo.Column("Publisher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Platform", new TableInfo.Column("Platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("ReleaseDate", new TableInfo.Column("ReleaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Genres", new TableInfo.Column("Genres", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("showAttributes", new TableInfo.Column("showAttributes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("compatibleScore", new TableInfo.Column("compatibleScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("affluentScore", new TableInfo.Column("affluentScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("heat", new TableInfo.Column("heat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("flashtag", new TableInfo.Column("flashtag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("mod", new TableInfo.Column("mod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("videotag", new TableInfo.Column("videotag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("IGNTop100", new TableInfo.Column("IGNTop100", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("NumberOfPlayers", new TableInfo.Column("NumberOfPlayers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("BestSeller", new TableInfo.Column("BestSeller", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Rating", new TableInfo.Column("Rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Discs", new TableInfo.Column("Discs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("Edition", new TableInfo.Column("Edition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("TheGameDB_ID", new TableInfo.Column("TheGameDB_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("folderId", new TableInfo.Column("folderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("goldFinger", new TableInfo.Column("goldFinger", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDb.put("wideScreen", new TableInfo.Column("wideScreen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameDb = new TableInfo("GameDb", _columnsGameDb, _foreignKeysGameDb, _indicesGameDb);
        final TableInfo _existingGameDb = TableInfo.read(_db, "GameDb");
        if (! _infoGameDb.equals(_existingGameDb)) {
          return new RoomOpenHelper.ValidationResult(false, "GameDb(com.dalsabex.damonps2.model.GameDb).\n"
                  + " Expected:\n" + _infoGameDb + "\n"
                  + " Found:\n" + _existingGameDb);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "494f10a968a9839f6672cd79c1adfdd6", "2bba39d44c91229a2973ef7cd10b1cb8");
    // The helper gets its name and context from Room's configuration, so the file is the one named
    // in AppDatabase.buildDatabase, and the callback above decides what happens when it is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No shadow tables or views exist, so the tracker only watches the three base tables and
   * notifies observers of queries on them when they change.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Archive","Bios","GameDb");
  }

  /**
   * Deletes all rows from the three tables in one transaction, so either every table is emptied
   * or, on failure, none is.
   */
  @Override
  public void clearAllTables() {
    // Room's main-thread guard runs before any write.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes run between beginTransaction and endTransaction; without
      // setTransactionSuccessful being reached, endTransaction rolls them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Archive`");
      _db.execSQL("DELETE FROM `Bios`");
      _db.execSQL("DELETE FROM `GameDb`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Flush the write-ahead log and reclaim space once no transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this call is nested in an outer
      // transaction the rows are still deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Tells Room which type converter classes each DAO needs, so a missing converter can be reported
   * when the database is built; each DAO class supplies its own list.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ItemDao.class, ArchiveDaoImpl.emptyList());
    _typeConvertersMap.put(EntityDao.class, BiosDao.getRequiredConverters());
    _typeConvertersMap.put(GameDao.class, GameDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking: the fast path returns the cached DAO without locking, and the second
   * null check under the lock stops two racing threads from each creating one.
   */
  @Override
  public ItemDao getArchiveDao() {
    if (archiveDao != null) {
      return archiveDao;
    } else {
      // The lock is this database object, shared with the other two DAO getters, so building one
      // DAO briefly blocks a first call to the others.
      synchronized(this) {
        if(archiveDao == null) {
          archiveDao = new ArchiveDaoImpl(this);
        }
        return archiveDao;
      }
    }
  }

  /**
   * Same lazy pattern as getArchiveDao, returning a BiosDao built once per database object.
   */
  @Override
  public EntityDao getBiosDao() {
    if (biosDao != null) {
      return biosDao;
    } else {
      synchronized(this) {
        if(biosDao == null) {
          biosDao = new BiosDao(this);
        }
        return biosDao;
      }
    }
  }

  /**
   * Same lazy pattern, returning a GameDaoImpl built once per database object.
   */
  @Override
  public GameDao getGameDbDao() {
    if (gameDbDao != null) {
      return gameDbDao;
    } else {
      synchronized(this) {
        if(gameDbDao == null) {
          gameDbDao = new GameDaoImpl(this);
        }
        return gameDbDao;
      }
    }
  }
}
