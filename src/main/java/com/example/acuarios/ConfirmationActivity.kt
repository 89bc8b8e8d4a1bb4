/*
 * Shows a message taken from the launching intent's confirmationMessage extra, with a button back
 * to a fresh form. onCreate reads the extra and passes it, along with the activity itself, to
 * ConfirmationContent, which lays out the text above the button inside the app theme.
 */
package com.example.acuarios

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import com.example.acuarios.ui.theme.AcuariosTheme

class ConfirmationActivity : ComponentActivity() {
    @ExperimentalComposeUiApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extras bundle and a missing key both fall back to the fixed error text.
        val confirmationMessage = this.intent.extras?.getString("confirmationMessage") ?:
            "Error: No confirmationMessage pasado a la actividad. Por favor notifique a Marta o Luis"

        setContent {
            // The activity is passed in so the button can start MainActivity from it.
            ConfirmationContent(this, confirmationMessage)
        }
    }
}

/**
 * "Nuevo Módulo" starts a new, empty form in a new task, leaving no finished screens behind it.
 */
@Composable
fun ConfirmationContent(activity: Activity, message: String) {
    AcuariosTheme {
        Column {
            Text(message)
            Button(
                onClick = {
                    activity.startActivity(Intent(activity, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                },
                content = ComposableSingletonsConfirmationActivityKt.newFormButtonText
            )
        }
    }
}
