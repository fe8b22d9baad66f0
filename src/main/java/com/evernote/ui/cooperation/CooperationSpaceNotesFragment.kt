/*
 * Lists the notes of one notebook in a space. The notebook's guid and name come from the fragment
 * arguments. The rows are all notes of the space, narrowed to those whose extra field matches that
 * guid, under one notes section.
 */
package com.evernote.ui.cooperation

import android.os.Bundle
import ext.cospace.data.helper.CoSpaceNoteHelper
import io.reactivex.Observable
import com.obnevio.verse.R

/**
 * The notes of one notebook of a space.
 */
class CooperationSpaceNotesFragment : CooperationSpaceDetailFragment() {

    private var notebookGuid: String? = null
    private var notebookName: String? = null

    override fun getFragmentName() = "CooperationSpaceNotesFragment"

    override fun getMenuResId() = 0

    override fun getTitle(): String? = notebookName

    override fun readArguments(args: Bundle) {
        super.readArguments(args)
        notebookGuid = args.getString("co_notebook_guid")
        notebookName = args.getString("co_notebook_name")
    }

    override fun rows(): Observable<List<Any>> {
        // Without a space id no query runs, and the list is empty.
        val space = spaceId ?: return Observable.just(emptyList())
        // A note matches when its extra equals the guid; with no guid argument, only notes without
        // an extra remain.
        return CoSpaceNoteHelper().queryNotes(space, false)
            .map { notes -> section(R.string.notes, notes.filter { it.extra == notebookGuid }) }
    }
}
