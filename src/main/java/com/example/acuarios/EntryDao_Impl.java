/*
 * Stores and reads Entry rows through Room for the EntryDao interface. insertAll and delete each
 * run in their own transaction and hand entries to statement adapters that bind Entry fields to
 * SQL parameters. getAll, getOne and loadAllByIds run SELECT queries and rebuild Entry objects row
 * by row from the cursor. All methods share the one RoomDatabase, and each checks
 * assertNotSuspendingTransaction before using it. Queries and cursors are released and closed in
 * finally blocks, so they are freed even when reading a row throws.
 */
package com.example.acuarios;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryDao_Impl implements EntryDao
{
  private final RoomDatabase __db;
  
  private final EntityDeletionOrUpdateAdapter<Entry> __deletionAdapterOfEntry;
  
  private final EntityInsertionAdapter<Entry> __insertionAdapterOfEntry;
  
  public EntryDao_Impl(RoomDatabase database)
  {
    this.__db = database;
    // Parameter indexes 1 to 3 follow the column order in createQuery; a null payload or eid binds
    // SQL NULL instead of calling bindString or bindLong.
    this.__insertionAdapterOfEntry = new EntityInsertionAdapter<Entry>(database) {
        public void bind(SupportSQLiteStatement statement, Entry value) {
          if (value.getPayload() == null) {
            statement.bindNull(1);
          } else {
            statement.bindString(1, value.getPayload());
          } 
          statement.bindLong(2, value.getTransmitAttempts());
          if (value.getEid() == null) {
            statement.bindNull(3);
          } else {
            statement.bindLong(3, value.getEid());
          } 
        }
        
        public String createQuery() {
          // INSERT OR ABORT makes a constraint conflict fail the statement rather than replace the
          // existing row; inside insertAll the exception skips setTransactionSuccessful, so the
          // batch is rolled back.
          return "INSERT OR ABORT INTO `Entry` (`payload`,`transmit_attempts`,`eid`) VALUES (?,?,?)";
        }
      };
    // Rows are matched on eid alone; an entry whose eid is null binds NULL, and `eid = NULL`
    // matches no row in SQL, so nothing is deleted.
    this.__deletionAdapterOfEntry = new EntityDeletionOrUpdateAdapter<Entry>(database) {
        public void bind(SupportSQLiteStatement statement, Entry value) {
          if (value.getEid() == null) {
            statement.bindNull(1);
          } else {
            statement.bindLong(1, value.getEid());
          } 
        }
        
        public String createQuery() {
          return "DELETE FROM `Entry` WHERE `eid` = ?";
        }
      };
  }
  
  /**
   * No type converters are needed, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
  
  /**
   * The delete is committed only if handle returns normally; if it throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the change back.
   */
  public void delete(Entry entry) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfEntry.handle(entry);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  public List<Entry> getAll() {
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM entry", 0);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
    try {
      int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
      int attemptsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transmit_attempts");
      int eidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eid");
      // Capacity is set to the cursor's row count, so the list does not need to grow while rows
      // are added.
      ArrayList<Entry> entries = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        String payload;
        if (cursor.isNull(payloadIndex)) {
          payload = null;
        } else {
          payload = cursor.getString(payloadIndex);
        } 
        // The constructor takes only payload and attempts, so eid is read separately and set
        // afterwards.
        Entry entry = new Entry(payload, cursor.getInt(attemptsIndex));
        Integer eid;
        if (cursor.isNull(eidIndex)) {
          eid = null;
        } else {
          eid = cursor.getInt(eidIndex);
        } 
        entry.setEid(eid);
        entries.add(entry);
      } 
      return entries;
    } finally {
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  public Entry getOne() {
    Entry entry;
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM entry LIMIT 1", 0);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
    try {
      int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
      int attemptsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transmit_attempts");
      int eidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eid");
      // On an empty table moveToFirst is false and the method returns null instead of throwing, so
      // callers must check for null.
      if (cursor.moveToFirst()) {
        String payload = cursor.isNull(payloadIndex) ? null : cursor.getString(payloadIndex);
        entry = new Entry(payload, cursor.getInt(attemptsIndex));
        Integer eid = null;
        if (!cursor.isNull(eidIndex))
          eid = cursor.getInt(eidIndex); 
        entry.setEid(eid);
      } else {
        entry = null;
      } 
      return entry;
    } finally {
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  /**
   * Builds one placeholder per id and binds ids from index 1. For example, {4, 9} gives "IN (?,?)"
   * with 4 bound at 1 and 9 at 2. Ids with no matching row are skipped, and a repeated id still
   * returns its row once.
   */
  public List<Entry> loadAllByIds(int[] entryIds) {
    StringBuilder stringBuilder = StringUtil.newStringBuilder();
    stringBuilder.append("SELECT * FROM entry WHERE eid IN (");
    int count = entryIds.length;
    StringUtil.appendPlaceholders(stringBuilder, count);
    stringBuilder.append(")");
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(stringBuilder.toString(), count);
    int argIndex = 1;
    for (int id : entryIds) {
      roomSQLiteQuery.bindLong(argIndex, id);
      argIndex++;
    } 
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
    try {
      int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
      int attemptsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transmit_attempts");
      int eidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eid");
      ArrayList<Entry> entries = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        String payload;
        if (cursor.isNull(payloadIndex)) {
          payload = null;
        } else {
          payload = cursor.getString(payloadIndex);
        } 
        Entry entry = new Entry(payload, cursor.getInt(attemptsIndex));
        Integer eid;
        if (cursor.isNull(eidIndex)) {
          eid = null;
        } else {
          eid = cursor.getInt(eidIndex);
        } 
        entry.setEid(eid);
        entries.add(entry);
      } 
      return entries;
    } finally {
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  /**
   * All given entries are inserted in one transaction, so either every row is stored or none is.
   */
  public void insertAll(Entry... entries) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfEntry.insert(entries);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    } 
  }
}
