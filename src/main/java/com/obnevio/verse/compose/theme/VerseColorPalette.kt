/*
 * Holds the app's fixed color values as ARGB constants and exposes them again under many
 * role-based property and function names. The aliases point back to a handful of base colors, so
 * changing one base value recolors every alias that references it.
 */
package com.obnevio.verse.compose.theme

import androidx.compose.ui.graphics.Color

object VerseColorPalette {
    /**
     * Color takes a 0xAARRGGBB long whose top byte is alpha. So 0xFF is opaque, and a value like
     * 0xCC222222 is a partly transparent dark gray.
     */
    val primary = Color(0xFF222222)
    val primaryVariant = Color(0xFF333333)
    val secondary = Color(0xFF03DAC5)

    val secondaryVariant = Color(0x6655555A)
    val background = Color(0xFFF6F6F8)
    val surface = Color(0xCC222222)
    val error = Color(0xFFF9555B)

    val onPrimary = Color(0xFFE5E5EA)
    val onSecondary = Color(0x1A55A8EC)
    val onBackground = Color(0xFF99999E)
    val onSurface = Color(0xFFEDEDED)
    val onError = Color(0x0D000000)

    /**
     * The low-alpha black shades, such as 0x1A000000, are translucent black that darkens whatever
     * they are drawn over.
     */
    val shade1 = Color(0x1A000000)
    val shade2 = Color(0x1F99999E)
    val shade3 = Color(0x26000000)
    val shade4 = Color(0x12000000)
    val shade5 = Color(0x0D000000)
    val shade6 = Color(0xFFC8C8CD)
    val shade7 = Color(0xFFE8E8E8)
    val shade8 = Color(0xFF55555A)
    val shade9 = Color(0xFF55A8EC)
    val shade10 = Color(0xF7FFFFFF)
    val shade11 = Color(0xFFEF6A60)
    val shade12 = Color(0xFFFFFFFF)

    val textPrimary = primary
    val textSecondary = shade8
    val textTertiary = onBackground
    val text = primary
    val primaryText = primary
    val secondaryText = shade8
    val titleText = primary
    val subtitleText = onBackground
    val footerText = onBackground
    val hint = onBackground
    val placeholder = onBackground
    val accent = shade9
    val highlight = shade9
    val primaryActive = primaryVariant
    val pressed = primaryVariant
    val divider = shade7
    val border = shade7
    val borderColor = shade7
    val backgroundColor = shade12
    val bgPrimary = shade12
    val sheetBackground = shade12
    val disabled = shade6
    val dragHandle = shade6
    val handle = shade6
    val theGrayOfA7 = Color(0xFFA7A7A7)
    val shadow = shade1
    val errorBadgeBackground = error

    /**
     * These functions return the same values as the properties above. borderColor exists both as a
     * property and as a function, which Kotlin allows because the two are called differently.
     */
    fun textColor() = primary
    fun textPrimaryColor() = primary
    fun titleTextColor() = primary
    fun activeTextColor() = primary
    fun bodyTextColor() = shade8
    fun secondaryTextColor() = shade8
    fun hintTextColor() = onBackground
    fun accentColor() = shade9
    fun dividerColor() = shade7
    fun borderColor() = shade7
    fun inputBackgroundColor() = background
    fun shadowColor() = shade1
    fun getConfirmTextColor() = primary
    fun getDefaultColor() = primary
    fun getEnabledColor() = primary
    fun getDescriptionColor() = shade8
    fun getDisabledColor() = shade6
    fun getDisabledBackground() = shade6
    fun getSheetHandle() = shade6
    fun getSurfaceVariant() = shade6
    fun getWhite() = shade12
}
