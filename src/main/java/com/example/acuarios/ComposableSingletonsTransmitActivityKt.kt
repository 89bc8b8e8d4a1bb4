/*
 * Stores reusable composable lambdas for the transmit screen: a fixed error message for missing
 * form data, and a progress indicator built up in layers, where each lambda passes the previous
 * one as its content.
 */
package com.example.acuarios

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.acuarios.ui.theme.AcuariosTheme

internal object ComposableSingletonsTransmitActivityKt {
  val formDataMissingError: @Composable () -> Unit = {
      ErrorScreen(message = "No recibió los datos del formulario")
  }
  val progress: @Composable () -> Unit = {
      Progress()
  }
  /**
   * Fills the screen with the theme's background color under progress.
   */
  val progressSurface: @Composable () -> Unit = {
      Surface(modifier=Modifier.fillMaxSize(), color=MaterialTheme.colorScheme.background, content=progress)
  }
  /**
   * Outermost layer is the theme, then a full-size background Surface (progressSurface), then
   * Progress.
   */
  val themedProgress: @Composable () -> Unit = {
      AcuariosTheme(content=progressSurface)
  }
}
