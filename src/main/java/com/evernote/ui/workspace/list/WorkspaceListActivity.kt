/*
 * Activity that hosts the workspace list fragment in a max-width shell layout, can be pin-locked,
 * and gives the same toolbar controller to every child fragment.
 */
package com.evernote.ui.workspace.list

import android.os.Bundle
import android.view.ViewGroup

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.skittles.SkittleConfig
import com.evernote.ui.skittles.SkittleHost
import com.evernote.ui.skittles.ToolbarController
import com.obnevio.verse.R

class WorkspaceListActivity : EvernoteFragmentActivity(), SkittleHost {
    override fun getLayoutId(): Int = R.layout.fragment_shell_max_width

    override fun isPinLockable() = true

    override fun createFragment(): EvernoteFragment {
        return WorkspacesListFragment()
    }

    /**
     * The child fragment is ignored, so all children share the one controller built in onCreate.
     */
    override fun getToolbarController(childFragment: EvernoteFragment): ToolbarController {
        return mSkittles
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView = findViewById<ViewGroup>(R.id.base_activity_layout)

        // getToolbarController and onDestroy both read this lateinit. The toolbar is inflated into
        // base_activity_layout, which is looked up after super.onCreate.
        mSkittles = SkittleConfig().apply {
            setup(this@WorkspaceListActivity, rootView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the controller set up in onCreate, and throws if onCreate never reached that
        // assignment.
        mSkittles.onDestroy()
    }

    lateinit var mSkittles: ToolbarController
}
