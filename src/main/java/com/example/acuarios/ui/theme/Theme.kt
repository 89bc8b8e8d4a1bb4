/*
 * Wraps content in a Material 3 light color scheme whose primary, secondary and tertiary colors
 * come from app color resources; the other roles keep lightColorScheme defaults.
 */
package com.example.acuarios.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.example.acuarios.R

@Composable
fun AcuariosTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = colorResource(R.color.purple_500),
            secondary = colorResource(R.color.teal_200),
            tertiary = colorResource(R.color.teal_700)
        ),
        content = content
    )
}
