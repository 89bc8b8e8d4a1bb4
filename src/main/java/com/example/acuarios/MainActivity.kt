package com.example.acuarios

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.work.WorkManager

class MainActivity : ComponentActivity() {

    @ExperimentalComposeUiApi
    @ExperimentalAnimationApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observer is tied to this activity's lifecycle and is removed when the activity is
        // destroyed.
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("transmitEntries").observe(this) {
            Log.d("MainActivity", it.toString())
        }
        // This returns a future, so the log shows that object rather than the list of work infos.
        val info = WorkManager.getInstance(this).getWorkInfosForUniqueWork("transmitEntries")
        Log.d("MainActivity", "info length: $info")

        setContent {
            MainScreen()
        }
    }
}
