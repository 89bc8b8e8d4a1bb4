/*
 * Sends a form payload right away. On any status other than SUCCESS, it stores the payload in Room
 * and schedules a background worker to retry once a network is connected. The outcome reaches the
 * UI as a Spanish confirmation string through eventsFlow. The ViewModel builds its own database
 * instance and closes it in onCleared. The worker opens another instance on the same file, and
 * both enable multi-instance invalidation.
 */
package com.example.acuarios

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class TransmitViewModel(
    private val transmitService: TransmitService
) : ViewModel() {
    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills.
     * receiveAsFlow hands each message to only one collector.
     */
    private val eventChannel = Channel<String>(Channel.BUFFERED)
    val eventsFlow: Flow<String> = eventChannel.receiveAsFlow()
    private val db = Room.databaseBuilder(
        GlobalApplication.appContext,
        AppDatabase::class.java, "database-name"
    ).enableMultiInstanceInvalidation()
        .build()
    private val entryDao = db.entryDao()

    // This function transmits data where online and stores it otherwise
    fun transmit(jsonBody: String) {
        val tag = "TransmitViewModel"
        viewModelScope.launch {
            val transmissionStatus = transmitService.makeFormRequest(jsonBody)
            var confirmationMessage = "Tu envío se ha cargado correctamente"
            when (transmissionStatus) {
                TransmissionStatus.SUCCESS -> Log.d(tag, "Transmission successful")
                else -> {
                    // insertEntry suspends until the row is written, so the row exists before the
                    // worker is enqueued.
                    transmitService.insertEntry(jsonBody, entryDao)
                    val constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()

                    val request = OneTimeWorkRequestBuilder<TransmitWorker>()
                        .setConstraints(constraints)
                        .build()

                    // REPLACE cancels any pending transmitEntries request and queues this one.
                    // Since the worker reads every row, entries from earlier failures are still
                    // sent.
                    WorkManager
                        .getInstance(GlobalApplication.appContext)
                        .enqueueUniqueWork(
                            "transmitEntries",
                            ExistingWorkPolicy.REPLACE,
                            request
                        )
                    confirmationMessage = "El dispositivo está sin conexión.\nHemos almacenado su envío para su posterior transmisión"
                }
            }
            eventChannel.send(confirmationMessage)
        }
    }

    fun logAllEntries() {
        viewModelScope.launch {
            transmitService.logAllEntries(entryDao)
        }
    }

    override fun onCleared() {
        db.close()
    }
}

class TransmitViewModelFactory(private val transmitService: TransmitService) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TransmitViewModel(transmitService) as T
}
