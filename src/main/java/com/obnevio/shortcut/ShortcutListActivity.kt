/*
 * Supplies the shortcut list screen: a ShortcutListFragment carrying the current account in its
 * arguments, the shortcut activity layout, and a screen that is open to PIN locking.
 */
package com.obnevio.shortcut

import android.os.Bundle
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

class ShortcutListActivity : EvernoteFragmentActivity() {

    override fun createFragment(): EvernoteFragment {
        // The fragment gets arguments only when putAccount returns a bundle; on null it is created
        // with none.
        val args = AppGlobals.accountManager().putAccount(Bundle(), account)
        val fragment = ShortcutListFragment()
        if (args != null) {
            fragment.arguments = args
        }
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.redesign_activity_shortcut
    }

    override fun isPinLockable(): Boolean {
        return true
    }

    companion object {
        private val className = ShortcutListActivity::class.java.name
    }
}
