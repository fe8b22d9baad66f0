/*
 * Activity that hosts the workspace members screen: it builds the members fragment from its own
 * intent extras and sets up a toolbar with an up button as its action bar.
 */
package com.evernote.ui.workspace.members

import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.verse.R
import java.util.logging.Logger

class WorkspaceMembersActivity : EvernoteFragmentActivity() {

    companion object {
        private val LOGGER = Logger.getLogger(WorkspaceMembersActivity::class.java.simpleName)
    }

    lateinit var membersToolbar: Toolbar

    override fun createFragment(): EvernoteFragment {
        val intent = intent
        val fragment = WorkspaceMembersFragment()
        // The intent extras become the fragment's arguments, which is where the fragment reads its
        // workspace GUID; if they are missing, that read fails.
        fragment.setArguments(intent.getExtras())
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        membersToolbar = findViewById(R.id.toolbar)
        membersToolbar.setTitle(getString(R.string.workspace_members))
        setSupportActionBar(membersToolbar)
        val ab: ActionBar? = supportActionBar
        // The up arrow is enabled only when an action bar exists after setSupportActionBar.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun isPinLockable(): Boolean { return true }

    override fun getGAName(): String { return "WorkspaceMembersActivity" }

    override protected fun getLayoutId(): Int { return R.layout.fragment_shell_workspace_members }
}
