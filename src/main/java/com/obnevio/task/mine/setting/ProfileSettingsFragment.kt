/*
 * Shows the profile settings screen: a toolbar with its own title view and two rows. Each row
 * opens another screen. The dark mode row starts DarkModelActivity. The account row opens the
 * preference activity directly on its account info page, passing along the fragment's account and
 * logging a click event first. All wiring happens once the view exists, in setupViews.
 */
package com.obnevio.task.mine.setting

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evernote.ui.AccountInfoPreferenceFragment
import com.evernote.ui.EvernotePreferenceActivity
import com.evernote.client.tracker.EventTracker2 as EventTracker
import com.obnevio.login.AppGlobals
import com.obnevio.base.BaseFragment
import com.obnevio.verse.R

class ProfileSettingsFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews relies on requireView(), so it can only run once the layout has been
        // inflated.
        setupViews()
    }

    override fun onViewDestroyed() {
    }

    fun setupViews() {
        val toolbar: Toolbar = requireView().findViewById(R.id.mine_toolbar)
        initToolbar(toolbar)
        // The toolbar's built-in title is cleared; the visible title goes into the layout's own
        // mine_toolbar_title TextView.
        getToolbar().setTitle("")
        getToolbar().findViewById<TextView>(R.id.mine_toolbar_title).apply { text = requireContext().resources.getString(R.string.title_profile_setting) }

        requireView().findViewById<TextView>(R.id.task_profile_dark).apply {
            setOnClickListener {
                startActivity(Intent(requireContext(), DarkModelActivity::class.java))
            }
        }

        requireView().findViewById<TextView>(R.id.task_profile_manage_account).apply {
            setOnClickListener {
                openAccountInfo()
            }
        }
    }

    /**
     * Names AccountInfoPreferenceFragment in EXTRA_SHOW_FRAGMENT, so EvernotePreferenceActivity
     * opens straight on that page instead of its header list.
     */
    private fun openAccountInfo() {
        val intent = Intent()
        intent.setClass(requireContext(), EvernotePreferenceActivity::class.java)
        intent.putExtra(
            PreferenceActivity.EXTRA_SHOW_FRAGMENT,
            AccountInfoPreferenceFragment::class.java.name
        )
        AppGlobals.accountManager().putAccountInIntent(intent, account)
        // The click is logged before the activity starts, whatever happens when it is launched.
        EventTracker.trackEvent("internal_android_click", "NoteListFragment", "accountInfo", 0L)

        // If an EvernotePreferenceActivity is already in the task, the activities above it are
        // cleared, so it comes back on top instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }
}
