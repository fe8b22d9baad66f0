/*
 * Overrides only body1, a regular 12 sp style, and body2, a medium-weight 16 sp style, both in the
 * default font. Every other Material text style keeps its library default.
 */
package com.obnevio.verse.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object VerseTypography {
    val typography = Typography(
        body1 = TextStyle(
            fontWeight = FontWeight.W400,
            fontSize = 12.sp,
            fontFamily = FontFamily.Default
        ),
        body2 = TextStyle(
            fontWeight = FontWeight.W500,
            fontSize = 16.sp,
            fontFamily = FontFamily.Default
        )
    )
}
