/*
 * Creates, checks and drops the one `Entry` table through RoomOpenHelper hooks, and hands out one
 * shared DAO. Schema version 1 and the identity hash are passed together with the hooks. The
 * invalidation tracker watches `Entry` alone. clearAllTables empties that table inside a
 * transaction and then compacts the file.
 */
package com.example.acuarios;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's implementation of `AppDatabase`, which Room finds by this name. It holds the `Entry` table
 * of version 1; the identity hash is stored in room_master_table and checked on each open.
 */
public final class AppDatabase_Impl extends AppDatabase
{
  /**
   * Set lazily by entryDao; volatile so a DAO created on one thread is fully visible to others
   * reading it without the lock.
   */
  private volatile EntryDao __entryDao;
  
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
        public void createAllTables(SupportSQLiteDatabase db) {
          // eid is an INTEGER PRIMARY KEY without NOT NULL, so an entry inserted with no id gets
          // one assigned, and AUTOINCREMENT keeps ids of deleted rows from being reused; payload
          // and transmit_attempts must always be supplied.
          db.execSQL("CREATE TABLE IF NOT EXISTS `Entry` (`payload` TEXT NOT NULL, `transmit_attempts` INTEGER NOT NULL, `eid` INTEGER PRIMARY KEY AUTOINCREMENT)");
          db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          // INSERT OR REPLACE on a fixed id keeps a single master row even if the tables are
          // created again.
          db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '084c78ed5536fef07e9bd60133869b57')");
        }
        
        // Only `Entry` is dropped; room_master_table stays.
        public void dropAllTables(SupportSQLiteDatabase db) {
          db.execSQL("DROP TABLE IF EXISTS `Entry`");
        }
        
        public void onCreate(SupportSQLiteDatabase db) {}
        
        // Keeps the opened connection in mDatabase and sets up the invalidation tracker on it
        // after each open.
        public void onOpen(SupportSQLiteDatabase db) {
          mDatabase = db;
          internalInitInvalidationTracker(db);
        }
        
        /**
         * The table must hold exactly the columns that `Entry` declares, or opening fails.
         */
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
          // Each column gives its name, SQLite type, not-null flag, position in the primary key (0
          // for none, 1 for eid) and no default value.
          HashMap<String, TableInfo.Column> columns = new HashMap<>(3);
          columns.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("transmit_attempts", new TableInfo.Column("transmit_attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("eid", new TableInfo.Column("eid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
          // The foreign key and index sets are empty, so an `Entry` table that had gained either
          // would also fail the comparison.
          TableInfo expected = new TableInfo("Entry", columns, new HashSet<>(0), new HashSet<>(0));
          TableInfo existing = TableInfo.read(db, "Entry");
          if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, "Entry(com.example.acuarios.Entry).\n Expected:\n" + expected + "\n Found:\n" + existing);
          } 
          return new RoomOpenHelper.ValidationResult(true, null);
        }
      }, "084c78ed5536fef07e9bd60133869b57");
    // The configured factory builds the helper under the configured file name with the callback
    // above.
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(openCallback).build());
  }
  
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "Entry");
  }
  
  public void clearAllTables() {
    assertNotMainThread();
    SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      db.execSQL("DELETE FROM `Entry`");
      setTransactionSuccessful();
    } finally {
      // These steps sit in finally so the transaction ends even if the DELETE throws. A full WAL
      // checkpoint then writes logged pages into the main file. VACUUM runs only when no outer
      // transaction is still open, because SQLite refuses VACUUM inside one.
      endTransaction();
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction())
        db.execSQL("VACUUM"); 
    } 
  }
  
  public EntryDao entryDao() {
    // Double-checked locking: the unlocked read skips the lock once the DAO exists, and the second
    // check under the lock stops two threads that both saw null from making two DAOs.
    if (this.__entryDao == null) {
      synchronized (this) {
        if (this.__entryDao == null)
          this.__entryDao = new EntryDao_Impl(this); 
      } 
    } 
    return this.__entryDao;
  }
}
