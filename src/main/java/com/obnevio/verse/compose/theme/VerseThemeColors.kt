/*
 * Colors for the screens, taken from VerseColorPalette. The three vals read the palette once, when
 * this file's class is loaded, while each function reads it again on every call.
 */
package com.obnevio.verse.compose.theme

import androidx.compose.ui.graphics.Color

val VersePrimaryColor: Color = VerseColorPalette.primary

val DestructiveColor: Color = VerseColorPalette.error

val onBackground: Color = VerseColorPalette.onBackground

fun dialogBorderColor(): Color = VerseColorPalette.shade7

fun disabledTextColor(): Color = VerseColorPalette.shade6

fun dividerColor(): Color = VerseColorPalette.shade7

fun highlightTextColor(): Color = VerseColorPalette.shade9

fun secondaryTextColor(): Color = VerseColorPalette.shade8
