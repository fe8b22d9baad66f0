/*
 * Reads the shortcuts table on an IO thread, builds one item for each row with a known shortcut
 * type, and hands the list to the view on the main thread. An empty list or any error shows the
 * empty state, and destroy cancels a pending load.
 */
package com.obnevio.shortcut

import android.content.Context
import com.evernote.android.room.types.ShortcutType
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Drives a shortcut list screen. */
interface ShortcutPresenter {
    fun start()

    fun destroy()
}

/** Loads the account's shortcuts, in their order, into [view]. */
class ShortcutListPresenter(private val context: Context, private val view: ShortcutListView) : ShortcutPresenter {
    private var loading: Disposable? = null

    override fun start() {
        loading = Single.fromCallable { load() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items -> if (items.isEmpty()) view.showEmptyState() else view.setItems(items) }, { view.showEmptyState() })
    }

    /**
     * Disposing keeps a result that arrives later from reaching the view.
     */
    override fun destroy() {
        loading?.dispose()
    }

    private fun load(): ArrayList<ShortcutItem> {
        val items = ArrayList<ShortcutItem>()
        // Rows come in shortcut_order; a null cursor yields an empty list.
        context.contentResolver.query(NotesContract.Shortcuts.CONTENT_URI, arrayOf("shortcut_type", "identifier"),
            null, null, "shortcut_order")?.use { cursor ->
            while (cursor.moveToNext()) {
                val item = ShortcutItem()
                // A row whose type fromValue cannot map is skipped.
                item.type = ShortcutType.fromValue(cursor.getString(0)) ?: continue
                item.guid = cursor.getString(1)
                item.title = item.guid
                if (item.type == ShortcutType.NOTEBOOK) {
                    val notebooks = AppGlobals.accountManager().account.notebooks()
                    item.notebookGuid = item.guid
                    // Notebook rows fall back to the guid when no name is found; other types keep
                    // the guid as their title.
                    item.title = notebooks.getNotebookName(item.guid, false) ?: item.guid
                    item.noteCount = notebooks.getNoteCount(item.guid, false, true)
                }
                items.add(item)
            }
        }
        return items
    }
}
