package com.obnevio.verse.editor.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.obnevio.verse.extentions.InsetsSpec

/** The editor toolbar sits on top of the keyboard. */
internal class RootInsetsHandler(private val fragment: SuperNoteFragment) :
    (View, WindowInsetsCompat, InsetsSpec.InitialPadding, InsetsSpec.InitialMargin) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat, padding: InsetsSpec.InitialPadding, margin: InsetsSpec.InitialMargin) {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        val toolbar = fragment.editorToolbar ?: return
        val lp = toolbar.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.bottomMargin = ime.bottom
        toolbar.layoutParams = lp
        toolbar.updateKeyboardHeight(ime.bottom)
    }
}
