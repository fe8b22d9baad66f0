package com.evernote.sharing.profile

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.cooperation.member.CooperationSpaceRenameFragment
import com.evernote.ui.cooperation.member.CooperationSpaceSettingFragment
import com.evernote.ui.cooperation.member.CooperationSpaceStartSharingFragment
import com.obnevio.verse.R

/**
 * Sharing a note or a space with people: the start-sharing screen, with the link settings, the
 * space settings and the rename dialog over it. Every part takes the launching intent's extras.
 */
class ProfileSharingActivity : EvernoteFragmentActivity() {

    override fun createFragment(): EvernoteFragment = ProfileStartSharingFragment()

    /** Shows the public link settings; disablePrivate lets the link be made private again. */
    fun showShareLinkSetting(change: Boolean, disablePrivate: Boolean, editPrivilege: Int) {
        showDialog(ProfileShareLinkSettingFragment(), TAG_LINK_SETTING, extras().apply {
            putBoolean(ProfileShareLinkSettingFragment.EXTRA_UNSHARE_FLAG, change)
            putBoolean(ProfileShareLinkSettingFragment.EXTRA_DISABLE_PRIVATE_FLAG, disablePrivate)
            putInt(ProfileShareLinkSettingFragment.EXTRA_EDIT_PRIVILEGE_FLAG, editPrivilege)
        })
    }

    /** Shows or hides the space settings. */
    fun showSettingFragment(show: Boolean) {
        if (show) {
            showDialog(CooperationSpaceSettingFragment(), TAG_SETTING, extras())
        } else {
            (supportFragmentManager.findFragmentByTag(TAG_SETTING) as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }

    fun showRenameFragment() {
        showDialog(CooperationSpaceRenameFragment(), TAG_RENAME, extras())
    }

    /** Opens the screen that adds people to the space, knowing how many and which members it has. */
    fun showStartSharingFragment(addToBackStack: Boolean, memberCount: Int, memberIds: String?) {
        val fragment = CooperationSpaceStartSharingFragment()
        fragment.arguments = extras().apply {
            putInt("EXTRA_RECIPIENT_COUNT", memberCount)
            putString("EXTRA_MEMBER_IDS", memberIds)
        }
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commitAllowingStateLoss()
    }

    private fun extras(): Bundle = Bundle(intent?.extras ?: Bundle.EMPTY)

    private fun showDialog(dialog: DialogFragment, tag: String, args: Bundle) {
        dialog.arguments = args
        dialog.show(supportFragmentManager, tag)
    }

    private companion object {
        const val TAG_LINK_SETTING = "ProfileShareLinkSettingFragment"
        const val TAG_SETTING = "CooperationSpaceSettingFragment"
        const val TAG_RENAME = "CooperationSpaceRenameFragment"
    }
}
