/*
 * Builds the two pages of a workspace screen: position 0 is a WorkspaceDetailFragment and position
 * 1 a WorkspaceDashboardFragment, each given the host intent's extras as its arguments and titled
 * from string resources. getDetailFragment asks the base adapter's getFragment for position 0, so
 * callers must be ready for null whenever that page is not currently available.
 */
package com.evernote.ui.workspace.detail.pager

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evernote.Evernote
import com.evernote.adapter.EvernoteFragmentPagerAdapter
import com.evernote.ui.workspace.detail.WorkspaceDashboardFragment
import com.evernote.ui.workspace.detail.WorkspaceDetailFragment
import com.obnevio.verse.R
import logging.Logger

class WorkspacePagerAdapter(
    fragmentManager: FragmentManager,
    private val mIntent: Intent
) : EvernoteFragmentPagerAdapter(fragmentManager) {

    /**
     * Taken from the application context because it is only used to resolve page titles.
     */
    private val context: Context = Evernote.getAppContext()

    fun getDetailFragment(): WorkspaceDetailFragment? {
        // A null result or a fragment of another type both fall through to the warning log and
        // yield null.
        return getFragment(0) as? WorkspaceDetailFragment ?: run {
            // level 5 = warning
            if (Logger.isLoggable(5, null)) {
                Logger.log(
                    5,
                    null,
                    null,
                    "getWorkspaceDetailFragment - weak reference does not contain fragment; returning null"
                )
            }
            null
        }
    }

    override fun getItem(position: Int): Fragment {
        // Every call builds a new fragment; positions other than 0 and 1 throw, and getCount keeps
        // the pager inside that range.
        var fragment = when (position) {
            0 -> WorkspaceDetailFragment().apply {
                arguments = mIntent.extras
            }
            1 -> WorkspaceDashboardFragment().apply {
                arguments = mIntent.extras
            }
            else -> throw NotImplementedError()
        }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.workspace_notes_notebooks)
            1 -> context.getString(R.string.workspace_dashboard)
            else -> throw NotImplementedError()
        }
    }

    /**
     * Must stay equal to the number of branches in getItem and getPageTitle.
     */
    override fun getCount() = 2
}
