/*
 * Each call to createFragment builds a fresh WorkspacePagerFragment carrying the current intent;
 * the activity also opts into the PIN lock and reports its own class name from getGAName.
 */
package com.evernote.ui.workspace.detail

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.workspace.detail.pager.WorkspacePagerFragment

/**
 * Activity that holds a [WorkspacePagerFragment] and passes its intent to the fragment.
 */
class WorkspaceDetailActivity : EvernoteFragmentActivity() {

    override fun createFragment(): EvernoteFragment {
        val intent = getIntent()
        val fragment = WorkspacePagerFragment()
        WorkspacePagerFragment.setExtraIntent(fragment, intent)
        return fragment
    }

    override fun isPinLockable(): Boolean = true

    override fun getGAName(): String = "WorkspaceDetailActivity"
}
