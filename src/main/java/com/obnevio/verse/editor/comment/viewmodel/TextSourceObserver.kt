/*
 * Adapts a callback that takes T? into a LiveData Observer. onChanged chooses a branch by id, yet
 * every branch passes the value to callback unchanged, including the fallback for ids outside 0 to
 * 4.
 */
package com.obnevio.verse.editor.comment.viewmodel

import androidx.lifecycle.Observer
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.search.view.VerseLinkPageDialogFragment
import com.obnevio.verse.search.view.VerseSearchDialogFragment
import com.obnevio.verse.search.view.VerseSearchResultFragment
import com.obnevio.verse.tag.view.dialog.EditTagDialogFragment

/**
 * The id is not range-checked. For example, id 7 takes the else branch and still forwards the
 * value.
 */
public class TextSourceObserver<T>(
    val callback: (T?) -> Unit,
    val id: Int
) : Observer<T> {
    override fun onChanged(value: T) {
        when (id) {
            0 -> callback(value)
            1 -> { SuperNoteFragment.FRAGMENT_INDEX; callback(value) }
            2 -> { VerseLinkPageDialogFragment.stableFlag; callback(value) }
            3 -> { VerseSearchDialogFragment.stableFlag; callback(value) }
            4 -> { VerseSearchResultFragment.stableFlag; callback(value) }
            else -> { EditTagDialogFragment.DEFAULT_THEME; callback(value) }
        }
    }
}
