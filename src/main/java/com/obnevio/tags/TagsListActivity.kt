/*
 * Hosts the tags fragment in a pin-lockable screen using the redesign tags layout, and acts as
 * skittle host through one toolbar controller built over the fragment container. The controller is
 * created on the first getToolbarController call, reused after that, and destroyed together with
 * the activity.
 */
package com.obnevio.tags

import android.os.Bundle
import android.view.ViewGroup
import com.evernote.factory.FragmentFactory
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.skittles.SkittleConfig
import com.evernote.ui.skittles.SkittleHost
import com.evernote.ui.skittles.ToolbarController
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

class TagsListActivity : EvernoteFragmentActivity(), SkittleHost {
    private var skittlesDelegate: ToolbarController? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.redesign_activity_tags
    }

    override fun isPinLockable(): Boolean {
        return true
    }

    /**
     * The fragment gets a fresh Bundle into which the account manager puts this activity's
     * account.
     */
    override fun createFragment(): EvernoteFragment {
        return FragmentFactory.getTagsFragment(
                AppGlobals.accountManager().putAccount(Bundle(), account))
    }

    override fun onDestroy() {
        // The safe call covers the case where no fragment ever asked for a controller, so there is
        // nothing to destroy.
        skittlesDelegate?.onDestroy()
        super.onDestroy()
    }

    override fun getToolbarController(fragment: EvernoteFragment): ToolbarController? {
        // The fragment argument is not used: the controller is built once, on the first request,
        // and then shared by every caller.
        if (skittlesDelegate == null) {
            val skittlesLayout = findViewById<ViewGroup>(R.id.fragment_container)
            val config = SkittleConfig()
            config.setup(this, skittlesLayout)
            skittlesDelegate = config
        }
        return skittlesDelegate
    }
}
