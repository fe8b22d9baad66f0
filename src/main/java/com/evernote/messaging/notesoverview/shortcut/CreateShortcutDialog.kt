/*
 * Shows a dialog where the user names a home-screen shortcut to the message notes overview, then
 * creates that shortcut when Save is pressed. The title field's hint and the shortcut intent's
 * extras both come from the fragment's argument bundle. The account is looked up from the same
 * arguments.
 */
package com.evernote.messaging.notesoverview.shortcut

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.util.EvernoteAppAdapter
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

class CreateShortcutDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment was shown without an arguments bundle.
        val args = arguments!!
        val layout = LayoutInflater.from(requireContext()).inflate(R.layout.add_to_homescreen_dialog, null)
        val titleInput = layout.findViewById<EditText>(R.id.shortcut_title)
        titleInput.hint = ShortcutArgs.screenTitle(args)
        // Both buttons share this listener, but only the positive button creates a shortcut.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Input is trimmed first, so "   " becomes empty and falls back to the
                // shared-notes string resource.
                val title = titleInput.text.trim().takeIf { it.isNotBlank() } ?: getString(R.string.shortcut_title_shared_notes)
                // Throws if no account can be resolved from the arguments.
                val account = AppGlobals.accountManager.getAccountFromArguments(args)!!
                // NEW_TASK and CLEAR_TOP let the launcher start the overview in a task and reuse
                // an existing instance instead of stacking another.
                EvernoteAppAdapter.createShortcut(account, title.toString(), Intent("com.obnevio.action.VIEW_MESSAGE_NOTES_OVERVIEW").putExtras(ShortcutArgs.extras(args)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
        }
        return ENAlertDialogBuilder(requireContext())
            .setView(layout)
            .setTitle(R.string.shortcut_title)
            .setPositiveButton(R.string.save, listener)
            .setNegativeButton(R.string.cancel, listener)
            .create()
    }

}
