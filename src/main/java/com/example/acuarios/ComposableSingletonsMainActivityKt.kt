/*
 * Stores one composable lambda that just calls MainContent, for passing as content.
 */
package com.example.acuarios

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMainActivityKt {
  val mainContent: @Composable () -> Unit = {
      MainContent()
  }
}
