/*
 * Builds the drawer's group items off the UI thread and records account eligibility on the
 * fragment. It then posts a GroupListUpdater to the fragment's handler. A failed build posts null,
 * and a failed check leaves initialized false.
 */
package com.evernote.ui

import com.evernote.checks.AccountChecks

internal class GroupListLoader(val fragment: HomeDrawerFragment, val forceRefresh: Boolean) : Runnable {
    override fun run() {
        var listItems: MutableList<HomeDrawerFragment.GroupItem>? = null
        try {
            listItems = fragment.buildListItems()
        } catch (e: Exception) {
            HomeDrawerFragment.LOG.error("populateGroupList()", e)
        }

        fragment.initialized = false
        try {
            fragment.initialized = AccountChecks.isEligible(fragment.account)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fragment.mHandler.post(GroupListUpdater(this, listItems))
    }
}
