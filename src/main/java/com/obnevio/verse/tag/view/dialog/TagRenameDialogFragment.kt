/*
 * Shows two text inputs built in code and prefilled from the arguments. On OK, the listener gets
 * the edited emoji, the edited name and the unchanged operation code. The companion helpers act on
 * the dialog once it exists: they press OK from code, clear the name and close, or focus the name
 * input.
 */
package com.obnevio.verse.tag.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obnevio.verse.R

/**
 * Edits a tag's emoji and name; the arguments carry the operation code (OPERATE_KEY) and the
 * current emoji and name (EMOJI_KEY, NODE_NAME_KEY). Confirm hands emoji, name and code on.
 */
class TagRenameDialogFragment : DialogFragment() {

    /**
     * The listener lives only in this instance and not in the arguments, so after a recreation it
     * is null until set again, and OK then only closes.
     */
    private var onConfirm: ((String, String, Int) -> Unit)? = null
    /**
     * Assigned in onCreateDialog; clearAndDismiss or onDialogShown called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nameInput: EditText

    fun setOnConfirmListener(listener: (String, String, Int) -> Unit) {
        onConfirm = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException when the fragment was shown without arguments.
        val args = requireArguments()
        // A missing key gives null, which orEmpty turns into an empty input.
        val emojiInput = EditText(requireContext()).apply { setText(args.getString("EMOJI_KEY").orEmpty()) }
        nameInput = EditText(requireContext()).apply { setText(args.getString("NODE_NAME_KEY").orEmpty()) }
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(emojiInput)
            addView(nameInput)
        }
        // The operation code is read when OK is pressed; a missing OPERATE_KEY gives getInt's
        // default of 0.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.rename_tag)
            .setView(content)
            .setPositiveButton(R.string.tag_dialog_ok) { _, _ ->
                onConfirm?.invoke(emojiInput.text.toString(), nameInput.text.toString(), args.getInt("OPERATE_KEY"))
            }
            .setNegativeButton(R.string.tag_dialog_cancel, null)
            .create()
            .apply { setOnShowListener(TagRenameShowListener(this@TagRenameDialogFragment)) }
    }

    /**
     * JvmStatic lets Java callers reach these helpers as plain static methods.
     */
    companion object {
        /** The confirm button's action. */
        @JvmStatic
        fun handleClick(fragment: TagRenameDialogFragment) {
            (fragment.dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        }

        /** Empties the name input, then closes the dialog. */
        @JvmStatic
        fun clearAndDismiss(fragment: TagRenameDialogFragment) {
            // The input is emptied before the dialog closes; the dismiss tolerates running after
            // the state has been saved.
            fragment.nameInput.setText("")
            fragment.dismissAllowingStateLoss()
        }

        @JvmStatic
        fun onDialogShown(fragment: TagRenameDialogFragment) {
            // Puts the cursor in the name input and not in the emoji input.
            fragment.nameInput.requestFocus()
        }
    }
}
