package com.example.acuarios

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.acuarios.ui.theme.AcuariosTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TransmitActivity : ComponentActivity() {
    private var job: Job? = null
    private var transmitViewModel: TransmitViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create the viewmodel to store the transmission parameters (network service, etc), then transmit()
        transmitViewModel = ViewModelProvider(this, TransmitViewModelFactory(TransmitService())).get(TransmitViewModel::class.java)

        val formJson = intent.extras?.getString("formJson")
        // If nothing passed, display error
        if (formJson == null) {
            Log.e("Acuarios", "Did not receive formJson from form activity")
            setContent {
                TransmitFormError("No JSON recibido. O bien use el formulario para entrar los datos, o bien, copie y pegue los datos desde google sheets")
            }
            // Returning early skips transmit, but onStart still subscribes to events.
            return
        }

        // Now we should have clean json data to stuff into the database/service
        Log.d("Acuarios", "formJson not null")
        // Transmit on the first creation only; after recreation the ViewModel carries the send.
        if (savedInstanceState == null) transmitViewModel?.transmit(formJson)

        setContent {
            TransmitFormPlaceholder()
        }
    }

    override fun onStart() {
        super.onStart()

        // Each event opens the confirmation screen with the received message
        job = transmitViewModel?.viewModelScope?.let {
            transmitViewModel?.eventsFlow?.onEach {
                val confirmationIntent = Intent(this, ConfirmationActivity::class.java)
                confirmationIntent.putExtra("confirmationMessage", it)
                ContextCompat.startActivity(this, confirmationIntent, null)
            }?.launchIn(it)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops launching confirmation screens while the activity is not visible.
        job?.cancel()
    }
}

@Composable
fun TransmitFormPlaceholder() {
    ComposableSingletonsTransmitActivityKt.themedProgress()
}

@Composable
fun Progress() {
    CircularProgressIndicator()
}

@Composable
fun TransmitFormError(message: String) {
    AcuariosTheme {
        ErrorScreen(message)
    }
}

@Composable
fun ErrorScreen(message: String) {
    Text(message)
}
