/*
 * Robolectric tests of sending a submission and of the resend worker, against the local FormSheet
 * server, whose file of rows shows what arrived. networks() sets which connections the app sees,
 * and transmit() drives TransmitActivity to its confirmation. runWorker() runs TransmitWorker
 * once. The cases cover the online check, a direct send, and keeping entries with one unique
 * resend job when offline or refused. They also cover the worker sending, retrying, counting
 * attempts and dropping an entry.
 */
package com.example.acuarios

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class SendTest {
    // Its clock drives the screens' frames, so the endless progress animation doesn't hold the main looper.
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<GlobalApplication>()
    /**
     * One server process per test instance: setUp points the app at its accepting path, and
     * stopStub clears that setting and ends the process.
     */
    private val stub = FormSheetStub()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        stub.pointAppAt()
    }

    @After
    fun stopStub() = stub.close()

    /** Leaves up one network per entry, each with the given transport, or with no capabilities for null. */
    private fun networks(vararg transports: Int?) {
        // All networks are cleared first, so each call replaces the previous set, with ids from 1.
        // Every network reports connected Wi-Fi in NetworkInfo, so only the capabilities tell them
        // apart.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.clearAllNetworks()
        transports.forEachIndexed { i, transport ->
            val network = ShadowNetwork.newInstance(i + 1)
            connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            connectivity.setNetworkCapabilities(network, transport?.let {
                ShadowNetworkCapabilities.newInstance().also { caps -> shadowOf(caps).addTransportType(it) }
            })
        }
    }

    /** Starts TransmitActivity with [json], waits for the confirmation that it opens, then recreates it. */
    private fun transmit(json: String): String {
        val intent = Intent(app, TransmitActivity::class.java).putExtra("formJson", json)
        val controller = Robolectric.buildActivity(TransmitActivity::class.java, intent).setup()
        // Pumps the main looper until the send finishes and the confirmation intent is started.
        val confirmation = await { shadowOf(controller.get()).nextStartedActivity }
        assertEquals(ConfirmationActivity::class.java.name, confirmation.component?.className)
        // Recreating must neither send again nor open another confirmation. The sleep and idle
        // give the new instance time to post anything it started before the check.
        controller.recreate()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("recreation opened another confirmation", shadowOf(controller.get()).nextStartedActivity)
        return confirmation.getStringExtra("confirmationMessage")!!
    }

    private fun storedPayloads() = offMain { openDatabase().entryDao().getAll() }.map { it.payload }

    /**
     * The worker runs on the same single background thread as offMain, so DAO calls and worker
     * runs never overlap.
     */
    private fun runWorker() = TestWorkerBuilder.from(app, TransmitWorker::class.java, background)
        .build().startWork().get()

    @Test
    fun isOnlineSkipsANetworkWithoutCapabilities() {
        // The first network has no capabilities and is skipped, and the Wi-Fi one makes the device
        // online; with only the bare network it is offline.
        networks(null, NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(AcuariosCommon.isOnline(app))
        networks(null)
        assertFalse(AcuariosCommon.isOnline(app))
    }

    @Test
    fun sendsTheSubmissionOnceAndConfirms() {
        networks(NetworkCapabilities.TRANSPORT_WIFI)
        val json = """{"modulo":"1","observaciones":"limpio"}"""
        assertEquals("Tu envío se ha cargado correctamente", transmit(json))
        // Exactly one row arrived, and nothing was left queued.
        assertEquals(listOf(json), stub.rows())
        assertEquals(emptyList<String>(), storedPayloads())
    }

    @Test
    fun keepsTheSubmissionWhenItCannotBeSentAndSchedulesTheResend() {
        val offline = "El dispositivo está sin conexión.\nHemos almacenado su envío para su posterior transmisión"
        // No networks at all, so the device is offline.
        networks()
        assertEquals(offline, transmit("""{"modulo":"2"}"""))
        networks(NetworkCapabilities.TRANSPORT_WIFI)
        // The server answers 404 for any path but its own, so this send fails while online.
        stub.pointAppAt("/refused")
        assertEquals(offline, transmit("""{"modulo":"3"}"""))

        assertEquals(emptyList<String>(), stub.rows())
        assertEquals(listOf("""{"modulo":"2"}""", """{"modulo":"3"}"""), storedPayloads())
        // Both failures use the unique work name "transmitEntries" and leave one enqueued job,
        // which waits for a connected network.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("transmitEntries").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(1, work.size)
        assertEquals(NetworkType.CONNECTED, work[0].constraints.requiredNetworkType)
    }

    @Test
    fun workerSendsEachKeptEntryAndEmptiesTheQueue() {
        offMain { openDatabase().entryDao().insertAll(Entry("""{"modulo":"4"}"""), Entry("""{"modulo":"5"}""")) }
        // Success only when every kept entry was sent and removed.
        assertEquals(Result.success(), runWorker())
        assertEquals(listOf("""{"modulo":"4"}""", """{"modulo":"5"}"""), stub.rows())
        assertEquals(emptyList<String>(), storedPayloads())
    }

    @Test
    fun workerRetriesWhileAFailedEntryStaysKeptBesideASentOne() {
        // The stand-in refuses an empty body, so only the second entry is sent.
        offMain { openDatabase().entryDao().insertAll(Entry(""), Entry("""{"modulo":"7"}""")) }
        // The server answers 400 to the empty body, so the worker asks for a retry. It deletes the
        // sent entry and keeps the failed one.
        assertEquals(Result.retry(), runWorker())
        assertEquals(listOf("""{"modulo":"7"}"""), stub.rows())
        assertEquals(listOf(""), storedPayloads())
    }

    @Test
    fun workerCountsFailedTriesAndDropsTheEntryAtFive() {
        stub.pointAppAt("/refused")
        val dao = openDatabase().entryDao()
        offMain { dao.insertAll(Entry("""{"modulo":"6"}""")) }
        // Each refused run raises transmitAttempts by one, so after run n it reads n.
        for (attempts in 1..5) {
            assertEquals(Result.retry(), runWorker())
            assertEquals(attempts, offMain { dao.getOne() }!!.transmitAttempts)
        }
        // The sixth run finds the count at 5 and removes the entry without a new try, still
        // returning retry.
        assertEquals(Result.retry(), runWorker())
        assertEquals(emptyList<String>(), storedPayloads())
        assertEquals(emptyList<String>(), stub.rows())
    }
}
