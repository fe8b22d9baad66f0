/*
 * Shows the notebook fragment in the notebook stack layout and passes the account in its
 * arguments.
 */
package com.obnevio.notebookstack

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.evernote.factory.FragmentFactory
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

class NotebookStackActivity : EvernoteFragmentActivity() {
    override fun createFragment(): EvernoteFragment {
        return FragmentFactory.createNotebookFragment(
                AppGlobals.accountManager().putAccount(Bundle(), this.account))
    }

    override fun getLayoutId(): Int {
        return R.layout.redesign_activity_notebook_stack
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: EvernoteFragment, v: View, savedInstanceState: Bundle?) {
        // The activity's launching intent is applied only after super has handled the new fragment
        // view.
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
        if (f != null) {
            f.applyIntent(this.intent)
        }
    }

    override fun isPinLockable(): Boolean {
        return true
    }

}
