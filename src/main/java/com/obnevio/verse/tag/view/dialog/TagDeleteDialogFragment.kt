/*
 * Builds a two-button confirm dialog from a DeleteOptions holder that the caller fills through its
 * setters before showing. When the framework recreates the fragment, it uses the no-argument
 * constructor that the default value provides, so the dialog then has empty options.
 */
package com.obnevio.verse.tag.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obnevio.verse.R

/**
 * Asks to confirm deleting a tag; confirm runs the options' listener, cancel only closes.
 */
class TagDeleteDialogFragment(private val options: DeleteOptions = DeleteOptions()) : DialogFragment() {

    /**
     * The fields are internal, so callers outside the module set them only through the setters;
     * every field starts as null.
     */
    class DeleteOptions {
        internal var title: String? = null
        internal var message: String? = null
        internal var onConfirm: (() -> Unit)? = null

        fun setTitle(title: String) {
            this.title = title
        }

        fun setMessage(message: String) {
            this.message = message
        }

        fun setOnConfirm(onConfirm: () -> Unit) {
            this.onConfirm = onConfirm
        }
    }

    /**
     * A null title or message leaves that part out of the AlertDialog. With no onConfirm, OK only
     * closes the dialog, and the null cancel listener likewise just dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(options.title)
            .setMessage(options.message)
            .setPositiveButton(R.string.tag_dialog_ok) { _, _ -> options.onConfirm?.invoke() }
            .setNegativeButton(R.string.tag_dialog_cancel, null)
            .create()
}
