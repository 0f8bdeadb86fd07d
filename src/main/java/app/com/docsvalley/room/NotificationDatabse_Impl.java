/*
 * Opens the database that Room builds for NotificationDatabse. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and checks the two tables and stores the identity
 * hash, so every later query runs on a file whose schema matches what RoomDao_Impl expects.
 * createInvalidationTracker names the tables whose writes observers are told of. clearAllTables
 * empties both tables in one transaction and then shrinks the file. roomDao hands every caller the
 * same RoomDao_Impl, built on first use. On open, onOpen must store the database and start the
 * tracker before any query runs.
 */
package app.com.docsvalley.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the form Room 2.2.5's annotation processor gives, since the build runs no
 * processor. Room.databaseBuilder(...).build() loads it by the name NotificationDatabse_Impl. The
 * two tables must stay exactly as RoomDao_Impl reads and writes them; the identity hash is the MD5
 * of the two CREATE TABLE statements, so a change to either needs a new hash and a new version.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDatabse_Impl extends NotificationDatabse {
  // volatile so that the unlocked first check in roomDao sees a reference another thread has fully
  // set, and never a half-built one.
  private volatile RoomDao _roomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version and must equal version = 1 on
    // NotificationDatabse. RoomOpenHelper compares the hash stored in the file with the two
    // strings passed at the end of this call before it lets the database be used.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only when the file is new, or after a destructive rebuild has dropped the tables.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each column name must match a NotificationModel field and the entry for it in
        // onValidateSchema. AUTOINCREMENT gives a fresh key to a row inserted with id 0, so a
        // newly built reminder never replaces a saved one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remainderSetDays` TEXT, `remainderSetDate` TEXT, `notificationId` TEXT, `notificationTitle` TEXT, `notificationDesc` TEXT, `notificationVenue` TEXT, `notificationToDate` TEXT, `notificationFromDate` TEXT, `notificationImgUrl` TEXT)");
        // sl_no, not the server's id, is the key here, so the same article id may appear in
        // several rows. status, isConference and isConnectedToInternet are NOT NULL and must stay
        // marked that way in the validation below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_news_table` (`sl_no` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `heading` TEXT, `mobileHeading` TEXT, `mobileHeadingUrl` TEXT, `youtubeUrl` TEXT, `youtubeMobileUrl` TEXT, `url` TEXT, `urlName` TEXT, `desc` TEXT, `status` INTEGER NOT NULL, `date` TEXT, `updatedDate` TEXT, `datePublished` TEXT, `photo` TEXT, `video` TEXT, `venue` TEXT, `CFrom` TEXT, `CTo` TEXT, `seoLink` TEXT, `audio` TEXT, `AFrom` TEXT, `ATo` TEXT, `CaFrom` TEXT, `CaTo` TEXT, `isConference` INTEGER NOT NULL, `isConnectedToInternet` INTEGER NOT NULL)");
        // Room keeps the schema hash in this table; it is created last, after the tables it
        // describes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 leaves a single row, however often this runs. The
        // hash stored here must equal the strings passed to RoomOpenHelper, or the file is refused
        // on its next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8732a4aca167d4b160e3103b085907c')");
      }

      // Used when Room may rebuild the file from scratch; both tables and all their rows are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `notification_table`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_news_table`");
        // mCallbacks is null when the builder registered no callbacks; NotificationDatabse
        // registers none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks hear of the rebuild only after both tables are gone.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables, so callbacks see the tables already in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set first; queries and the invalidation tracker both work through it.
        mDatabase = _db;
        // Sets up the tracker on this connection before any callback or DAO query can write.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops the triggers that keep FTS tables in sync; with only these two plain tables there
        // are none to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Neither table needs any work after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table read back from the file must have the columns below, with the same type,
        // NOT NULL flag and key position; anything else is reported as an invalid schema.
        final HashMap<String, TableInfo.Column> _columnsNotificationTable = new HashMap<String, TableInfo.Column>(10);
        // The arguments are name, type, NOT NULL, position in the primary key and default value.
        // Position 1 makes id the only key column, and the true matches its NOT NULL.
        _columnsNotificationTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("remainderSetDays", new TableInfo.Column("remainderSetDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("remainderSetDate", new TableInfo.Column("remainderSetDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationId", new TableInfo.Column("notificationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationTitle", new TableInfo.Column("notificationTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationDesc", new TableInfo.Column("notificationDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationVenue", new TableInfo.Column("notificationVenue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationToDate", new TableInfo.Column("notificationToDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationFromDate", new TableInfo.Column("notificationFromDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationImgUrl", new TableInfo.Column("notificationImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so a foreign key or an index found in the file would make it fail
        // the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationTable = new TableInfo("notification_table", _columnsNotificationTable, _foreignKeysNotificationTable, _indicesNotificationTable);
        // Reads the table's real columns, keys and indices back from the file; equals then
        // compares them, field by field, with the expected set.
        final TableInfo _existingNotificationTable = TableInfo.read(_db, "notification_table");
        if (! _infoNotificationTable.equals(_existingNotificationTable)) {
          // A false result makes RoomOpenHelper throw an IllegalStateException carrying this text,
          // so opening the file stops with the expected and found schemas side by side.
          return new RoomOpenHelper.ValidationResult(false, "notification_table(app.com.docsvalley.room.NotificationModel).\n"
                  + " Expected:\n" + _infoNotificationTable + "\n"
                  + " Found:\n" + _existingNotificationTable);
        }
        // 27 is the number of columns in offline_news_table, the sl_no key included.
        final HashMap<String, TableInfo.Column> _columnsOfflineNewsTable = new HashMap<String, TableInfo.Column>(27);
        _columnsOfflineNewsTable.put("sl_no", new TableInfo.Column("sl_no", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("heading", new TableInfo.Column("heading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("mobileHeading", new TableInfo.Column("mobileHeading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("mobileHeadingUrl", new TableInfo.Column("mobileHeadingUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("youtubeUrl", new TableInfo.Column("youtubeUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("youtubeMobileUrl", new TableInfo.Column("youtubeMobileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("urlName", new TableInfo.Column("urlName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The three INTEGER NOT NULL columns here (status, isConference, isConnectedToInternet)
        // must keep true as their second flag, to match the CREATE statement.
        _columnsOfflineNewsTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("updatedDate", new TableInfo.Column("updatedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("datePublished", new TableInfo.Column("datePublished", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("venue", new TableInfo.Column("venue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("CFrom", new TableInfo.Column("CFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("CTo", new TableInfo.Column("CTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("seoLink", new TableInfo.Column("seoLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("AFrom", new TableInfo.Column("AFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("ATo", new TableInfo.Column("ATo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("CaFrom", new TableInfo.Column("CaFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("CaTo", new TableInfo.Column("CaTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("isConference", new TableInfo.Column("isConference", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineNewsTable.put("isConnectedToInternet", new TableInfo.Column("isConnectedToInternet", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineNewsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineNewsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineNewsTable = new TableInfo("offline_news_table", _columnsOfflineNewsTable, _foreignKeysOfflineNewsTable, _indicesOfflineNewsTable);
        // Same check for the feed table; it runs only after notification_table has passed.
        final TableInfo _existingOfflineNewsTable = TableInfo.read(_db, "offline_news_table");
        if (! _infoOfflineNewsTable.equals(_existingOfflineNewsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_news_table(app.com.docsvalley.model.NewsElement).\n"
                  + " Expected:\n" + _infoOfflineNewsTable + "\n"
                  + " Found:\n" + _existingOfflineNewsTable);
        }
        // Both tables matched, so the file may be used.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f8732a4aca167d4b160e3103b085907c", "f8732a4aca167d4b160e3103b085907c");
    // configuration.name is the file name given to Room.databaseBuilder in NotificationDatabse,
    // and the callback ties the file's lifecycle to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder; NotificationDatabse sets none, so Room's default SQLite
    // helper is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two table names can be observed; a write to either tells every observer watching
    // it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notification_table","offline_news_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, like every other query.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `notification_table`");
      _db.execSQL("DELETE FROM `offline_news_table`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even if a DELETE throws; it is rolled back when
      // setTransactionSuccessful was not reached.
      super.endTransaction();
      // Writes pending log pages into the main file, so that VACUUM can then shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RoomDao roomDao() {
    // Created on first use and then shared; the double check keeps two threads from building two.
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          // The DAO takes this database, so all its queries run on the same open helper and
          // tracker.
          _roomDao = new RoomDao_Impl(this);
        }
        return _roomDao;
      }
    }
  }
}
