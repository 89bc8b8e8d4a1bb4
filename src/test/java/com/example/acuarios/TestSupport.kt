package com.example.acuarios

import android.os.Looper
import androidx.room.Room
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The stored-entries database, built as the app builds it. */
fun openDatabase(): AppDatabase = Room.databaseBuilder(
    GlobalApplication.appContext, AppDatabase::class.java, "database-name"
).enableMultiInstanceInvalidation().build()

/** One thread off the main thread, where Room allows queries. */
val background: ExecutorService = Executors.newSingleThreadExecutor()

fun <T> offMain(block: () -> T): T = background.submit(block).get()

/** Runs the main looper until [check] gives a value. */
fun <T : Any> await(check: () -> T?): T {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        check()?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

/** The stand-in from stubs/ for the form-sheet endpoint, started on a free port of this machine. */
class FormSheetStub : AutoCloseable {
    private val sheet = File.createTempFile("sheet", ".txt")
    private val process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path, "stubs/FormSheet.java", "0", sheet.path
    ).redirectErrorStream(true).start()
    private val port = process.inputStream.bufferedReader().readLine().substringAfter("port ").substringBefore(",")

    /** Points the app's setting at [path] of the stand-in. */
    fun pointAppAt(path: String = "/macros/s/YOUR_DEPLOYMENT_ID/exec") {
        System.setProperty("acuarios.formUrl", "http://127.0.0.1:$port$path")
    }

    fun rows(): List<String> = sheet.readLines()

    override fun close() {
        System.clearProperty("acuarios.formUrl")
        process.destroy()
    }
}
