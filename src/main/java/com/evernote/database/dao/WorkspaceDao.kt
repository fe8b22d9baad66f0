/*
 * Reads and writes the account's workspaces, their memberships and the notebooks linked to them,
 * all in the account's SQLite database. Every method first goes through database(), which runs the
 * createTable steps of the workspace, membership and workspace-to-notebook tables before it hands
 * out the writable database. Most methods wrap their work in RxJava fromCallable or fromAction, so
 * the SQL runs only when a subscriber subscribes, and on that subscriber's thread. removeWorkspace
 * is the exception: it runs at once on the caller's thread. Rows written here get is_dirty 1,
 * which marks them for the next sync.
 */
package com.evernote.database.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.evernote.client.Account
import com.evernote.model.recipient.RecipientType
import com.evernote.provider.dbupgrade.UserProfileTableUpgrade
import com.evernote.provider.dbupgrade.WorkspaceMembershipTableUpgrade
import com.evernote.provider.dbupgrade.WorkspaceToNotebookTableUpgrade
import com.evernote.provider.dbupgrade.WorkspacesTableUpgrade
import com.evernote.data.workspace.WorkspaceDetails
import com.evernote.model.workspace.WorkspaceRestrictions
import com.evernote.model.workspace.WorkspaceType
import com.evernote.ui.avatar.Viewer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.UUID

/**
 * The account's workspaces as kept in its database; a workspace made here is marked dirty so that
 * the next sync sends it to the service.
 */
class WorkspaceDao(private val account: Account) {

    /**
     * This runs on every call, not once per DAO, so each query comes after the three createTable
     * steps.
     */
    private fun database(): SQLiteDatabase = account.databaseHelper().writableDatabase.also {
        WorkspacesTableUpgrade.createTable(it)
        WorkspaceMembershipTableUpgrade.createTable(it)
        WorkspaceToNotebookTableUpgrade.createTable(it)
    }

    /** Emits the workspaces whose name contains [query], by name, with their member counts. */
    fun workspaces(query: String): Observable<List<WorkspaceDataObject>> = Observable.fromCallable {
        // The LEFT JOIN keeps workspaces that have no members, and COUNT(m.recipient_id) skips the
        // null member ids, so they count 0. The query is wrapped in %: "pro" becomes "%pro%",
        // which matches "Projects" and "Improve", and a % or _ the user types acts as a wildcard.
        database().rawQuery(
            "SELECT w.guid, w.name, w.workspace_type, COUNT(m.recipient_id) FROM workspaces w " +
                "LEFT JOIN workspaces_membership m ON m.workspace_guid = w.guid " +
                "WHERE w.name LIKE ? GROUP BY w.guid ORDER BY w.name COLLATE NOCASE",
            arrayOf("%$query%")
        ).use { cursor ->
            val result = ArrayList<WorkspaceDataObject>(cursor.count)
            while (cursor.moveToNext()) {
                // Column indexes follow the SELECT: 0 is the guid, 1 the name, 2 workspace_type
                // and 3 the member count. A null name is replaced by an empty string.
                result.add(
                    WorkspaceDataObject(
                        WorkspaceDataObject.Workspace(cursor.getString(0), cursor.getString(1) ?: ""),
                        memberCount = cursor.getInt(3),
                        type = cursor.getInt(2)
                    )
                )
            }
            result
        }
    }

    /** Adds a workspace, with a backing notebook guid of its own, and emits it. */
    fun createWorkspace(name: String, description: String?): Single<WorkspaceDataObject.Workspace> = Single.fromCallable {
        // The guid is made on the device as a random UUID; the service learns of it at the next
        // sync.
        val workspace = WorkspaceDataObject.Workspace(UUID.randomUUID().toString(), name)
        val now = System.currentTimeMillis()
        // insertOrThrow turns a failed insert, such as one with a duplicate guid, into an error of
        // the Single instead of returning -1.
        database().insertOrThrow("workspaces", null, ContentValues().apply {
            put("guid", workspace.guid)
            put("name", name)
            put("description_text", description)
            // This is a second, separate UUID; no notebook row is written for it here.
            put("backing_notebook_guid", UUID.randomUUID().toString())
            put("service_created", now)
            put("service_updated", now)
            put("user_id", account.userId)
            // The new row starts with usn 0, and is_dirty 1 leaves it for the next sync to send.
            put("usn", 0)
            put("is_dirty", 1)
        })
        workspace
    }

    /** Emits the workspace's editable fields and restrictions. */
    fun workspaceDetails(guid: String): Observable<WorkspaceDetails> = Observable.fromCallable {
        database().rawQuery(
            "SELECT name, description_text, workspace_type, workspace_restrictions FROM workspaces WHERE guid = ?",
            arrayOf(guid)
        ).use { cursor ->
            if (!cursor.moveToFirst()) {
                // Thrown inside fromCallable, this reaches subscribers through onError and nothing
                // is emitted.
                throw NoSuchElementException("No workspace $guid")
            }
            // The type and the restrictions are stored as ints and decoded by
            // WorkspaceType.fromValue and the WorkspaceRestrictions constructor.
            WorkspaceDetails(
                WorkspaceDetails.Workspace(guid, cursor.getString(0), cursor.getString(1), WorkspaceType.fromValue(cursor.getInt(2))),
                WorkspaceRestrictions(cursor.getInt(3))
            )
        }
    }

    /** Saves the workspace's name, description and type, marking it for the next sync. */
    fun updateWorkspace(guid: String, name: String, description: String?, type: WorkspaceType): Completable = Completable.fromAction {
        // The count of changed rows is not checked, so an unknown guid still completes normally.
        database().update("workspaces", ContentValues().apply {
            put("name", name)
            put("description_text", description)
            put("workspace_type", type.value)
            put("service_updated", System.currentTimeMillis())
            put("is_dirty", 1)
        }, "guid = ?", arrayOf(guid))
    }

    /** Drops the workspace and its memberships, once the user is no longer in it. */
    fun removeWorkspace(guid: String) {
        val db = database()
        // Memberships are deleted first, then the workspace row itself.
        db.delete("workspaces_membership", "workspace_guid = ?", arrayOf(guid))
        db.delete("workspaces", "guid = ?", arrayOf(guid))
    }

    /** Emits the workspace, or a NoSuchElementException when the account no longer has it. */
    fun workspace(guid: String): Observable<WorkspaceDataObject> = Observable.fromCallable {
        // Same join and count as workspaces(), narrowed to one guid; GROUP BY gives one row or
        // none. Here the columns are 0 name, 1 type, 2 count.
        database().rawQuery(
            "SELECT w.name, w.workspace_type, COUNT(m.recipient_id) FROM workspaces w " +
                "LEFT JOIN workspaces_membership m ON m.workspace_guid = w.guid WHERE w.guid = ? GROUP BY w.guid",
            arrayOf(guid)
        ).use { cursor ->
            if (!cursor.moveToFirst()) {
                throw NoSuchElementException("No workspace $guid")
            }
            WorkspaceDataObject(
                WorkspaceDataObject.Workspace(guid, cursor.getString(0) ?: ""),
                memberCount = cursor.getInt(2),
                type = cursor.getInt(1)
            )
        }
    }

    /**
     * Emits the users who are members of the workspace, by name, with their profiles as far as the
     * account has them; a NoSuchElementException when the account no longer has the workspace.
     */
    fun members(guid: String): Observable<List<Viewer>> = Observable.fromCallable {
        val db = database()
        // user_profile is only needed here, for the join below, so only this method runs its
        // createTable step.
        UserProfileTableUpgrade.createTable(db)
        // This existence check runs first so that a missing workspace is an error rather than an
        // empty member list.
        db.rawQuery("SELECT 1 FROM workspaces WHERE guid = ?", arrayOf(guid)).use { cursor ->
            if (!cursor.moveToFirst()) {
                throw NoSuchElementException("No workspace $guid")
            }
        }
        // The LEFT JOIN keeps members that have no profile row; their name, email and photo come
        // back null. Only USER recipients are listed, with the type passed as its number in text
        // form.
        db.rawQuery(
            "SELECT m.recipient_id, m.privilege, p.name, p.email, p.photo_url FROM workspaces_membership m " +
                "LEFT JOIN user_profile p ON p.user_id = m.recipient_id WHERE m.workspace_guid = ? AND m.recipient_type = ?",
            arrayOf(guid, RecipientType.USER.value.toString())
        ).use { cursor ->
            val result = ArrayList<Viewer>(cursor.count)
            while (cursor.moveToNext()) {
                // The constructor takes the name (index 2) and the photo URL (index 4); the id,
                // privilege and email are set afterwards.
                result.add(Viewer(cursor.getString(2), cursor.getString(4)).apply {
                    userId = cursor.getInt(0)
                    privilege = cursor.getInt(1)
                    email = cursor.getString(3)
                })
            }
            // sorted() uses Viewer's own compareTo, so Viewer has to be Comparable.
            result.sorted()
        }
    }

    /** Emits the notebooks of the workspace with their notes whose titles contain [query]. */
    fun notebooks(guid: String, query: String, order: WorkspaceOrder): Observable<List<NotebookWorkspaceItem>> = Observable.fromCallable {
        val db = database()
        // The notebook cursor is read in full and closed before the per-notebook note queries open
        // cursors of their own.
        val notebooks = db.rawQuery(
            "SELECT n.guid, n.share_name FROM remote_notebooks n JOIN workspaces_to_notebook w " +
                "ON w.notebook_guid = n.guid WHERE w.workspace_guid = ?",
            arrayOf(guid)
        ).use { cursor ->
            val rows = ArrayList<Pair<String, String?>>()
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) to cursor.getString(1))
            }
            rows
        }
        // One notes query runs per notebook. A notebook with no matching notes is still listed,
        // with an empty notes list.
        val items = notebooks.map { (notebookGuid, name) ->
            val notes = db.rawQuery(
                "SELECT guid, title, updated FROM linked_notes WHERE linked_notebook_guid = ? AND title LIKE ? ORDER BY updated DESC",
                arrayOf(notebookGuid, "%$query%")
            ).use { cursor ->
                val rows = ArrayList<NoteWorkspaceItem>()
                while (cursor.moveToNext()) {
                    rows.add(NoteWorkspaceItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2)))
                }
                rows
            }
            // A notebook's time is that of its newest matching note: notes updated at 500 and 900
            // give 900. With no matching notes it gets -1.
            NotebookWorkspaceItem(notebookGuid, name, notes.maxOfOrNull { it.updated } ?: -1L, notes)
        }
        // With ASC, notebooks at -1 come first, and with DESC they come last. Equal times keep
        // query order, because Kotlin's sorts are stable.
        if (order == WorkspaceOrder.ASC) items.sortedBy { it.updated } else items.sortedByDescending { it.updated }
    }
}
