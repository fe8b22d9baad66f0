/*
 * Holds the shared composable content for the welcome screen's button: centered 16sp, W500 text in
 * the palette's primary color, taken from the start-up button string resource. As a field of an
 * object, a single lambda instance is shared by every caller.
 */
package com.obnevio.verse.startup.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette

internal object WelComeScreenSingletons {
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.start_up_button_text),
            color = VerseColorPalette.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center
        )
    }
}
