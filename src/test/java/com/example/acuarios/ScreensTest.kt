/*
 * Robolectric tests of the screens: the form WebView in MainActivity, TransmitActivity started
 * without data, and ConfirmationActivity with and without its message. The form test calls the
 * JavaScript bridge named "Android" with a JSON string. It checks that the string reaches
 * TransmitActivity as the "formJson" extra, and that the page's query string survives recreation.
 * The empty compose rule finds Compose content in activities the tests launch themselves.
 */
package com.example.acuarios

import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<GlobalApplication>()

    @Before
    fun startWorkManager() {
        // Puts a test WorkManager in place before each test, so any work a screen schedules has no
        // real scheduler behind it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    @Test
    fun formPageSubmitsThroughTheBridgeAndKeepsItsParams() {
        assertEquals(app, GlobalApplication.appContext)
        assertEquals("Acuarios", app.getString(R.string.app_name))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var webView = controller.get().findViewById<WebView>(R.id.form_webview)!!
        assertTrue(webView.settings.javaScriptEnabled)
        // The first load has an empty query string: a trailing "?" with no parameters.
        assertEquals("file:///android_asset/form.html?", shadowOf(webView).lastLoadedUrl)

        val json = """{"modulo":"3","fecha":"2026-12-17","observaciones":"ok"}"""
        (shadowOf(webView).getJavascriptInterface("Android") as WebAppInterface).transmitData(json)
        // nextStartedActivity removes the intent it returns, so a later read sees only newer
        // starts.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(TransmitActivity::class.java.name, started.component?.className)
        assertEquals(json, started.getStringExtra("formJson"))

        // Reports the page as finished at a URL carrying modulo=3. After recreation, the new
        // activity must load that same URL.
        shadowOf(webView).webViewClient.onPageFinished(webView, "file:///android_asset/form.html?modulo=3")
        controller.recreate()
        webView = controller.get().findViewById(R.id.form_webview)!!
        assertEquals("file:///android_asset/form.html?modulo=3", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun transmitWithoutFormDataShowsTheErrorAndSendsNothing() {
        ActivityScenario.launch(TransmitActivity::class.java).use { scenario ->
            compose.onNodeWithText("No JSON recibido", substring = true).assertExists()
            // Null means no activity was started, so nothing went on to a confirmation.
            scenario.onActivity { activity -> assertNull(shadowOf(activity).nextStartedActivity) }
        }
        // Nor was any entry stored in the queue.
        assertEquals(emptyList<Entry>(), offMain { openDatabase().entryDao().getAll() })
    }

    @Test
    fun confirmationShowsItsMessageAndStartsANewForm() {
        val intent = Intent(app, ConfirmationActivity::class.java).putExtra("confirmationMessage", "Recibido")
        ActivityScenario.launch<ConfirmationActivity>(intent).use { scenario ->
            compose.onNodeWithText("Recibido").assertExists()
            compose.onNodeWithText("Nuevo Módulo").performClick()
            scenario.onActivity { activity ->
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(MainActivity::class.java.name, started.component?.className)
                // Masking with and lets other flags be set too; only CLEAR_TASK has to be present.
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
        // Launched without the extra, the screen must show the error text instead.
        ActivityScenario.launch(ConfirmationActivity::class.java).use {
            compose.onNodeWithText("Error: No confirmationMessage", substring = true).assertExists()
        }
    }
}
