/*
 * Home screen fragment that hosts one NoteListFragment as primary content, tracks whether its app
 * bar is expanded or collapsed and, on tablets, narrows the main container to 360dp while a side
 * fragment is shown. It stays registered on RxBus from onCreate to onDestroy and handles sticky
 * HomeRxBusBean events by switching the current notebook, stamping its nb_order in the account
 * database and passing an intent to the note list. Header view lookups go through getCachedView,
 * which memoizes findViewById results until the view hierarchy is destroyed.
 */
package com.obnevio.home.fragment

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.evernote.ui.NoteListFragment
import com.evernote.ui.phone.NavigationManager
import com.obnevio.login.AppGlobals as Global
import com.evernote.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.obnevio.base.BaseFragment
import com.obnevio.home.bean.HomeRxBusBean
import com.obnevio.home.view.HomeHeaderView
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import shared.app.analytics.log.helper.ActivityHelper
import com.evernote.util.DeviceUtil
import app.util.notebook.state.CurrentNotebook
import kotlin.math.abs
import org.jetbrains.anko.AnkoLogger

class HomeFragment : BaseFragment(), AnkoLogger, AppBarLayout.OnOffsetChangedListener {
    /**
     * Maps a view id to its found view. It is filled lazily by getCachedView and cleared when the
     * view is destroyed, so views from an old hierarchy are never returned.
     */
    private var viewCache: HashMap<Int,View?>? = null
    private var noteListFragment: NoteListFragment? = null
    private var homeMainContainer: CoordinatorLayout? = null
    private var appBarLayout: AppBarLayout? = null
    /**
     * Updated only by onOffsetChanged; starts as IDLE until the first offset callback.
     */
    private var offsetState = AppBarState.IDLE

    /**
     * On tablets, full width is restored before the superclass removes the side fragment, and the
     * header card is then re-laid for the new width. The header view must exist, because the cast
     * of a null lookup throws.
     */
    override fun clearSideFragment(plan: Int) {
        if (DeviceUtil.isTablet()) {
            homeMainContainer?.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        super.clearSideFragment(plan)
        (getCachedView(R.id.homeHeaderView) as HomeHeaderView).setCardLP()
    }

    /**
     * On tablets the main container shrinks to 360dp to make room for the side fragment before the
     * superclass shows it.
     */
    override fun showSideFragment(targetFragment: Fragment, plan: Int) {
        if (DeviceUtil.isTablet()) {
            homeMainContainer?.layoutParams =
                LinearLayout.LayoutParams(ActivityHelper.dpToPx(requireActivity(), 360), ViewGroup.LayoutParams.MATCH_PARENT)
        }
        super.showSideFragment(targetFragment, plan)
        (getCachedView(R.id.homeHeaderView) as HomeHeaderView).setCardLP()
    }

    /**
     * A non-null intent goes to the note list, which is created if needed. The method always
     * returns false.
     */
    override fun onNoteIntentReceived(context: Context?, intent: Intent?): Boolean {
        intent?.let { getNoteListFragment().onNewIntent(it) }
        return false
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onClick(v: View?) {}

    /**
     * Throws if called before onCreateView or after onDestroyView, while the container reference
     * is null.
     */
    fun getHomeMainContainer() = homeMainContainer!!

    fun getOffsetState() = offsetState

    /**
     * Created lazily and primed with the all-notes launch intent; later calls, including after
     * view recreation, return the same instance.
     */
    fun getNoteListFragment(): NoteListFragment {
        if (Log.isLoggable(ActivityHelper.getLogTag(this@HomeFragment), Log.INFO)) {
            Log.i(
                ActivityHelper.getLogTag(this@HomeFragment),
                "getNoteListFragment"
            )
        }
        if (noteListFragment == null) {
            if (Log.isLoggable(ActivityHelper.getLogTag(this@HomeFragment), Log.INFO)) {
                Log.i(
                    ActivityHelper.getLogTag(this@HomeFragment),
                    "getNoteListFragment Create a new Fragment"
                )
            }

            noteListFragment = NoteListFragment()
            val intent = NavigationManager.getLaunchAllNotesIntent(context)
            noteListFragment!!.onNewIntent(intent)
        }
        return noteListFragment!!
    }

    fun collapseAppBar() {
        appBarLayout?.setExpanded(false)
    }

    /**
     * Chooses the width from whether a side fragment exists (360dp or full) on any device, not
     * only tablets, and then shows that side fragment again in mTableLandNoteContainer. Does
     * nothing while the container is null.
     */
    fun applyFragmentLayout() {
        val container = homeMainContainer
        if (container != null) {
            container.layoutParams =
                LinearLayout.LayoutParams(
                    if (sideFragment == null) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        ActivityHelper.dpToPx(requireActivity(), 360)
                    },
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            (getCachedView(R.id.homeHeaderView) as HomeHeaderView).setCardLP()
            if (sideFragment != null) {
                showSideFragment(sideFragment!!, R.id.mTableLandNoteContainer)
            }
        }
    }

    /**
     * Forces full width whether or not a side fragment is present.
     */
    fun resetLayoutParams() {
        val container = homeMainContainer
        if (container != null) {
            container.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            (getCachedView(R.id.homeHeaderView)as HomeHeaderView).setCardLP()
        }
    }


    fun expandAppBar() {
        appBarLayout?.setExpanded(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy, so events keep arriving while the view is
        // destroyed and recreated.
        RxBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        homeMainContainer = view.findViewById(R.id.mHomeMainContainer)
        appBarLayout = view.findViewById(R.id.mAppBarLayout)
        // Removed again in onDestroyView to match this registration.
        appBarLayout?.addOnOffsetChangedListener(this)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
        // Dropping the sticky event keeps a later subscriber from receiving this notebook switch
        // again.
        RxBus.getDefault().removeStickyEvent(HomeRxBusBean::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        appBarLayout?.removeOnOffsetChangedListener(this)
        appBarLayout = null
        homeMainContainer = null
        viewCache?.clear()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (getCachedView(R.id.homeHeaderView) as HomeHeaderView).refreshHeader()
        }
    }

    /**
     * AppBarLayout offsets run from 0 down to -totalScrollRange. With a range of 300, i = 0 gives
     * EXPANDED, i = -300 gives COLLAPSED and i = -120 gives IDLE.
     */
    override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
        offsetState = when {
            i == 0 -> {
                AppBarState.EXPANDED
            }
            abs(i) >= layout.totalScrollRange -> {
                AppBarState.COLLAPSED
            }
            else -> {
                AppBarState.IDLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Any failure in the header refresh, including a missing header view, is only logged and
        // never rethrown.
        try {
            (getCachedView(R.id.homeHeaderView) as HomeHeaderView).setAvatar()
            (getCachedView(R.id.homeHeaderView) as HomeHeaderView).refreshTaskRedDot()
        } catch (e: Exception) {
            if (Log.isLoggable(ActivityHelper.getLogTag(this@HomeFragment), Log.INFO)) {
                Log.i(
                    ActivityHelper.getLogTag(this@HomeFragment),
                    e.toString()
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPrimaryFragment(getNoteListFragment(), R.id.fragment_container_home_note_list)
    }

    /**
     * Because the subscription is sticky, an event posted before registration is also delivered.
     * Only type 0 is handled: it sets the current notebook, updates its order, logs the result,
     * forwards the optional intent and shows a toast.
     */
    @Keep
    @RxBusSubscribe(sticky = true)
    fun switchNotebook(bean: HomeRxBusBean) {
        if (bean.type == HomeRxBusBean.TYPE_NOTEBOOK_ITEM_CLICK) {
            CurrentNotebook.setCurrentNotebook(bean.notebookGuid)
            val updateMsg = updateNotebookOrder(bean.notebookGuid)
            if (Log.isLoggable(
                    ActivityHelper.getLogTag(this@HomeFragment),
                    Log.INFO
                )
            ) {
                Log.i(
                    ActivityHelper.getLogTag(this@HomeFragment),
                    updateMsg
                )
            }
            val intent = bean.intent
            if (null != intent) {
                getNoteListFragment().onNewIntent(intent)
            }
            ToastUtils.show(R.string.notebook_switched)
        }
    }

    override fun onViewDestroyed() {
        viewCache?.clear()
    }

    /**
     * Writes the current time in milliseconds into nb_order for the row matching guid and returns
     * "updated::" plus the row count, so an unknown guid gives "updated::0". Any exception,
     * including a missing default account hitting !!, is caught and its text is returned instead.
     */
    private fun updateNotebookOrder(guid: String): String {
        //update notebook order
        return try {
            val account = Global.defaultAccount()
            val helper = account!!.databaseHelper
            val database = helper.writableDatabase
            val currentTimeMillis = System.currentTimeMillis()
            val contentValues = ContentValues()
            contentValues.put("nb_order", currentTimeMillis)
            val updated = database.update(
                "remote_notebooks",
                contentValues,
                "guid=?",
                arrayOf(guid)
            )
            "updated::$updated"
        } catch (e: Throwable) {
            e.toString()
        }
    }
    /**
     * Returns the cached view, or looks it up in the current view. When there is no view or the id
     * is not found, it returns null without caching, so the next call tries again.
     */
    fun getCachedView(viewResId:Int): View?{
        if(viewCache==null){
            viewCache = hashMapOf()
        }
        if(viewCache!![viewResId] == null){
            // The elvis return leaves the method before a null could be stored.
            viewCache!![viewResId] = view?.findViewById<View>(viewResId) ?: return null
        }
        return viewCache!![viewResId]
    }
}
