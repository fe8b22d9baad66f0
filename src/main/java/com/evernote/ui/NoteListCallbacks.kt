package com.evernote.ui

import android.app.Dialog
import android.content.ContentValues
import android.content.DialogInterface
import android.view.View
import com.evernote.android.room.model.enums.SubscriptionSettings
import com.evernote.publicinterface.NotesContract
import com.evernote.util.NoteGuidResolver

/** Deletes the selected notes and leaves the selection. */
internal class DeleteNotesConfirmListener(private val fragment: NoteListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        NoteListFragment.deleteNotes(fragment, fragment.getItemNames())
        fragment.finishActionMode(true)
    }
}

/** Keeps the notes; only the question goes away. */
internal class DeleteNotesCancelListener(private val fragment: NoteListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/** The notebook is gone: the screen that showed it closes. */
internal class NotebookOpenErrorOkListener(private val fragment: NoteListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.mActivity?.finish()
    }
}

internal class NotebookOpenErrorCancelListener(private val fragment: NoteListFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        fragment.mActivity?.finish()
    }
}

/** New avatars arrived: the rows draw them. */
internal class AvatarsRefreshedRunnable(private val fragment: NoteListFragment) : Runnable {
    override fun run() {
        if (!fragment.destroyed && fragment.isAttachedToActivity) {
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}

/** On return to the screen, the list is read again. */
internal class RefreshRunnable(private val fragment: NoteListFragment) : Runnable {
    override fun run() {
        if (!fragment.destroyed) {
            NoteListFragment.scheduleRefreshFor(fragment, 0, 0L)
        }
    }
}

/** Pull to refresh: the list is read again and the spinner stops. */
internal class NoteListRefreshTask(private val fragment: NoteListFragment) : Runnable {
    override fun run() {
        if (!fragment.destroyed) {
            NoteListFragment.scheduleRefreshFor(fragment, 0, 0L)
        }
        fragment.uiHandler.post { fragment.showProgress(false) }
    }
}

/** The notebook shown may have got a new guid at sync; the list follows it. */
internal class CheckUpdatedGuidsRunnable(private val fragment: NoteListFragment, private val guid: String?) : Runnable {
    override fun run() {
        val current = NoteGuidResolver.getInstance().resolveNotebookGuid(fragment.account, guid)
        if (guid != null && current != null && current != guid) {
            fragment.uiHandler.post { fragment.onGuidUpdated2(guid, current) }
        }
    }
}

/** A tap on the empty list starts a new note. */
internal class EmptyViewClickListener(private val fragment: NoteListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.createTextNote()
    }
}

internal class NoteFeedsDialogClickListener(private val fragment: NoteListFragment, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}

/** Saves how the user hears of the shared notebook's reminders. */
internal class ReminderNotificationRunnable(
    private val fragment: NoteListFragment,
    private val settings: SubscriptionSettings,
    private val notebookGuid: String?,
    private val refresh: Boolean
) : Runnable {
    override fun run() {
        val values = ContentValues()
        values.put("subscription_settings", settings.ordinal)
        fragment.account.getProvider().update(NotesContract.LinkedNotebooks.CONTENT_URI, values, "guid=?", arrayOf(notebookGuid))
        if (refresh) {
            NoteListFragment.scheduleRefreshFor(fragment, 0, 0L)
        }
    }
}

/** The card asking to hear of a shared notebook's reminders: subscribe, or not now. */
internal class ReminderCardActionListener(private val fragment: NoteListFragment) : com.evernote.messages.CardActions.Callback {
    override fun onAction(index: Int): Boolean {
        val notebookGuid = fragment.currentNotebookGuid
        if (index == 0) {
            Thread(ReminderNotificationRunnable(fragment, SubscriptionSettings.NOTIFICATION, notebookGuid, true)).start()
        } else {
            fragment.account.info().dismissReminderPrompt(notebookGuid)
        }
        fragment.hideReminderCard()
        return true
    }

    override fun getLabel(index: Int): String? =
        fragment.getString(if (index == 0) com.obnevio.verse.R.string.ok else com.obnevio.verse.R.string.card_not_now)

    override fun size(): Int = 2
}
