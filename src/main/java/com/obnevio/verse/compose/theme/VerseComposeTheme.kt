/*
 * Wraps content in MaterialTheme using the shared palette, typography and shapes, and picks one of
 * two color sets by darkTheme.
 */
package com.obnevio.verse.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Both sets pass identical palette values. They differ only in isLight and in the Material
 * defaults for the slots left unset, such as surface and onPrimary.
 */
private val darkColors: Colors = darkColors(
    primary = VerseColorPalette.primary,
    primaryVariant = VerseColorPalette.primaryVariant,
    secondary = VerseColorPalette.secondary,
    background = VerseColorPalette.background,
    error = VerseColorPalette.error,
    onBackground = VerseColorPalette.onBackground
)

private val lightColors: Colors = lightColors(
    primary = VerseColorPalette.primary,
    primaryVariant = VerseColorPalette.primaryVariant,
    secondary = VerseColorPalette.secondary,
    background = VerseColorPalette.background,
    error = VerseColorPalette.error,
    onBackground = VerseColorPalette.onBackground
)

/**
 * darkTheme follows the system setting unless the caller passes a value.
 */
@Composable
fun VerseComposeTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(
        colors = if (darkTheme) darkColors else lightColors,
        typography = VerseTypography.typography,
        shapes = VerseShapes.shapes,
        content = content
    )
}
