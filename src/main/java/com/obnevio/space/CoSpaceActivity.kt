/*
 * Shows a cooperation space list for the current account, and the action bar home icon simply
 * finishes the screen.
 */
package com.obnevio.space

import android.os.Bundle
import com.evernote.ui.cooperation.CooperationSpaceListFragment
import com.obnevio.login.AppGlobals
import com.obnevio.base.BaseActivity
import com.obnevio.verse.R

class CoSpaceActivity : BaseActivity() {

    private var listFragment: CooperationSpaceListFragment? = null
    override fun onActionBarHomeIconClicked() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cospace)
        if (listFragment == null) {
            listFragment = CooperationSpaceListFragment()
        }
        // The account travels to the fragment as its arguments, so they must be set before
        // showFragment attaches it.
        val argument = AppGlobals.accountManager().putAccount(Bundle(), getAccount())
        listFragment!!.arguments = argument
        showFragment(listFragment!!)
    }
}
