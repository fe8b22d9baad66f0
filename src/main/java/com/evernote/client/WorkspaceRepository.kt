package com.evernote.client

import android.database.Cursor
import com.evernote.model.workspace.WorkspaceRestrictions
import com.evernote.listing.WorkspaceNotebook
import com.evernote.model.business.WorkspaceEntry
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
import io.reactivex.Maybe
import io.reactivex.Observable

/** The business spaces of an account and their notebooks, read through the app's content provider. */
class WorkspaceRepository(private val account: Account) {

    private val resolver get() = AppGlobals.appContext.contentResolver

    private fun spaces(selection: String?, args: Array<String>?): List<Pair<WorkspaceEntry, Int>> {
        val columns = arrayOf("guid", "name", "backing_notebook_guid", "workspace_restrictions")
        val result = ArrayList<Pair<WorkspaceEntry, Int>>()
        resolver.query(NotesContract.WorkspaceSearch.BUSINESS_URI, columns, selection, args, "name")?.use { c: Cursor ->
            while (c.moveToNext()) {
                result.add(WorkspaceEntry(WorkspaceEntry.Info(c.getString(0), c.getString(1) ?: "", c.getString(2))) to c.getInt(3))
            }
        }
        return result
    }

    fun getAll(): Observable<WorkspaceEntry> = Observable.defer { Observable.fromIterable(spaces(null, null).map { it.first }) }

    fun getWorkspace(guid: String?): Maybe<WorkspaceEntry> =
        Maybe.fromCallable { guid?.let { spaces("guid=?", arrayOf(it)).firstOrNull()?.first } }

    /** The space with this guid, or the space whose notebook this guid is. */
    fun findWorkspace(guid: String?): Maybe<WorkspaceEntry> = Maybe.fromCallable {
        guid?.let { spaces("guid=? OR backing_notebook_guid=?", arrayOf(it, it)).firstOrNull()?.first }
    }

    fun getRestrictions(guid: String?): Maybe<WorkspaceRestrictions> =
        Maybe.fromCallable { guid?.let { spaces("guid=?", arrayOf(it)).firstOrNull()?.let { s -> WorkspaceRestrictions(s.second) } } }

    /** Whether the notebook is the notebook of one of the account's spaces. */
    fun isSpaceNotebook(notebookGuid: String?): Boolean =
        notebookGuid != null && spaces("backing_notebook_guid=?", arrayOf(notebookGuid)).isNotEmpty()

    /**
     * The [com.evernote.shared.space.quota.SpaceQuotaState] bits of the space whose notebook this is:
     * a space the service closed to new notes is at its quota. [refresh] is not needed here, the
     * restrictions come with every sync.
     */
    fun getSpaceState(notebookGuid: String?, refresh: Boolean): Int {
        val bits = notebookGuid?.let { spaces("backing_notebook_guid=?", arrayOf(it)).firstOrNull()?.second } ?: return 0
        return if (WorkspaceRestrictions(bits).isNoCreateNotes) com.evernote.shared.space.quota.SpaceQuotaState.QUOTA_LIMITED else 0
    }

    /** The space's notebooks; only the ones the user joined unless [includeUnjoined]. */
    fun getNotebooks(guid: String, includeUnjoined: Boolean): Observable<WorkspaceNotebook> = Observable.defer {
        val columns = arrayOf("guid", "name", "notebook_guid", "joined", "sync_mode", "notebook_restrictions", "note_count")
        val notebooks = ArrayList<WorkspaceNotebook>()
        val selection = if (includeUnjoined) "workspace_guid=?" else "workspace_guid=? AND joined=1"
        resolver.query(NotesContract.WorkspaceSearch.BUSINESS_NOTEBOOK_URI, columns, selection, arrayOf(guid), "name")?.use { c ->
            while (c.moveToNext()) {
                notebooks.add(WorkspaceNotebook(c.getString(0), c.getString(1), c.getString(2), c.getInt(3) == 1, c.getInt(4), c.getInt(5), c.getInt(6)))
            }
        }
        Observable.fromIterable(notebooks)
    }
}
