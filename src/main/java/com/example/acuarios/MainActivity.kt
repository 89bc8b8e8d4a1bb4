/*
 * Hosts the form screen: onCreate logs each change to the unique work named transmitEntries, then
 * shows MainScreen in the app theme. MainContent puts a JavaScript-enabled WebView on the bundled
 * form.html asset, exposes WebAppInterface to page script as Android, and stores each finished
 * page's query string in MainViewModel, whose saved state restores it when the view is rebuilt.
 */
package com.example.acuarios

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.work.WorkManager
import com.example.acuarios.ui.theme.AcuariosTheme

class MainActivity : ComponentActivity() {

    @ExperimentalComposeUiApi
    @ExperimentalAnimationApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observer is bound to this activity's lifecycle, so it is removed when the activity
        // is destroyed.
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("transmitEntries").observe(this) {
            Log.d("MainActivity", it.toString())
        }
        val info = WorkManager.getInstance(this).getWorkInfosForUniqueWork("transmitEntries")
        Log.d("MainActivity", "info length: $info")

        setContent {
            MainScreen()
        }
    }
}

@Composable
fun MainScreen() {
    AcuariosTheme(content = ComposableSingletonsMainActivityKt.mainContent)
}

/**
 * The form page, with the query of the last page that finished loading, so the form comes back
 * with it when the activity is recreated.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun MainContent(mainViewModel: MainViewModel = viewModel()) {
    // Seeding an empty string on first use stops the view model getter from casting an absent
    // value to String, which would throw.
    if (!mainViewModel.state.contains("webFormParams")) mainViewModel.webFormParams = ""
    AndroidView(factory = { context ->
        WebView(context).apply {
            id = R.id.form_webview
            settings.javaScriptEnabled = true
            addJavascriptInterface(WebAppInterface(context), "Android")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    mainViewModel.webFormParams = Uri.parse(url).query ?: ""
                }
            }
            // An empty saved query leaves a trailing question mark with no parameters.
            loadUrl("file:///android_asset/form.html?" + mainViewModel.webFormParams)
        }
    })
}
