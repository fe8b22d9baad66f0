/*
 * Looks up the underline ImageView in the given view on each call.
 */
package com.obnevio.supernote.views

import android.widget.ImageView
import com.obnevio.verse.R

internal class UnderlineIcon(private val view: FontStyleView) : () -> ImageView {
    override fun invoke(): ImageView = view.findViewById(R.id.underline)
}
