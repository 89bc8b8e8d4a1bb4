/*
 * Sends form payloads and stores them locally through suspend functions, and moves the blocking
 * work onto the IO dispatcher. makeFormRequest checks connectivity first and returns NO_NETWORK
 * without trying to send. Otherwise it hands the payload to AcuariosCommon.transmitEntry.
 * insertEntry and logAllEntries use the EntryDao the caller passes in rather than opening a
 * database.
 */
package com.example.acuarios

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransmitService {
    suspend fun makeFormRequest(payload: String) : TransmissionStatus {
        val tag = "TransmitActivity"
        Log.d(tag, "makeFormRequest Invoked")
        val appContext = GlobalApplication.appContext
        // The offline check runs on the caller's dispatcher, and only the send itself moves to IO.
        if (!AcuariosCommon.isOnline(appContext)) {
            Log.d(tag, "No network connection, queueing")
            return TransmissionStatus.NO_NETWORK
        }
        return withContext(Dispatchers.IO) {
            AcuariosCommon.transmitEntry(payload)
        }
    }

    suspend fun insertEntry(jsonBody: String, entryDao: EntryDao) {
        val tag = "TransmitActivity"
        Log.d(tag, "insertEntry Invoked")
        withContext(Dispatchers.IO) {
            entryDao.insertAll(Entry(jsonBody))
        }
    }

    suspend fun logAllEntries(entryDao: EntryDao) {
        val tag = "TransmitActivity"
        Log.d(tag, "logAllEntries invoked")
        withContext(Dispatchers.IO) {
            for (entry in entryDao.getAll()) {
                Log.d("TransmitViewModel", "${entry.eid}, ${entry.transmitAttempts}, ${entry.payload}")
            }
        }
    }
}
