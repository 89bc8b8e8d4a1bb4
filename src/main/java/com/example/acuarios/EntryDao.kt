package com.example.acuarios

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EntryDao {
    @Query("SELECT * FROM entry")
    fun getAll(): List<Entry>

    /**
     * There is no ORDER BY, so which row comes back is not fixed. Null when the table is empty.
     */
    @Query("SELECT * FROM entry LIMIT 1")
    fun getOne(): Entry?

    /**
     * Ids with no matching row are simply absent from the result.
     */
    @Query("SELECT * FROM entry WHERE eid IN (:entryIds)")
    fun loadAllByIds(entryIds: IntArray): List<Entry>

    @Insert
    fun insertAll(vararg entries: Entry)

    @Delete
    fun delete(entry: Entry)
}
