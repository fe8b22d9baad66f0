package common.app.cospace.search

import com.obnevio.login.AppGlobals
import com.evernote.publicinterface.NotesContract
import common.app.cospace.model.SearchResultItem
import ext.cospace.data.helper.CoSpaceNoteHelper
import ext.cospace.data.helper.CoSpaceNotebookHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Searches a co-space: its notebooks whose names and its notes whose titles contain the words.
 * Results arrive on the main thread.
 */
object CoSpaceSearch {

    @JvmStatic
    fun searchInSpace(spaceId: String?, keyword: String): Observable<List<SearchResultItem>> {
        val space = spaceId ?: return Observable.just(emptyList())
        val notebooks = CoSpaceNotebookHelper().queryNotebooks(space, false).map { list ->
            list.filter { it.name?.contains(keyword, ignoreCase = true) == true }.map { SearchResultItem(0, it.guid, it.name!!) }
        }
        val notes = CoSpaceNoteHelper().queryNotes(space, false).map { list ->
            val guids = list.map { it.guid }.toSet()
            localNotes(null, keyword).filter { it.id in guids }
        }
        return Observable.zip(notes, notebooks) { n: List<SearchResultItem>, b: List<SearchResultItem> -> n + b }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /** The notes kept on the device, of the notebook when one is given, whose titles contain the words. */
    @JvmStatic
    fun localNotes(notebookGuid: String?, keyword: String): List<SearchResultItem> {
        val args = listOfNotNull(notebookGuid, "%$keyword%").toTypedArray()
        val cursor = AppGlobals.accountManager().account.provider().query(NotesContract.Notes.CONTENT_URI,
            arrayOf("guid", "title"), (if (notebookGuid != null) "notebook_guid=? AND " else "") + "title LIKE ?",
            args, "title") ?: return emptyList()
        return cursor.use { generateSequence { if (it.moveToNext()) SearchResultItem(1, it.getString(0), it.getString(1)) else null }.toList() }
    }
}
