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

/** The tutorial step that asks for a tap on a new-note button; the tip prompt completes it. */
internal open class SkittleClickStep(
    protected val fragment: NoteListFragment,
    type: com.evernote.help.TutorialStep.TutorialStepType,
    private val reported: com.evernote.help.TutorialStep.TutorialStepType
) : com.evernote.help.TutorialStep.TutorialStepHandle(type) {
    override fun start() {
        NoteListFragment.onTutorialStepChanged(fragment, reported, true)
    }

    override fun cancel() {
        super.cancel()
        NoteListFragment.onTutorialStepChanged(fragment, reported, false)
    }
}

/** The reminder variant points the spotlight at the reminder button. */
internal class ReminderSkittleClickStep(
    fragment: NoteListFragment,
    type: com.evernote.help.TutorialStep.TutorialStepType,
    reported: com.evernote.help.TutorialStep.TutorialStepType
) : SkittleClickStep(fragment, type, reported) {
    override fun start() {
        super.start()
        fragment.betterShowDialog(2129)
    }
}

/**
 * Saves a dragged reminder's new order after the rows around it were shifted to make room. The
 * progress bar goes once every queued move is saved.
 */
internal open class MoveRemindersTask(
    private val fragment: NoteListFragment,
    private val order: Long,
    private val fromNotebookGuid: String?,
    private val notebookGuid: String?,
    private val noteGuid: String?
) : Runnable {
    override fun run() {
        try {
            val values = ContentValues()
            values.put("reminder_order", order)
            val uri = if (notebookGuid != null && notebookGuid != fromNotebookGuid || fragment.isLinked)
                NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI
            fragment.account.getProvider().update(uri, values, "guid=?", arrayOf(noteGuid))
        } finally {
            fragment.uiHandler.post {
                if (--fragment.pendingMoveCount == 0) {
                    fragment.showProgressBar(false)
                    NoteListFragment.scheduleRefreshFor(fragment, 0, 0L)
                }
            }
        }
    }
}

internal class MoveRemindersUpTask(fragment: NoteListFragment, order: Long, fromNotebookGuid: String?, notebookGuid: String?, noteGuid: String?) :
    MoveRemindersTask(fragment, order, fromNotebookGuid, notebookGuid, noteGuid)

internal class MoveRemindersDownTask(fragment: NoteListFragment, order: Long, fromNotebookGuid: String?, notebookGuid: String?, noteGuid: String?) :
    MoveRemindersTask(fragment, order, fromNotebookGuid, notebookGuid, noteGuid)

/** A reminder was set or removed: the spinner stops; a failure is told. */
internal class ReminderCallback(private val fragment: NoteListFragment, private val time: Long, private val removed: Boolean) :
    com.evernote.asynctask.AsyncTaskCallback {
    override fun onCancelled() {
        fragment.showProgress(false)
    }

    override fun onResult(exception: Exception?, result: Any?) {
        fragment.showProgress(false)
        if (exception != null) {
            com.evernote.util.ToastUtils.showResource(com.obnevio.verse.R.string.operation_failed, 1)
        } else {
            NoteListFragment.scheduleRefreshFor(fragment, 0, 0L)
        }
    }
}

/** A notebook was renamed: the list's title follows when it is this notebook. */
internal class NotebookRenamedReceiver(private val fragment: NoteListFragment) : android.content.BroadcastReceiver() {
    override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
        val name = intent.getStringExtra("name") ?: intent.getStringExtra("NAME")
        if (name != null && intent.getStringExtra("guid") == fragment.currentNotebookGuid) {
            fragment.notebookName = name
            fragment.updateScreenTitle2(name)
        }
    }
}

/** The account's level changed: the menu and the list show what it allows now. */
internal class ServiceLevelChangedReceiver(private val fragment: NoteListFragment) : android.content.BroadcastReceiver() {
    override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
        fragment.mActivity?.invalidateOptionsMenu()
        fragment.reloadList()
    }
}

/** The undo bar of a multi-note action went away. */
internal class SnackbarDismissCallback(private val fragment: NoteListFragment) :
    com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback<android.support.design.widget.HackedSnackbar>() {
    override fun onDismissed(transientBottomBar: android.support.design.widget.HackedSnackbar?, event: Int) {
        fragment.multiNoteSnackbarShown = false
    }
}
