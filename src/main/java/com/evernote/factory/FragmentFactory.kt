package com.evernote.factory

import android.os.Bundle
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.notebook.NotebookFragment
import com.obnevio.tags.TagsListFragment

/** Makes the fragments of the notebook and tag list screens, each with the given arguments. */
object FragmentFactory {
    @JvmStatic
    fun createNotebookFragment(arguments: Bundle?): NotebookFragment = NotebookFragment().apply { this.arguments = arguments }

    @JvmStatic
    fun getTagsFragment(arguments: Bundle?): EvernoteFragment = TagsListFragment().apply { this.arguments = arguments }
}
