/*
 * Returns the toolbar's AI back button image, found by id on each call.
 */
package com.obnevio.verse.editor.views

import android.widget.ImageView
import com.obnevio.verse.R

internal class AiBackImageProvider(private val toolbar: EditorToolbar) : () -> ImageView {

    override fun invoke(): ImageView = toolbar.findViewById<ImageView>(R.id.iv_ai_back)
}
