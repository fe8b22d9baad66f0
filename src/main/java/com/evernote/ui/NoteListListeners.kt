package com.evernote.ui

import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ListView
import base.core.request.error.model.RequestError
import com.evernote.client.SyncService
import com.evernote.client.tracker.EventTracker2
import com.evernote.config.StartupState
import com.evernote.model.business.WorkspaceEntry
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.util.ToastUtils
import cospace.data.repository.note.CoSpaceNoteRepository
import ext.cospace.net.callback.ActionCallback
import io.reactivex.functions.Consumer
import lib.common.cospace.data.task.NotePermissionChecker
import com.obnevio.verse.R

private val LOG: Logger2 = Logger2.forClass(NoteListFragment::class.java)

/** A tap on a row of the list; header rows are not counted in the position. */
internal open class RowClickListener(private val listView: ListView) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val row = position - listView.headerViewsCount
        if (row >= 0) {
            onRowClick(row, view)
        }
    }

    open fun onRowClick(position: Int, view: View?) {}
}

/** The notebook's space turned up under the notebook's newer guid. */
internal class WorkspaceConsumer(private val fragment: NoteListFragment) : Consumer<WorkspaceEntry> {
    override fun accept(workspace: WorkspaceEntry) {
        LOG.info("workspace found under the notebook's new guid for " + fragment.currentNotebookGuid, null)
    }
}

/** The notebook's space could not be read either way. */
internal class WorkspaceFallback(private val fragment: NoteListFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        LOG.error("workspace lookup failed for " + fragment.currentNotebookGuid, error)
    }
}

/** Moves one note into the chosen space, unless it is there already; the last answer refreshes the list. */
internal class MoveNoteToCoSpaceConsumer(
    private val fragment: NoteListFragment,
    private val noteGuid: String,
    private val coSpaceId: String?,
    private val coSpaceNotebookId: String?,
    private val movedNotes: HashMap<String, String>,
    private val coSpaceName: String?,
    private val selectedNotes: Map<Int, String>
) : Consumer<String> {
    override fun accept(currentSpaceId: String) {
        if (currentSpaceId == coSpaceId) {
            record()
            return
        }
        if (CoSpaceNoteRepository.getInstance() == null) {
            CoSpaceNoteRepository.setInstance(CoSpaceNoteRepository())
        }
        CoSpaceNoteRepository.getInstance().moveNoteToNotebook(coSpaceId, coSpaceNotebookId, noteGuid, object : ActionCallback {
            override fun onSuccess() {
                fragment.uiHandler.post { record() }
            }

            override fun onError(error: RequestError?) {
                LOG.info("coop_space: moving note $noteGuid to $coSpaceName failed", null)
                fragment.uiHandler.post {
                    ToastUtils.show(R.string.failed_to_move_notebook)
                    record(false)
                }
            }
        })
    }

    private fun record(moved: Boolean = true) {
        movedNotes[noteGuid] = if (moved) coSpaceId ?: "" else ""
        if (movedNotes.size == selectedNotes.size && movedNotes.values.any { it.isNotEmpty() }) {
            ToastUtils.show(R.string.note_moved)
            SyncService.requestSync(SyncService.SyncOptions(), "From move note to space.")
            fragment.refreshList()
        }
    }
}

/** The answer of a move of the selected notes within their space. */
internal class CoSpaceMoveNotesCallback(
    private val fragment: NoteListFragment,
    private val selectedNotes: Map<Int, String>,
    private val movedNotes: HashMap<String, String>
) : ActionCallback {
    override fun onSuccess() {
        fragment.uiHandler.post {
            for (guid in selectedNotes.values) {
                movedNotes[guid] = guid
            }
            ToastUtils.show(R.string.note_moved)
            SyncService.requestSync(SyncService.SyncOptions(), "From move note in space.")
            fragment.refreshList()
        }
    }

    override fun onError(error: RequestError?) {
        fragment.uiHandler.post { ToastUtils.show(R.string.failed_to_move_notebook) }
    }
}

/** Moves the notes the user may move once all are checked (maps keyed by list position); the others are named in a toast. */
internal class NotePermissionCallback(
    private val fragment: NoteListFragment,
    private val permittedNotes: HashMap<String, String>,
    private val deniedNotes: HashMap<String, String>,
    private val data: Intent
) : NotePermissionChecker.Callback {
    override fun onNoteChecked(position: Int, noteGuid: String, permitted: Boolean) {
        (if (permitted) permittedNotes else deniedNotes)[position.toString()] = noteGuid
    }

    override fun onFinished() {
        if (deniedNotes.isNotEmpty()) {
            ToastUtils.show(R.string.no_permission_move)
        }
        if (permittedNotes.isNotEmpty()) {
            fragment.handleNotebookIntent(data, permittedNotes.mapKeys { it.key.toInt() })
        }
    }
}

/** The first list shown after the app started: the start counts as handled and the cards are shown. */
internal class NoteListStartupRunnable(private val fragment: NoteListFragment) : Runnable {
    override fun run() {
        StartupState.setHandled()
        if (fragment.isAttachedToActivity) {
            fragment.refreshCardViews()
        }
    }
}

/** Reads the shown notebook's name and puts it in the title. */
internal class NotebookInfoTask(private val fragment: NoteListFragment) : AsyncTask<Void, Void, String?>() {
    override fun doInBackground(vararg params: Void?): String? =
        fragment.account.notebooks().getNotebookName(fragment.currentNotebookGuid, fragment.isLinked)

    override fun onPostExecute(name: String?) {
        if (name != null && fragment.isAttachedToActivity) {
            fragment.updateScreenTitle2(name)
        }
    }
}

/** The offline switch of the notebook cover. */
internal class OfflineSwitchListener(private val fragment: NoteListFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        fragment.onOfflineSwitchChanged(checked)
    }
}

/** A tap on the share count opens the notebook's sharing. */
internal class ShareCountClickListener(private val fragment: NoteListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startActivity(NoteListFragment.createShareNotebookIntent(fragment, fragment.currentNotebookGuid, false))
    }
}

/** Told when a prompt over the list goes away. */
interface PromptListener {
    fun onPromptDismissed(target: View?, completed: Boolean)
}

/** The view options dialog's changes: they stay in the fragment until the dialog is confirmed. */
internal class ViewOptionsChangeListener(private val fragment: NoteListFragment) : ViewOptionsHelper.OnChangeListener {
    override fun onViewOptionsChanged(options: Int) {
        fragment.actionIndex = options
    }
}

/** The view options changed while notes are selected. */
internal class SelectionHelperCallback(private val fragment: NoteListFragment) : ViewOptionsHelper.OnChangeListener {
    override fun onViewOptionsChanged(options: Int) {
        fragment.actionIndex = options
    }
}

/** What the view options (the list's actionIndex bits) show in each row. */
internal object NoteListLabels {
    /** True when the rows show their tags. */
    @JvmStatic
    fun isTagList(options: Int): Boolean = options and ViewOptionsHelper.OPTION_TAGS != 0

    /** True when the rows show a preview of the note's text. */
    @JvmStatic
    fun showsText(options: Int): Boolean = options and ViewOptionsHelper.OPTION_PREVIEW != 0

    @JvmStatic
    fun showsTags(options: Int): Boolean = isTagList(options)

    /** True when the rows show the note's image. */
    @JvmStatic
    fun showsImages(options: Int): Boolean = options and ViewOptionsHelper.OPTION_IMAGES != 0

    /** The names of the view options that are on, as one line. */
    @JvmStatic
    fun getLabel(context: android.content.Context, options: Int): String =
        listOf(ViewOptionsHelper.OPTION_PREVIEW to R.string.preview, ViewOptionsHelper.OPTION_DATES to R.string.dates,
            ViewOptionsHelper.OPTION_TAGS to R.string.tags, ViewOptionsHelper.OPTION_NOTE_SIZE to R.string.note_size)
            .filter { options and it.first != 0 }
            .joinToString(", ") { context.getString(it.second) }
}

/** The promotion icon in the toolbar opens the promotion's link. */
internal class PromotionIconClickListener(private val fragment: NoteListFragment, private val deeplink: String?) : View.OnClickListener {
    override fun onClick(v: View) {
        if (deeplink.isNullOrEmpty()) {
            return
        }
        EventTracker2.trackEvent("2020_double_11_promotion", "click_home_lottery_1", "", null)
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(deeplink)))
        } catch (e: android.content.ActivityNotFoundException) {
            ToastUtils.show(R.string.no_activity_found)
        }
    }
}
