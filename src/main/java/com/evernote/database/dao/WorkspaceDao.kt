package com.evernote.database.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.evernote.client.Account
import com.evernote.provider.dbupgrade.WorkspaceMembershipTableUpgrade
import com.evernote.provider.dbupgrade.WorkspacesTableUpgrade
import io.reactivex.Observable
import io.reactivex.Single
import java.util.UUID

/**
 * The account's workspaces as kept in its database; a workspace made here is marked dirty so that
 * the next sync sends it to the service.
 */
class WorkspaceDao(private val account: Account) {

    private fun database(): SQLiteDatabase = account.databaseHelper().writableDatabase.also {
        WorkspacesTableUpgrade.createTable(it)
        WorkspaceMembershipTableUpgrade.createTable(it)
    }

    /** Emits the workspaces whose name contains [query], by name, with their member counts. */
    fun workspaces(query: String): Observable<List<WorkspaceDataObject>> = Observable.fromCallable {
        database().rawQuery(
            "SELECT w.guid, w.name, w.workspace_type, COUNT(m.recipient_id) FROM workspaces w " +
                "LEFT JOIN workspaces_membership m ON m.workspace_guid = w.guid " +
                "WHERE w.name LIKE ? GROUP BY w.guid ORDER BY w.name COLLATE NOCASE",
            arrayOf("%$query%")
        ).use { cursor ->
            val result = ArrayList<WorkspaceDataObject>(cursor.count)
            while (cursor.moveToNext()) {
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
        val workspace = WorkspaceDataObject.Workspace(UUID.randomUUID().toString(), name)
        val now = System.currentTimeMillis()
        database().insertOrThrow("workspaces", null, ContentValues().apply {
            put("guid", workspace.guid)
            put("name", name)
            put("description_text", description)
            put("backing_notebook_guid", UUID.randomUUID().toString())
            put("service_created", now)
            put("service_updated", now)
            put("user_id", account.userId)
            put("usn", 0)
            put("is_dirty", 1)
        })
        workspace
    }
}
