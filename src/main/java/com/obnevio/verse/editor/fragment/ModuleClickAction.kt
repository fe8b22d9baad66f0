package com.obnevio.verse.editor.fragment

import android.view.View
import com.obnevio.verse.R

internal class ModuleClickAction(private val fragment: SuperNoteFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        when (view.id) {
            R.id.modules_new_page -> fragment.superNoteViewModel.newPage()
            R.id.modules_evernote -> fragment.insertLinkEvernote()
            R.id.modules_link_page -> fragment.insertLinkPage()
        }
    }
}
