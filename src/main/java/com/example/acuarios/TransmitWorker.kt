/*
 * Drains the stored entries. It reads every row, tries each payload once with a one-second pause
 * after each, and deletes the ones that succeed. An entry that fails with five or more counted
 * attempts is deleted. Any other failed entry is rewritten with its count raised by one. The
 * returned Result tells WorkManager whether to run the job again.
 */
package com.example.acuarios

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.work.Worker
import androidx.work.WorkerParameters

class TransmitWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): Result {
        val db = Room.databaseBuilder(
            applicationContext,
            AppDatabase::class.java, "database-name"
        ).enableMultiInstanceInvalidation()
            .build()
        val entryDao = db.entryDao()
        val unsuccessfulEntries = entryDao.getAll()
        // Stays retry unless at least one entry succeeds and none is kept for another try; an empty
        // table also yields retry.
        var result = Result.retry()
        var keptForRetry = false

        for (entry in unsuccessfulEntries) {
            val status = AcuariosCommon.transmitEntry(entry.payload)
            if (status != TransmissionStatus.SUCCESS) {
                Log.e("TransmitWorker", "Failed to transmit ${entry.payload}")
                // For example, a row at 4 attempts that fails is rewritten as 5, and its next
                // failure deletes it.
                if (entry.transmitAttempts >= 5) {
                    Log.e("TransmitWorker", "transmitAttempts >= 5, deleting")
                    entryDao.delete(entry)
                } else {
                    // Stored again under its own eid with one more failed try counted
                    db.runInTransaction {
                        entryDao.delete(entry)
                        entryDao.insertAll(Entry(entry.payload, entry.transmitAttempts + 1).also { it.eid = entry.eid })
                    }
                    keptForRetry = true
                }
            } else {
                Log.d("TransmitWorker", "Successful transmission")
                result = Result.success()
                entryDao.delete(entry)
            }

            Thread.sleep(1000)
        }
        db.close()
        // A deleted entry does not force a retry, so one success plus one dropped entry returns
        // success.
        return if (keptForRetry) Result.retry() else result
    }
}
