package com.example.acuarios

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.ExperimentalComposeUiApi

class ConfirmationActivity : ComponentActivity() {
    @ExperimentalComposeUiApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the extra TransmitActivity puts. If the extra is missing, the
        // fallback text is shown instead of failing.
        val confirmationMessage = this.intent.extras?.getString("confirmationMessage") ?:
            "Error: No confirmationMessage pasado a la actividad. Por favor notifique a Marta o Luis"

        setContent {
            ConfirmationContent(this, confirmationMessage)
        }
    }
}
