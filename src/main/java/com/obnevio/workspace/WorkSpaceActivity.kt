/*
 * Shows a workspaces list screen: creation inflates the layout, creates the list fragment if none
 * is held, gives it the account through its arguments and displays it, while the home icon closes
 * the screen.
 */
package com.obnevio.workspace

import android.os.Bundle
import com.evernote.ui.workspace.list.WorkspacesListFragment
import com.obnevio.login.AppGlobals
import com.obnevio.base.BaseActivity
import com.obnevio.verse.R

class WorkSpaceActivity : BaseActivity() {
    private var workspacesListFragment: WorkspacesListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cospace)
        if (workspacesListFragment == null) {
            workspacesListFragment = WorkspacesListFragment()
        }
        // Arguments are set before showFragment so the fragment already has the account when it is
        // shown.
        val bundle = AppGlobals.accountManager().putAccount(Bundle(), account)
        workspacesListFragment!!.arguments = bundle
        showFragment(workspacesListFragment!!)
    }

    override fun onActionBarHomeIconClicked() {
        finish()
    }
}
