/*
 * Keeps one composable lambda, built once, that draws the "Nuevo Módulo" label in headlineLarge
 * style.
 */
package com.example.acuarios

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsConfirmationActivityKt {
  /**
   * The RowScope receiver fits Row-scoped content slots.
   */
  val newFormButtonText: @Composable RowScope.() -> Unit =
      {
        Text(
            "Nuevo Módulo",
            style = MaterialTheme.typography.headlineLarge
        )
      }
}
