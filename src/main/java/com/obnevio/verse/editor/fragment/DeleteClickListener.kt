/*
 * Handles delete-related clicks. Kind 0 asks for confirmation in a dialog whose error-coloured
 * confirm button runs FragmentActionRunner, and any other kind only hides the fragment's bottom
 * sheet.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.widget.VerseAlertDialog

class DeleteClickListener(val fragment: SuperNoteFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = when (kind) {
        0 -> {
            VerseAlertDialog.AlertBuilder().apply {
                setTitle(R.string.full_delete_confirm_title)
                setMessage(R.string.full_delete_confirm_desc)
                setConfirmButton(
                    color = VerseColorPalette.error,
                    listener = FragmentActionRunner(fragment)
                )
            }.show(fragment.childFragmentManager)
            // Makes this branch yield Unit, so both branches match the return type of onClick.
            Unit
        }
        else -> SuperNoteFragment.hideBottomSheet(fragment)
    }
}
