/*
 * Reacts to IME insets for the editor toolbar. It lifts the toolbar above the keyboard, records
 * the keyboard height, toggles the keyboard state only while the composer has focus, and copies
 * the toolbar's visibility into the bottom-navigation hidden flag.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.obnevio.verse.editor.views.EditorToolbar
import com.obnevio.verse.extentions.InsetsSpec.InitialMargin
import com.obnevio.verse.extentions.InsetsSpec.InitialPadding

internal class ImeInsetsAdjuster(private val fragment: SuperNoteFragment) : (View, WindowInsetsCompat, InitialPadding, InitialMargin) -> Unit {
    override fun invoke(v: View, insets: WindowInsetsCompat, padding: InitialPadding, initialMargin: InitialMargin) {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        fragment.editorToolbar?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // With a 16px initial margin and an 800px keyboard the margin becomes 816. When the
            // keyboard closes, ime.bottom is 0 and the initial margin comes back.
            lp.bottomMargin = initialMargin.bottom + ime.bottom
            // Assigning layoutParams again makes the view lay itself out with the new margin.
            layoutParams = lp
            // 设置键盘高度
            updateKeyboardHeight(ime.bottom)

            // The == true test treats a missing composer as unfocused.
            if (fragment.richTextComposer?.hasFocus() == true) {
                toggleKeyboard(ime.bottom)
            }

            // The bottom navigation stays hidden while the toolbar is up over the keyboard.
            fragment.mainViewModel.hideBottomNavigation().value = isVisible
        }
    }
}
