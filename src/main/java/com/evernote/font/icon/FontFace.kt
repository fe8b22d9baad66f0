package com.evernote.font.icon

import android.content.Context
import android.graphics.Typeface

/**
 * The fonts icons are drawn with; a font missing from the assets falls back to the default one.
 */
enum class FontFace(private val assetPath: String) {
    PUCK("fonts/puck.ttf"),
    ROBOTO_REGULAR("fonts/Roboto-Regular.ttf"),
    ROBOTO_MEDIUM("fonts/Roboto-Medium.ttf"),
    ROBOTO_LIGHT("fonts/Roboto-Light.ttf");

    fun getTypeface(context: Context): Typeface =
        try {
            Typeface.createFromAsset(context.assets, assetPath)
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }
}
