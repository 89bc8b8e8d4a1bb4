package com.example.acuarios

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.acuarios.ui.theme.AcuariosTheme

internal object ComposableSingletonsTransmitActivityKt {
  /**
   * Takes no inputs, so one shared instance serves every call.
   */
  val lambda1: @Composable () -> Unit = {
      ErrorScreen(message = "No recibió los datos del formulario")
  }
  val lambda2: @Composable () -> Unit = {
      Progress()
  }
  val lambda3: @Composable () -> Unit = {
      Surface(modifier=Modifier.fillMaxSize(), color=MaterialTheme.colorScheme.background, content=ComposableSingletonsTransmitActivityKt.lambda2)
  }
  /**
   * Outermost layer is the theme, then a full-size background Surface (lambda3), then Progress
   * (lambda2).
   */
  val lambda4: @Composable () -> Unit = {
      AcuariosTheme(content=ComposableSingletonsTransmitActivityKt.lambda3)
  }
}
