/*
 * Shows a paged list of follow relationships for one of four page types read from the "page_type"
 * extra, loading 20 rows per request from a server endpoint and switching between list, empty and
 * error views. onCreate reads the extras, sets the title, wires pull-to-refresh and starts the
 * first request. requestFollowList sends it, SocialSearchError moves the response onto the UI
 * thread and appends rows, and onFollowListLoaded stores the pageBreak cursor and calls
 * checkLoadMore, which may fetch the next page. isLoadingMore guards against overlapping requests,
 * and a null pageBreak makes the next response replace the list. The companion's start functions
 * build the Intent extras that onCreate reads back.
 */
package com.obnevio.discoveryinxiang

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.IntRange
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evernote.Evernote
import com.evernote.share.ShareDialogFragment
import com.evernote.share.model.ShareInfo
import com.evernote.ui.EvernoteActivity
import com.evernote.ui.helper.DisplayUtils
import com.obnevio.login.AppGlobals as Global
import com.obnevio.discoveryinxiang.api.EverHubFollowApi
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper.BitmapCapture
import com.obnevio.discoveryinxiang.util.DiscoveryTracker
import com.obnevio.discoveryinxiang.model.EverHubFollowListResponse
import com.obnevio.discoveryinxiang.model.EverHubShareUserInfo
import com.obnevio.discoveryinxiang.ui.adapter.EverHubFollowAdapter
import com.obnevio.verse.R
import com.google.gson.Gson
import lib.common.http.callback.ResponseCallback
import app.http.RequestManager as HttpClient

/**
 * Implements BitmapProvider so the share dialog can obtain a bitmap through getBitmap2.
 */
open class EverHubFollowActivity : EvernoteActivity(), ShareDialogFragment.BitmapProvider {

    private var layoutManager: LinearLayoutManager? = null
    private var emptyView: View? = null
    /**
     * Its data list grows page by page and is cleared only when a response arrives while pageBreak
     * is null.
     */
    private var adapter: EverHubFollowAdapter? = null

    /**
     * Values 1 to 4 select the title, the empty-state texts, the isReversed parameter and whether
     * encryptedUserId is sent.
     */
    private var pageType: Int = 1
    /**
     * Sent only for page types 2 and 4, and toggleFollow does nothing while it is null.
     */
    private var encryptedUserId: String? = null
    private var shareInfo: ShareInfo? = null
    private var shareUserInfo: EverHubShareUserInfo? = null
    private var userId: String? = null
    /**
     * Set when a request starts and cleared on the UI thread in both callbacks. While it is true,
     * refresh gestures and further requests send nothing.
     */
    private var isLoadingMore = false
    /**
     * Read by toggleFollow to pick the tracking event and passed to changeFollowState.
     */
    private var isFollowing = false
    /**
     * Paging cursor from the last response. Null means the first page, and checkLoadMore continues
     * only when it is non-empty.
     */
    private var pageBreak: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ever_hub_follow)
        intent?.let {
            // 页面类型，不传默认是最普通的粉丝列表
            pageType = it.getIntExtra("page_type", 1)
            if (it.hasExtra("encrypt_user_id")) {
                encryptedUserId = it.getStringExtra("encrypt_user_id")
            }
            if (it.hasExtra("share_info")) {
                shareInfo = it.getSerializableExtra("share_info") as? ShareInfo
            }
            if (it.hasExtra("user_id")) {
                userId = it.getStringExtra("user_id")
            }
            if (it.hasExtra("share_user_model")) {
                shareUserInfo = it.getSerializableExtra("share_user_model") as? EverHubShareUserInfo
            }
        }
        val title = findViewById<TextView>(R.id.tv_title)
        // Any page type outside 1 to 4 falls back to R.string.empty.
        title.text = when (pageType) {
            1 -> getString(R.string.follow_me)
            2 -> getString(R.string.follow_other)
            4 -> getString(R.string.others_follow)
            3 -> getString(R.string.mine_follow)
            else -> getString(R.string.empty)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val refreshContainer = findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh_container)
        refreshContainer.setColorSchemeResources(R.color.pull_to_refresh)
        // Clearing the cursor makes the response replace the rows. A pull during a running request
        // is ignored, and its spinner stays on until that request's callback turns it off.
        refreshContainer.setOnRefreshListener {
            if (!isLoadingMore) {
                pageBreak = null
                requestFollowList()
            }
        }
        // Calls requestFollowList without clearing pageBreak, so any saved cursor is kept.
        findViewById<TextView>(R.id.refresh).setOnClickListener {
            requestFollowList()
        }
        layoutManager = LinearLayoutManager(this)
        adapter = EverHubFollowAdapter()
        findViewById<RecyclerView>(R.id.rv_follow).apply {
            layoutManager = this@EverHubFollowActivity.layoutManager
            adapter = this@EverHubFollowActivity.adapter
        }
        // The first request runs with pageBreak null, so its rows become the whole list.
        requestFollowList()
        // 打点
        DiscoveryTracker.trackUserEvent(
                when (pageType) {
                    3, 4 -> "pv_watchlist"
                    else -> "pv_fanlist"
                },
                when (pageType) {
                    4, 2 -> "other"
                    else -> "self"
                },
                userId)
    }

    override fun isPinLockable(): Boolean = false

    /**
     * Returns the bitmap that startForShare stored in the launching Intent through BitmapCapture,
     * or null when there is no intent.
     */
    override fun getBitmap2(): Bitmap? {
        return intent?.let {
            BitmapCapture.readBitmap(it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The number of fully visible rows can change with the new configuration, so the next-page
        // check runs again.
        checkLoadMore()
    }

    /**
     * On the first empty call the ViewStub is inflated and cached in emptyView. Later calls only
     * toggle the cached view's visibility, so texts and click actions are set once.
     */
    private fun updateEmptyState(empty: Boolean) {
        if (empty) {
            if (emptyView != null) {
                setViewVisible(emptyView, true)
            } else {
                // After inflate() the ViewStub is removed from the hierarchy, so this lookup
                // succeeds only once.
                if (findViewById<ViewStub>(R.id.empty_state_view_stub) != null) {
                    findViewById<ViewStub>(R.id.empty_state_view_stub).apply {
                        this.layoutResource = R.layout.empty_ever_hub_follow
                    }
                    emptyView = findViewById<ViewStub>(R.id.empty_state_view_stub).inflate()
                    // 文本
                    findViewById<TextView>(R.id.tv_msg)?.apply {
                        text = when (pageType) {
                            1 -> getString(R.string.none_follow_me)
                            4 -> getString(R.string.none_others_follow)
                            3 -> getString(R.string.none_mine_follow)
                            2 -> getString(R.string.none_follow_other)
                            else -> getString(R.string.empty)
                        }

                    }
                    // Only type 1 with a shareInfo, and type 2, get an invite button. Every other
                    // case hides fr_invite.
                    val inviteText = when (pageType) {
                        1 -> if (shareInfo != null) {
                            getString(R.string.share_self)
                        } else {
                            null
                        }
                        4 -> null
                        3 -> null
                        2 -> getString(R.string.follow_none)
                        else -> null
                    }
                    if (inviteText == null) {
                        findViewById<FrameLayout>(R.id.fr_invite)?.apply {
                            setViewVisible(this, false)
                        }
                    } else {
                        findViewById<FrameLayout>(R.id.fr_invite)?.apply {
                            setViewVisible(this, true)
                            setOnClickListener {
                                // The click action follows the same type split as inviteText:
                                // share for type 1 and follow for type 2.
                                when (pageType) {
                                    1 -> toggleShare(this@EverHubFollowActivity)
                                    2 -> toggleFollow(this@EverHubFollowActivity)
                                    else -> {
                                    }
                                }
                            }
                        }
                        findViewById<TextView>(R.id.tv_invite)?.apply {
                            text = inviteText
                        }
                    }
                }
            }
        } else {
            if (emptyView != null) {
                setViewVisible(emptyView, false)
            }
        }
        // The list is hidden whenever the empty view is shown, and shown otherwise.
        setViewVisible(findViewById<RecyclerView>(R.id.rv_follow), !empty)
    }

    /**
     * Shows the error group and hides the refresh container, or the reverse, so only one of them
     * is visible.
     */
    private fun updateErrorState(error: Boolean) {
        findViewById<Group>(R.id.error_layout)?.apply {
            setViewVisible(this, error)
        }
        setViewVisible(findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh_container), !error)

    }

    /**
     * toggleFollow reads the progress bar's visibility as its busy flag, so showing it blocks
     * repeat taps.
     */
    fun updateLoadingState(loading: Boolean) {
        findViewById<ProgressBar>(R.id.progress_loading).apply {
            val vis = if (loading) View.VISIBLE else View.GONE
            this.visibility = vis
        }
        findViewById<TextView>(R.id.tv_invite).apply {
            val vis = if (loading) View.GONE else View.VISIBLE
            this.visibility = vis
        }
    }

    private fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh_container).isRefreshing = true
        } else {
            // Clears the spinner only when it is on, so calls that are already idle write nothing.
            if (findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh_container).isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh_container).isRefreshing = false
            }
        }
    }

    private fun setViewVisible(view: View?, visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        // A null view passes this test, but the safe call then does nothing. A non-null view is
        // written only when its visibility differs.
        if (view == null || view.visibility != visibility) {
            view?.visibility = visibility
        }
    }

    /**
     * Runs 50 ms later, after the list has had a chance to lay out newly added rows. It does
     * nothing with no cursor or no rows.
     */
    private fun checkLoadMore() {
        if (pageBreak != null && pageBreak!!.isNotEmpty()) {
            // need check to load more
            findViewById<RecyclerView>(R.id.rv_follow).postDelayed({
                adapter?.apply {
                    val dataList = data ?: return@postDelayed
                    if (dataList.size <= 0) {
                        return@postDelayed
                    }
                    val layoutManager = this@EverHubFollowActivity.layoutManager
                    if (layoutManager != null &&
                            layoutManager.findLastCompletelyVisibleItemPosition() == dataList.size) {
                        requestFollowList()
                    }
                }
            }, 50)
        }
    }

    private fun requestFollowList() {
        // 没有网络，出错页面
        if (DisplayUtils.isNetworkUnreachable(Evernote.getAppContext())) {
            updateErrorState(true)
            return
        } else {
            updateErrorState(false)
        }
        // The spinner is turned on even when the guard below then skips the request. The running
        // request's callback turns it off.
        setRefreshing(true)
        if (!isLoadingMore) {
            // 防重入
            isLoadingMore = true
            val request = HttpClient.getInstance().createFetcher()
            // The URL and auth header come from the current account, so an account must be
            // available before this runs.
            request.url(Global.accountManager().account.info().serviceUrl +
                    "/third/discovery/client/restful/public/blog-user/follower")
            request.addHeader("auth", Global.accountManager().account.authToken)
            request.addParam("pagination.pageSize", 20.toString())
            // Page types 3 and 4 send isReversed=1, and types 1 and 2 send 0.
            request.addParam("isReversed", (when (pageType) {
                4, 3 -> 1.toString()
                else -> 0.toString()
            }))
            // The cursor parameter is omitted for the first page.
            pageBreak?.let {
                request.addParam("pagination.pageBreak", it)
            }
            if (pageType == 4 || pageType == 2) {
                // Types 2 and 4 need this id. startFollowList throws before launch when it is
                // missing for those types.
                request.addParam("encryptedUserId", encryptedUserId)
            }
            request.execute(SocialSearchError(this))
        }
    }

    /**
     * Holds the activity and makes every state change inside runOnUiThread, so fields and views
     * are touched only on the UI thread.
     */
    private class SocialSearchError(val activity: EverHubFollowActivity) : ResponseCallback {
        override fun onSuccess(body: String) {
            // Malformed JSON yields null through runCatching instead of throwing. The UI thread
            // then only stops the spinner and leaves the rows as they were.
            val followList = runCatching { Gson().fromJson(body, EverHubFollowListResponse::class.java) }.getOrNull()
            activity.runOnUiThread {
                activity.isLoadingMore = false
                if (followList == null) {
                    activity.setRefreshing(false)
                    return@runOnUiThread
                }
                activity.adapter?.apply {
                    // A null cursor means this response is the first page. For example, after a
                    // refresh with 40 rows loaded and 20 returned, the list holds those 20 rows.
                    if (activity.pageBreak == null) data.clear()
                    // A null follower list adds nothing, and onFollowListLoaded then decides
                    // whether the empty view is shown.
                    followList.follower?.let { data.addAll(it) }
                    notifyDataSetChanged()
                }
                onFollowListLoaded(activity, followList)
            }
        }

        /**
         * Failure only releases the guard and the spinner. Rows, the empty view and the error view
         * keep their current state.
         */
        override fun onFailure(code: Int, body: String) {
            activity.runOnUiThread {
                activity.isLoadingMore = false
                activity.setRefreshing(false)
            }
        }
    }

    companion object {

        /**
         * Called with a finished response. An empty or missing follower list shows the empty state
         * when no rows are loaded and returns early without updating pageBreak. Otherwise the
         * cursor is stored and the screen is checked for a further page.
         */
        fun onFollowListLoaded(activity: EverHubFollowActivity, followList: EverHubFollowListResponse) {
            activity.setRefreshing(false)
            if (followList.follower.isNullOrEmpty()) {
                // Empty is shown only when no earlier page was loaded. With 20 rows already
                // present, an empty page keeps the list visible and stops paging because
                // checkLoadMore is not called.
                activity.updateEmptyState(activity.adapter?.data.isNullOrEmpty())
                return
            } else {
                activity.updateEmptyState(false)
            }
            val oldLength = followList.pagination?.pageBreak?.length ?: 0
            // A null or empty cursor from the server makes checkLoadMore do nothing, which ends
            // paging.
            activity.pageBreak = followList.pagination?.pageBreak

            activity.checkLoadMore()
        }

        /**
         * Returns without acting when the id is missing or the progress bar is visible. Otherwise
         * it shows the progress bar, logs the event and calls changeFollowState with a
         * NameFormatter built from the activity.
         */
        private fun toggleFollow(activity: EverHubFollowActivity) {
            if (activity.encryptedUserId == null) {
                return
            }
            if (activity.findViewById<ProgressBar>(R.id.progress_loading).visibility == View.VISIBLE) {
                return
            }
            activity.updateLoadingState(true)
            DiscoveryTracker.trackUserEvent(if (activity.isFollowing) "click_button_unfollow" else "click_button_follow",
                    "nullfan",
                    activity.userId)
            EverHubFollowApi.FollowRepository.changeFollowState(activity.encryptedUserId!!, activity.isFollowing,
                    true,
                    NameFormatter(activity))
        }

        /**
         * Does nothing without a shareInfo. Otherwise it prepares the shareInfo, logs the click
         * and opens the share dialog with the shareInfo and shareUserInfo.
         */
        private fun toggleShare(activity: EverHubFollowActivity) {
            activity.shareInfo?.apply {
                enableDisplayMiniAppOnWxMsg()
                setFromFollowListNoFans()
                // 点击分享按钮
                DiscoveryTracker.trackEvent("click_share_button")
                // Three view ids passed to showShareDialogWithOptions together with the
                // R.string.homepage_share_to title.
                val toDisable = intArrayOf(
                        R.id.share_to_homepage_layout,
                        R.id.dialog_share_report,
                        R.id.dialog_share_stop
                )
                ShareDialogFragment.showShareDialogWithOptions(
                        activity,
                        activity.shareInfo,
                        activity.shareUserInfo,
                        toDisable,
                        R.string.homepage_share_to,
                        true,
                        "")
            }
        }

        /**
         * A null context starts nothing. The IntRange annotation is checked only by lint, so other
         * values still reach "page_type". configAction adds its extras before the activity starts.
         */
        private fun startActivityWith(context: Context?, @IntRange(from = 1, to = 4) pageType: Int,
                                      userId: String,
                                      configAction: (Intent) -> Unit) {
            context?.apply {
                val intent = Intent(this, EverHubFollowActivity::class.java).apply {
                    putExtra("page_type", pageType)
                    putExtra("user_id", userId)
                }
               configAction(intent)
                this.startActivity(intent)
            }
        }

        /**
         * Throws IllegalArgumentException when needsEncryptedUserId is true for the page type and
         * no encryptedUserId is given, instead of starting a page that would send a null id.
         */
        fun startFollowList(context: Context?,
                            pageType: Int,
                            userId: String,
                            encryptedUserId: String?) {
            if (needsEncryptedUserId(pageType) && encryptedUserId == null) {
                throw IllegalArgumentException("when look others follow page , encryptedUserId " +
                        " is required ")
            }
            startActivityWith(context, pageType, userId) {
                if (encryptedUserId != null) {
                    it.putExtra("encrypt_user_id", encryptedUserId)
                }
            }
        }

        /**
         * Starts the page for the current account's userId without an encrypted id, so it suits
         * types 1 and 3.
         */
        fun startForShare(context: Context?,
                           pageType: Int,
                                                                   shareInfo: ShareInfo?,
                                                                   shareUserModel: EverHubShareUserInfo?) {
            startActivityWith(context, pageType, Global.accountManager().account.userId.toString()) {
                if (shareInfo != null) {
                    // The bitmap goes into the Intent through BitmapCapture, and bmp is set to
                    // null first, so the serialized share_info carries no bitmap. getBitmap2 reads
                    // the bitmap back.
                    shareInfo.bmp?.let { bitmap ->
                        BitmapCapture.putBitmap(it, bitmap)
                        shareInfo.bmp = null
                    }
                    it.putExtra("share_info", shareInfo)
                }

                if (shareUserModel != null) {
                    it.putExtra("share_user_model", shareUserModel)
                }
            }
        }

        /**
         * Matches the condition that adds encryptedUserId to the request: true only for types 2
         * and 4.
         */
        fun needsEncryptedUserId(pageType: Int): Boolean {
            return pageType == 4 || pageType == 2
        }

    }
}
