/*
 * Hosts the user's message list in one fragment container. launch starts it with a fragment id,
 * and onCreate turns that id into a fragment chosen by the account's profile-messages setting and
 * pushes it onto the back stack. Back-stack changes refresh the toolbar, while back and home
 * finish the activity outright.
 */
package com.obnevio.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.evernote.client.AccountUtils
import com.evernote.messaging.MessageThreadListFragment
import com.evernote.sharing.profile.ProfileMyMessageContainerFragment
import com.evernote.ui.EvernoteFragment
import com.obnevio.login.AppGlobals
import com.obnevio.base.BaseActivity
import com.obnevio.verse.R

import java.util.logging.Logger

class MineMessageActivity : BaseActivity(), FragmentManager.OnBackStackChangedListener {

    private val logger: Logger = Logger.getLogger(MineMessageActivity::class.java.simpleName)

    override fun onActionBarHomeIconClicked() {
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onBackStackChanged() {
        // Looks up the fragment stored under the main tag; the toolbar is refreshed only when one
        // is held.
        mMainFragment = supportFragmentManager.findFragmentByTag("EVERNOTE_MAIN_FRAGMENT") as EvernoteFragment
        if (mMainFragment == null) {
            logger.info("onBackStackChanged - calling finish() because mMainFragment is null!")
            finish()
        } else {
            refreshToolbar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Done before super.onCreate so the intent already carries the account while the base
        // class creates the activity.
        AppGlobals.accountManager().putAccountInIntent(intent, account)
        super.onCreate(savedInstanceState)

        // Only 3750, the id that launch sets, selects a fragment; a missing or other id yields
        // null and nothing is added.
        val fragmentClass = when (intent.getIntExtra("FRAGMENT_ID", 0)) {
            3750 ->
                if (!AccountUtils.useProfileMessages(account)) {
                    MessageThreadListFragment::class.java.name
                } else {
                    ProfileMyMessageContainerFragment::class.java.name
                }
            else -> null
        }
        val fragment = when (fragmentClass) {
            ProfileMyMessageContainerFragment::class.java.name -> ProfileMyMessageContainerFragment()
            MessageThreadListFragment::class.java.name -> MessageThreadListFragment()
            else -> null
        }

        fragment?.let {
            val fm = supportFragmentManager
            val fragmentTransaction = fm.beginTransaction()
            fragmentTransaction.replace(R.id.redesign_message_fragment_container, it)
            fragmentTransaction.addToBackStack("")
            // Unlike commit, this does not throw after state is saved, though the transaction can
            // then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_redesign_my_message
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, MineMessageActivity::class.java).also {
                it.putExtra("FRAGMENT_ID", 3750)
            }
            context.startActivity(intent)
        }
    }
}
