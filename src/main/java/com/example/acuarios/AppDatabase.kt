/*
 * Room database of Entry rows, schema version 1, reached through entryDao.
 */
package com.example.acuarios

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Entry::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun entryDao(): EntryDao
}
