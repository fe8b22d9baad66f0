/*
 * Shows the signed-in user's cooperation spaces as a sortable list, with an optional banner row
 * above them. Each resume, and each reload event received over RxBus, runs loadOnResume: it
 * decides whether the banner applies, then queries spaces on an IO thread and delivers the result
 * on the main thread. There, a newly delivered list instance replaces spaceItems, the active
 * spaces are recounted, and loadItems sorts by the inherited mode and refills contentItems. The
 * RxBus registration made in onCreate is dropped in onDestroy, and the subscriber methods fire
 * only between those two calls.
 */
package com.evernote.ui.cooperation

import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import com.evernote.client.SyncService
import com.evernote.client.tracker.EventTracker2
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.reactive.observer.ResultObserver
import com.evernote.ui.WebActivity
import com.evernote.ui.cooperation.itemview.CooperationSpaceBannerBinder
import com.evernote.ui.cooperation.itemview.ItemViewHelper
import com.evernote.ui.cooperation.itemview.SpaceItemBinder
import com.evernote.ui.cooperation.model.HeaderItem
import com.evernote.ui.cooperation.model.SpaceItem
import com.evernote.ui.cooperation.paywall.CooperationSpacePaywallActivity
import com.evernote.ui.cooperation.paywall.PaywallType
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.widget.CustomSwipeRefreshLayout
import com.obnevio.login.AppGlobals
import com.evernote.config.AppPreferenceStore
import com.obnevio.c2t.bean.C2tSingleTextBean
import com.obnevio.cospace.bean.CoSpaceNotesSyncDone
import com.obnevio.cospace.bean.CoSpaceRequestAllData
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import com.obnevio.websocket.bean.WebSocketCoSpaceBean
import app.common.analytics.RemoteConfigHelper
import app.common.analytics.RemoteSwitch
import ext.cospace.data.helper.CoSpaceHelper
import ext.cospace.data.manager.CoSpaceConfigManager
import shared.feature.home.account.AccountType
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.text.Collator
import java.util.Collections
import java.util.Locale

class CooperationSpaceListFragment : RefreshableListFragment() {

    /**
     * Set in onCreate and null before that. It holds the persisted sort mode and the per-user
     * banner-dismissed flag.
     */
    private var prefs: SharedPreferences? = null
    /**
     * Stays null until the first space query delivers a list. It is sorted in place by loadItems
     * and compared by reference in updateSpaceItems.
     */
    private var spaceItems: MutableList<SpaceItem>? = null
    private var spaceItemBinder: SpaceItemBinder? = null

    /**
     * Created only if the beta flag is on when onCreate runs, so it stays null otherwise.
     */
    private var qaView: ImageView? = null

    /**
     * Recounted on every accepted query result. The add menu compares it against the config's
     * countLimit.
     */
    private var activeSpaceCount = 0

    @JvmField
    var headerItem = HeaderItem()
    /**
     * Guards the remote banner query so that it runs at most once per fragment instance. Later
     * reloads go straight to loadSpaces.
     */
    private var bannerShown = false

    /**
     * The key includes the current user's id, so dismissing the banner under one account does not
     * hide it for another.
     */
    private val bannerKey: String
        get() = "space_close_banner_" + AppGlobals.accountManager().account.userId

    override fun getFragmentName(): String {
        return "CooperationSpaceFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any events can be delivered to the @RxBusSubscribe methods below.
        RxBus.getDefault().register(this)
        SyncService.requestSync(SyncService.SyncOptions(), "CooperationSpaceDetailFragment onCoDataRefresh.")
        EventTracker2.trackEvent("SPACE", "SpaceList_Page", "ShowPage", null)
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Restores the last sort mode and defaults to 0 when nothing is stored. loadItems writes
        // the mode back each time it runs.
        mode = prefs!!.getInt(PREF_KEY_SORT_LIST_BY, 0)

        if (isBetaEnabled()) {
            qaView = ImageView(context)
            qaView!!.setImageResource(R.drawable.ic_cospace_qa)
            qaView!!.setOnClickListener(QaClickListener(this))
        }
    }

    override fun getDialogId(): Int {
        return DIALOG_ID
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sync started before the view existed still shows the spinner; onCoNotesRefresh turns
        // it off.
        if (SyncService.isSyncRunning()) {
            swipeRefreshLayout?.isRefreshing = true
        }
    }

    override fun getOptionMenuResId(): Int {
        return R.menu.cooperation_space_menu
    }

    override fun getTitleText(): String {
        return getString(R.string.cooperation_space)
    }

    override fun getToolbarCustomView(): View? {
        if (isBetaEnabled()) {
            return qaView
        }
        return null
    }

    protected override fun getToolbarCustomViewLayoutParams(): Toolbar.LayoutParams? {
        // The toolbar view is a 25dp square pinned to the left.
        val dimension = DisplayUtils.dpToPx(25f)
        return Toolbar.LayoutParams(dimension, dimension, Gravity.LEFT)
    }

    override fun resetPullToRefreshEndPosition() {
        LOG.debug("coop_space: resetPullToRefreshEndPosition", null)
        val swipeRefreshLayout = swipeRefreshLayout
        swipeRefreshLayout?.setProgressViewEndTarget(true, CustomSwipeRefreshLayout.triggerOffset)
    }

    override fun getPullToRefreshEndPosition(): Int {
        return CustomSwipeRefreshLayout.triggerOffset
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.add_cooperation_space -> {
                LOG.debug("coop_space: Add Cooperation Space btn is clicked.", null)
                // Snapshot of the count from the last space query. It is not refreshed here.
                val activeSpaceCount = activeSpaceCount
                // Creates the config manager singleton lazily. The second check inside the lock
                // stops two threads from both installing an instance.
                if (CoSpaceConfigManager.getInstance() == null) {
                    synchronized(CoSpaceConfigManager::class.java) {
                        if (CoSpaceConfigManager.getInstance() == null) {
                            CoSpaceConfigManager.setInstance(CoSpaceConfigManager())
                        }
                    }
                }
                val manager = CoSpaceConfigManager.getInstance() ?: throw NullPointerException()
                val config = manager.getConfig()
                // For example, with countLimit 3 and 2 active spaces, creation opens; with 3
                // active, the paywall opens instead.
                if (activeSpaceCount < config.countLimit) {
                    CreateCooperationSpaceActivity.start(getHostActivity())
                    EventTracker2.trackEvent("SPACE", "SpaceList_Page", "Click_Create_Space", null)
                } else {
                    CooperationSpacePaywallActivity.start(context, PaywallType.PAY_WALL_TYPE_SPACE_COUNT, -1)
                }
                return true
            }
            R.id.space_trash -> {
                LOG.debug("coop_space: Space Trash btn is clicked.", null)
                // The trash screen receives the same active count that the create check uses.
                CooperationSpaceListTrashActivity.start(context, activeSpaceCount)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }

    protected override fun bindAdapter(adapter: MultiTypeAdapter) {
        // Kept in a field so that loadItems can pass the current sort mode to it.
        spaceItemBinder = SpaceItemBinder()
        val itemViewHelper = ItemViewHelper()
        itemViewHelper.setFragment(this)
        // Banner rows are registered for C2tSingleTextBean, which is the type of the remote config
        // object inserted into headerItems by loadOnResume.
        adapter.register(C2tSingleTextBean::class.java, CooperationSpaceBannerBinder(object : CooperationSpaceBannerBinder.BannerActionListener {
            override fun onLinkClick(url: String) {
                if (getHostActivity() != null) {
                    RemoteConfigHelper.track(TYPE_SPACE_LIST, ACTION_CLICK_CREATE_ET_ACCOUNT)
                    getHostActivity().startActivity(WebActivity.newIntent(getHostActivity(), Uri.parse(url)))
                    // Following the link also dismisses the banner for good, the same as pressing
                    // close.
                    removeBanner(this@CooperationSpaceListFragment, adapter)
                }
            }

            override fun onCloseClick() {
                removeBanner(this@CooperationSpaceListFragment, adapter)
            }
        }))
        adapter.register(HeaderItem::class.java, itemViewHelper)
        adapter.register(SpaceItem::class.java, spaceItemBinder ?: throw NullPointerException())
    }

    override fun loadItems(contentItems: Items) {
        val spaceItems = spaceItems
        if (spaceItems == null) {
            // Reached before any query has delivered data; the header mode is still saved below.
            updateViewState(0)
        } else {
            // mode: 0 -> by recentTime, 1 -> by updateTime, otherwise by name
            Collections.sort(spaceItems, object : Comparator<SpaceItem> {

                override fun compare(o1: SpaceItem, o2: SpaceItem): Int {
                    when (mode) {
                        0 -> {
                            return when {
                                o2.recentTime == o1.recentTime -> 0
                                // Compares in descending order: if o1 is 200 and o2 is 100, 100 -
                                // 200 < 0 gives -1, so the newer item comes first.
                                o2.recentTime - o1.recentTime < 0 -> -1
                                else -> 1
                            }
                        }
                        1 -> {
                            return when {
                                o2.updateTime == o1.updateTime -> 0
                                o2.updateTime - o1.updateTime < 0 -> -1
                                else -> 1
                            }
                        }
                        else -> {
                            // Any mode other than 0 or 1 sorts by name using a Chinese-locale
                            // collator.
                            return Collator.getInstance(Locale.CHINA).compare(o1.name, o2.name)
                        }
                    }
                }
            })
            // Content is replaced wholesale rather than merged.
            contentItems.clear()
            if (spaceItems.size != 0) {
                contentItems.addAll(spaceItems)
            }
            // The binder gets the mode so that each row can be drawn to match the active sort.
            spaceItemBinder?.setSortMode(mode)
            updateViewState(1)
        }

        // Runs on both branches, so the header and the saved preference follow the mode even when
        // no data is loaded.
        headerItem.sortMode = mode
        prefs?.edit()?.putInt(PREF_KEY_SORT_LIST_BY, mode)?.apply()
    }

    protected override fun loadOnResume(contentItems: Items) {
        var isSpaceEN = false
        // The same config object is later inserted as the banner row itself.
        val bannerValid = RemoteConfigHelper.getConfig("spaceBanner")

        if (bannerValid?.isEnable == true) {
            val prefs = prefs
            // Skipped once the user has dismissed the banner, or while prefs is still null.
            if (!(prefs != null && prefs.getBoolean(bannerKey, false))) {
                if (!AppGlobals.accountManager().account.info().isBusinessMember()) {
                    val account = AppGlobals.accountManager().account
                    // The account type comes from: the current account is business; else any
                    // signed-in account is business; else whether the account is isEvernoteChina.
                    val accountType = if (account.isBusinessAccount) {
                        AccountType.BUSINESS_BUSINESS
                    } else {
                        var hasBusinessAccount = false
                        for (other in AppGlobals.accountManager().accounts) {
                            if (other.isBusinessAccount) {
                                hasBusinessAccount = true
                            }
                        }
                        if (hasBusinessAccount) {
                            AccountType.BUSINESS_PERSIONAL
                        } else if (!AppGlobals.accountManager().account.info().isEvernoteChina) {
                            AccountType.EN
                        } else {
                            AccountType.PERSIONAL
                        }
                    }
                    // The banner applies to every type except EN. For example, a personal account
                    // with no business account anywhere and isEvernoteChina false resolves to EN,
                    // so no banner is shown.
                    isSpaceEN = accountType != AccountType.EN
                }
            }
        }

        if (isSpaceEN && !bannerShown) {
            bannerShown = true
            // On this path spaces load only after the query answers. The banner is inserted at
            // header index 0 only when the answer is true.
            RemoteSwitch.ConfigCallbacks.query { freshEngine ->
                if (freshEngine == true) {
                    headerItems.add(0, bannerValid)
                }
                loadSpaces(contentItems)
                null
            }
        } else {
            loadSpaces(contentItems)
        }
    }

    private fun loadSpaces(contentItems: Items) {
        // Query work runs on the IO scheduler, and the callbacks run on the main thread, where the
        // view state and adapter data are changed.
        CoSpaceHelper().querySpaces().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : ResultObserver {
            override fun onError(throwable: Throwable) {
                updateViewState(0)
            }

            override fun onNext(o: Any) {
                val tmpSpaceItems = o as MutableList<SpaceItem>
                // If the same list instance is delivered again, the active count and the list are
                // left as they are.
                if (updateSpaceItems(tmpSpaceItems)) {
                    activeSpaceCount = 0
                    for (item in tmpSpaceItems) {
                        if (item.active) {
                            activeSpaceCount++
                        }
                    }
                    loadItems(contentItems)
                }
            }

            override fun onComplete() {
            }
        })
    }

    @RxBusSubscribe
    @Keep
    fun onCoDataRefresh(bean: CoSpaceRequestAllData) {
        // Every reload event goes through loadOnResume, so the banner checks are evaluated again
        // as well.
        loadOnResume(contentItems)
    }

    @RxBusSubscribe
    @Keep
    fun onCoNotesRefresh(bean: CoSpaceNotesSyncDone) {
        loadOnResume(contentItems)
        // Stops a spinner shown by onViewCreated or by a pull-to-refresh.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.setRefreshing(false)
        }
    }

    @RxBusSubscribe
    @Keep
    fun onCoDataRefresh(bean: WebSocketCoSpaceBean) {
        loadOnResume(contentItems)
    }

    @RxBusSubscribe
    @Keep
    fun createSpaceSuccess(event: String) {
        // Other string events are ignored; only this one scrolls to the top.
        if (event == "rxbus_create_space_success") {
            spaceList?.scrollToPosition(0)
        }
    }

    /**
     * Update items
     *
     * @param items new items
     * @return true for updated, false for nothing update
     */
    fun updateSpaceItems(items: MutableList<SpaceItem>): Boolean {
        // This is a reference comparison: a new list with equal contents still counts as an
        // update.
        if (spaceItems !== items) {
            spaceItems = items
            return true
        }

        return false
    }

    /**
     * Stores the dismissal, then removes whatever sits at position 0 in headerItems and in the
     * adapter, on the assumption that the banner is first.
     */
    private fun removeBanner(self: CooperationSpaceListFragment, adapter: MultiTypeAdapter?) {
        val prefs = self.prefs
        if (prefs != null) {
            prefs.edit().putBoolean(self.bannerKey, true).apply()
        }
        if (self.headerItems.size > 0) {
            self.headerItems.removeAt(0)
        }

        if (adapter != null && adapter.itemCount > 0) {
            adapter.items.removeAt(0)
            adapter.notifyItemRemoved(0)
        }
    }

    companion object {
        protected val LOG = Logger2.getLogger(CooperationSpaceListFragment::class.java)

        private val DIALOG_ID = 5925
        /**
         * This key holds the sort mode as an int in the default shared preferences.
         */
        private val PREF_KEY_SORT_LIST_BY = "co_space_list_sort_key"
        private val ACTION_CLICK_CREATE_ET_ACCOUNT = "click_create_et_account"
        private val TYPE_SPACE_LIST = "space_list"

        @JvmStatic
        fun canShowBanner(): Boolean {
            val loginInfo = AppGlobals.accountManager().hasLoggedInAccount()
            return loginInfo && !AppGlobals.accountManager().account.isBusinessAccount
        }

        /** Spaces are offered to a signed-in account that is not a business one. */
        @JvmStatic
        fun isCooperationSpaceEnabled(): Boolean = canShowBanner()

        /** Spaces can be used: offered, and the account's service has them. */
        @JvmStatic
        fun isCoSpaceAvailable(): Boolean =
            isCooperationSpaceEnabled() && AppGlobals.accountManager().account.info().isCoSpaceAccount()

        @JvmStatic
        fun isBetaEnabled(): Boolean {
            // Defaults to false when the flag was never stored.
            return AppPreferenceStore.getInstance().getBoolean("space_beta_enabled", false)
        }
    }
}
