/*
 * Builds an AlertDialog with one single-line name field. Tapping Create trims the text, creates
 * the notebook through the account's notebooks and passes the new GUID, the name and the business
 * flag to the listener. The flag is false unless set; both setters write it, one inverted, so the
 * last call wins.
 */
package com.evernote.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.widget.EditText
import com.evernote.client.Account
import com.obnevio.verse.R

/** The dialog that makes a new notebook, personal or business, from the name typed in. */
class CreateNotebookDialogBuilder(private val activity: Activity, private val account: Account, private val source: Source) {

    enum class Source { NOTEBOOK_PICKER_ACTIVITY }

    /** Told about the notebook once it is made. */
    interface Listener {
        fun onNotebookCreated(guid: String, name: String, isBusiness: Boolean)
    }

    private var business = false

    fun setBusinessNotebook(business: Boolean): CreateNotebookDialogBuilder {
        this.business = business
        return this
    }

    fun setPersonalNotebook(personal: Boolean): CreateNotebookDialogBuilder {
        this.business = !personal
        return this
    }

    fun build(listener: Listener): Dialog {
        val nameView = EditText(activity)
        nameView.setSingleLine()
        return AlertDialog.Builder(activity)
            .setTitle(R.string.notebooks)
            .setView(nameView)
            .setPositiveButton(R.string.create) { _, _ ->
                val name = nameView.text.toString().trim()
                // A blank or whitespace-only name creates nothing, yet the dialog still closes, as
                // it does after any positive button.
                if (name.isNotEmpty()) {
                    listener.onNotebookCreated(account.notebooks().createNotebook(name, business), name, business)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
