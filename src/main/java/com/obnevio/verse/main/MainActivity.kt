/*
 * Hosts the main screen: it inflates the layout, pads the bottom bar above the navigation bar,
 * injects the compose bottom sheet and wires the bottom-bar buttons to the companion handlers. The
 * home fragment is added, shown or removed as the main view model's load status changes. The
 * homeFragment and currentFragment fields are shared by these paths and decide whether the home
 * fragment is added, shown or refreshed. Every path reads binding, so all of them depend on
 * onCreate getting past its login check.
 */
package com.obnevio.verse.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.evernote.client.BootstrapUtils
import com.evernote.client.tracker.EvernoteTracker
import logging.Logger
import com.evernote.util.ToastUtils
import launcher.BindPhoneLauncher
import app.login.BootstrapManager
import logging.Logger as Logcat
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.LayoutMainBinding
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.extentions.applyInsetsPadding
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.main.compose.HomeBottomSheetEntry
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import com.obnevio.verse.main.viewmodel.MainViewModel
import com.obnevio.verse.main.viewmodel.ShareViewModel
import com.obnevio.verse.message.viewmodel.MessageViewModel
import com.obnevio.verse.search.view.VerseSearchDialogFragment
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import com.obnevio.verse.tag.view.VerseTagDialogFragment
import com.obnevio.verse.utils.NetworkMonitor
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity: VerseActivity() {

    /**
     * Assigned only in onCreate after the login check; if the account is not logged in it stays
     * unset and any read throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: LayoutMainBinding

    /**
     * Cache filled by obtainHomeFragment, so later calls return the same instance.
     */
    private var homeFragment: HomeFragment? = null

    /**
     * Fragment now visible in the container; null at start and after ShownLogin removes it, which
     * lets ShowNormal add the home fragment again.
     */
    private var currentFragment: VerseFragment? = null

    val mainViewModel by viewModel<MainViewModel>()
    internal val spaceViewModel by viewModel<SpaceViewModel>()
    internal val directoryTreeViewModel by viewModel<DirectoryTreeViewModel>()
    private val shareViewModel by viewModel<ShareViewModel>()
    private val messageViewModel by viewModel<MessageViewModel>()
    private val superNoteViewModel by viewModel<SuperNoteViewModel>()

    private val bottomSheetHelper = BindPhoneLauncher(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips all setup, so no layout, listeners or observers exist for a
        // logged-out account.
        if (!account.isLoggedIn()) return
        binding = com.obnevio.verse.databinding.LayoutMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.bottomLayout.applyInsetsPadding { view, windowInsetsCompat, _, initialMargin ->
            val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Adds the navigation-bar inset to the view's initial bottom margin, e.g. 8 + 48 = 56
            // px, so the bar sits above the system navigation.
            val bottomPadding = initialMargin.bottom + insets.bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
        }
        val bottomSheetEntry = HomeBottomSheetEntry(spaceViewModel,directoryTreeViewModel, shareViewModel, superNoteViewModel, messageViewModel, bottomSheetHelper)
        bottomSheetEntry.inject(window, binding.composeView)

        // Only maintab1 joins the selectable group; the add, tag and search buttons open actions
        // without changing which tab is selected.
        val bottomTabs = arrayOf(binding.maintab1)
        val onBottomTabClicked = View.OnClickListener { MainActivity.onBottomTabClicked(bottomTabs, this, it) }
        bottomTabs.onEach { it.setOnClickListener(onBottomTabClicked) }
        binding.maintabAdd.setOnClickListener { onNewPageButtonClicked(this) }
        binding.maintab2.setOnClickListener { onTagButtonClicked(this) }
        binding.maintab3.setOnClickListener { onSearchButtonClicked(this) }
        mainViewModel.loadStatus.observe(this) {
            when (it) {
                is MainViewModel.SwitchStatus.LoadFailed -> {
                    val msg = "$it is a shit，you should optimize it.please contact someone@mail.example"
                    // A failed load is logged and reported with the network-error toast; the
                    // fragment state is left as it is.
                    Logger.e(msg)
                    ToastUtils.showToast(R.string.verse_network_error, 1)
                }

                is MainViewModel.SwitchStatus.Loaded -> {}
                MainViewModel.SwitchStatus.Idle -> {}
                MainViewModel.SwitchStatus.Loading -> {}
               is MainViewModel.SwitchStatus.ShownLogin -> {
                   // Removes whatever is shown and clears the field, so the next ShowNormal status
                   // adds the home fragment from scratch.
                   currentFragment?.let { curFragment ->
                       supportFragmentManager.beginTransaction().remove(curFragment).commitAllowingStateLoss()
                       currentFragment = null
                   }
               }
               is MainViewModel.SwitchStatus.ShowNormal -> {
                   // Acts only when nothing is shown, so a repeated ShowNormal does not add or
                   // re-show the fragment.
                   if (currentFragment == null) {
                       showFragment(obtainHomeFragment())
                   }
               }
            }
        }
        // Runs in lifecycleScope, so loading is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            mainViewModel.loadInitialData(spaceViewModel, directoryTreeViewModel)
        }
        // Simulated click runs onBottomTabClicked, which selects tab 1 and shows the home fragment
        // through the same path as a user tap.
        binding.maintab1.performClick()
        // eventFlow values are passed to EditorCommand only while the activity is at least
        // started.
        collectFlowWhenStarted(this, mainViewModel.eventFlow, EditorCommand(this))
        // Visibility gets the inverse of the hide flag, and the next line sets that flag to the
        // inverse of switchStatus, e.g. switchStatus true gives hide false, then visibility true.
        mainViewModel.hideBottomNavigation().observe(this) { BottomLayoutVisibilityAction(this)(!it) }
        mainViewModel.switchStatus.observe(this) { mainViewModel.hideBottomNavigation().value = !it }

        // Logs the selected bootstrap profile and the input service URL
        if (AppGlobals.isProdBuild) {
            // The isLoggable check means the message string is built only when level 3 is
            // loggable.
            if (Logcat.isLoggable(3, null)) {
                Logcat.log(3, "getSelectedBootstrapProfile: result ${BootstrapManager.getInstance().getSelectedBootstrapProfile()}", null)
            }

            if (Logcat.isLoggable(3, null)) {
                Logcat.log(3, "BootstrapUtils.getInputServiceUrl(): result ${BootstrapUtils.getInputServiceUrl()}", null)
            }
        }
    }

    /**
     * Created on first call and returned unchanged afterwards; this activity never adds it to a
     * container itself.
     */
    private val legacyHomeFragment by lazy { com.obnevio.home.fragment.HomeFragment() }

    /** The note-list home of the older screens that still open from this activity. */
    fun getOrCreateHomeFragment(): com.obnevio.home.fragment.HomeFragment = legacyHomeFragment

    /**
     * Order: cached field, then a fragment the FragmentManager still holds under the class-name
     * tag (as after recreation), then a new instance; the result is cached.
     */
    private fun obtainHomeFragment(): HomeFragment {
        return homeFragment ?: run {
            supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)
                ?.let { it as HomeFragment } ?: HomeFragment()
        }.also { homeFragment = it }
    }

    /**
     * Hides the current fragment, then adds f under its class-name tag the first time or shows it
     * later, all in one transaction that tolerates state loss.
     */
    private fun showFragment(f: HomeFragment) {
        supportFragmentManager.beginTransaction().apply {
            currentFragment?.let { hide(it) }
            if (!f.isAdded) {
                add(R.id.fragment_container,f, HomeFragment::class.java.name)
            } else {
                show(f)
            }
            commitAllowingStateLoss()
        }
        currentFragment = f
    }

    /**
     * Bar added by showCustomBottomView; kept so clearMenuContainer can detach it.
     */
    private var customBottomView: View? = null

    /** Shows a bar (an older list's selection actions) over the bottom of the screen. */
    fun showCustomBottomView(view: View) {
        // Clears the earlier bar first so at most one is attached at a time.
        clearMenuContainer()
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        // A view with a parent cannot be added again, hence the detach above; the bar spans full
        // width, wraps its height and is pinned to the bottom.
        findViewById<android.widget.FrameLayout>(android.R.id.content).addView(view,
            android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
        customBottomView = view
    }

    fun getCustomBottomView(): View? = customBottomView

    /** Takes the bar of [showCustomBottomView] away. */
    fun clearMenuContainer() {
        customBottomView?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
        customBottomView = null
    }

    /**
     * Shows the home fragment if another fragment or none is current, then saves the current note
     * through the cached homeFragment, if one exists.
     */
    fun refreshHomeFragment() {
        if (currentFragment !is HomeFragment) {
            showFragment(obtainHomeFragment())
        }

        homeFragment?.saveCurrentNote()
    }

    companion object {

        /**
         * Returns an empty string when no space is held, so the tracking maps always get a value.
         */
        private fun getCurrentSpaceGuid(): String {
            val space = VerseSpaceInfoHolder.getSpaceState().value
            return space?.guid ?: ""
        }

        /**
         * Clears selection on every tab before marking the tapped one, so exactly one tab in
         * bottomTabs is selected.
         */
        fun onBottomTabClicked(bottomTabs: Array<TextView>, activity: MainActivity, tab: View) {
            bottomTabs.onEach { it.isSelected = false }
            tab.isSelected = true
            with(activity.binding) {
                when(tab) {
                    maintab1 -> {
                        // A tap on the already-visible home refreshes it; otherwise the home
                        // fragment is fetched or created and shown.
                        if (activity.homeFragment != null && activity.currentFragment == activity.homeFragment) {
                            activity.refreshHomeFragment()
                        } else {
                            activity.showFragment(activity.obtainHomeFragment())
                        }
                        // Runs on every tab-1 tap, whichever branch was taken.
                        activity.directoryTreeViewModel.refreshSharedNoteListIfNeed()
                    }

                }
            }
        }

        /**
         * Logs a tag-click event with the current space id, then opens the tag dialog.
         */
        fun onTagButtonClicked(activity: MainActivity) {
            val currentSpaceGuid = getCurrentSpaceGuid()
            EvernoteTracker.trackEventWithParams(
                "verse_homepage", "click_tag", "bottom_bar",
                mapOf(
                    "page" to "homepage",
                    "event_type" to "click",
                    "space_ID" to currentSpaceGuid
                )
            )
            VerseTagDialogFragment().show(activity.supportFragmentManager, "VerseTagDialogFragment")
        }

        /**
         * Logs the click even when offline; the note is only created when NetworkMonitor reports a
         * connection, otherwise the network-error toast appears.
         */
        fun onNewPageButtonClicked(activity: MainActivity) {
            val currentSpaceGuid = getCurrentSpaceGuid()
            EvernoteTracker.trackEventWithParams(
                "verse_homepage", "click_new_page", "bottom_bar",
                mapOf(
                    "page" to "homepage",
                    "event_type" to "click",
                    "space_ID" to currentSpaceGuid
                )
            )
            if (NetworkMonitor.isConnected) {
                activity.mainViewModel.addNote(activity.spaceViewModel, activity.directoryTreeViewModel)
            } else {
                ToastUtils.showToast(R.string.verse_network_error, 1)
            }
        }

        /**
         * Logs a search-click event with the current space id, then opens the search dialog.
         */
        fun onSearchButtonClicked(activity: MainActivity) {
            val currentSpaceGuid = getCurrentSpaceGuid()
            EvernoteTracker.trackEventWithParams(
                "verse_homepage", "click_search", "bottom_bar",
                mapOf(
                    "page" to "homepage",
                    "event_type" to "click",
                    "space_ID" to currentSpaceGuid
                )
            )
            VerseSearchDialogFragment().show(activity.supportFragmentManager, "VerseSearchDialogFragment")
        }
    }
}
