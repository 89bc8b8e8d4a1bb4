package com.example.acuarios

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Generated equals and hashCode ignore eid, because it is declared outside the constructor.
 */
@Entity
data class Entry(
        val payload: String,

        @ColumnInfo(name = "transmit_attempts")
        val transmitAttempts: Int = 0
) {
    // Nullable so Room can auto-generate the id on insert
    @PrimaryKey(autoGenerate = true)
    var eid: Int? = null
}
