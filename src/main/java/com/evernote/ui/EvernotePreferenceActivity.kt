package com.evernote.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.PreferenceFragment
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.evernote.client.Account
import com.evernote.client.EvernoteService
import com.evernote.client.SyncService
import com.evernote.client.gtm.tests.TiersNoPlusTest
import com.evernote.client.tracker.EventTracker2
import com.evernote.config.AppPreferenceStore
import billing2.ServiceLevel
import com.evernote.note.composer.ComposerHelper
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.avatar.AvatarSize
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.landing.SyncErrorHandler
import com.evernote.ui.password.SetPasswordDialogFragment
import com.evernote.ui.phone.IntentUtil
import com.evernote.ui.pinlock.LockablePreferenceActivity
import com.evernote.ui.securitypreference.SecurityPreferenceFragment
import com.evernote.ui.widget.DarkModePreferenceFragment
import com.evernote.ui.widget.EvernoteTextView
import com.evernote.ui.widget.HomeRecommendBannerPreferenceFragment
import com.evernote.ui.widget.MaxWidthFrameLayout
import com.evernote.ui.widget.RedesignPricingTierView
import com.evernote.ui.widget.UserEducationPreferenceFragment
import com.obnevio.login.AppGlobals
import com.evernote.util.ColorUtils
import com.evernote.util.ErrorReporter
import com.evernote.util.Features as FeatureFlags
import com.evernote.util.MenuUtils
import com.evernote.util.SendLogTask
import com.evernote.util.SystemUtils
import com.evernote.util.ViewUtils
import com.evernote.constants.EvernoteUrls
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.evertask.wxapi.ActivityContext
import com.obnevio.evertask.wxapi.WeChatBindingApi
import com.obnevio.evertask.wxapi.WeChatResponseListener
import com.obnevio.login.LoginHelper
import com.obnevio.verse.R

import java.lang.reflect.Field
import java.lang.reflect.Method

import logging.Logger as LogDispatcher
import org.json.JSONObject
import ui.theme.util.ThemeUtils

open class EvernotePreferenceActivity : LockablePreferenceActivity(), ViewTreeObserver.OnGlobalLayoutListener, MenuItemClickListener, ActivityContext {
    private var pricingTopContainer: ViewGroup? = null
    protected var pricingTierContainer: ViewGroup? = null
    private var settingsInflater: LayoutInflater? = null
    protected var lastInsets: WindowInsets? = null
    private var contentView: View? = null
    protected var serviceLevel: ServiceLevel? = null
    protected var toolbarOffset = 0
    protected var computeScrollOffsetMethod: Method? = null
    protected var pricingTierView: RelativeLayout? = null
    protected var scrollRange = 0.0f
    private var sendLogTask: SendLogTask? = null
    private var currentFragment: EvernotePreferenceFragment? = null
    private var currentFragmentClass: String? = null
    private var handler: Handler? = null
    private var actionBarTitle: String? = null
    protected var titleView: TextView? = null
    protected var errorMessage: String? = null
    private var smallPadding = 0
    private var largePadding = 0
    protected var userNameColor = 0
    protected var subtitleColor = 0
    private var primaryColor = 0
    private var dividerView: View? = null
    protected var headerBackground: View? = null
    protected var shadowView: View? = null
    protected var profilePicContainer: View? = null
    private var avatarView: AvatarImageView? = null
    private var profilePicShadow: ImageView? = null
    private var businessIcon: View? = null
    protected var profileContainer: ViewGroup? = null
    private var fakeHeaderView: View? = null
    protected var activity: Activity? = null
    protected var userName: TextView? = null
    protected var userDescription: TextView? = null
    private var listContainer: ViewGroup? = null
    var progressDialog: ProgressDialog? = null
    protected var exited = false
    private var minLeftMargin = 0
    protected var prefsContainer: ViewGroup? = null
    private val currentFragmentKey = "current_fragment"

    // Collapses the profile header and fades the user labels while the header list scrolls.
    private val scrollListener: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
        // This state belongs to the single scroll listener and lasts for the activity.
        // contentHeight and headerHeight use -1 to mean "not measured yet".
        private var pricingTierHeight = 0
        private var alphaValue = 0
        private var fadeAlpha = 0.0f
        private var profileTarget = 0
        private var userNameTop = 0
        private var userDescTop = 0
        private var collapseProgress = 0.0f
        private var expandProgress = 0.0f
        private var fadeApplied = false
        private var contentHeight = -1
        private var headerHeight = -1

        // Any exception is logged and that frame is skipped, so a layout that is not ready yet
        // never crashes the scroll.
        override fun onScroll(scrollView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            val alpha: Float = try {
                // The tier view is searched again at the top of the list (firstVisibleItem == 0)
                // because list rows are recycled, so an earlier reference may point at a detached
                // view.
                if (this@EvernotePreferenceActivity.pricingTierView == null || firstVisibleItem == 0) {
                    this@EvernotePreferenceActivity.pricingTierView = scrollView.findViewById<View>(R.id.new_pricing_tier_view) as RelativeLayout?
                    if (this@EvernotePreferenceActivity.pricingTierView != null) {
                        val redesignPricingTierView: RedesignPricingTierView? = this@EvernotePreferenceActivity.pricingTierView as RedesignPricingTierView?
                        redesignPricingTierView?.setAccountInfo(this@EvernotePreferenceActivity.getAccount().settings)
                    }
                }
                // profileTarget is 4.5 times the picture's top offset. It is the distance the
                // picture moves up once collapseProgress reaches 1.
                this.profileTarget = (this@EvernotePreferenceActivity.profilePicContainer!!.getTop() * 4.5).toInt()
                this.userNameTop = this@EvernotePreferenceActivity.userName!!.getTop()
                this.userDescTop = this@EvernotePreferenceActivity.userDescription!!.getTop()
                // The first callback with no measured container height only records the sizes and
                // returns, so no progress is computed from a zero denominator. headerHeight is
                // taken at the same moment.
                if (this.contentHeight <= 0) {
                    this.contentHeight = ViewUtils.measuredHeight(this@EvernotePreferenceActivity.pricingTierContainer)
                    this.headerHeight = this@EvernotePreferenceActivity.headerBackground!!.getHeight()
                    return
                }
                this.pricingTierHeight = ViewUtils.measuredHeight(this@EvernotePreferenceActivity.pricingTierView)
                val tierHeight: Int = this.pricingTierHeight
                if (this@EvernotePreferenceActivity.scrollRange <= 0.0f) {
                    this.collapseProgress = 0.0f
                } else if (this.contentHeight > this@EvernotePreferenceActivity.scrollRange) {
                    // computeScrollOffsetMethod is set in onCreate before this listener is
                    // attached. If it is null, the !! throws and the catch below logs it.
                    val offset: Float = (this@EvernotePreferenceActivity.computeScrollOffsetMethod!!.invoke(scrollView) as Int).toFloat()
                    if (offset > this@EvernotePreferenceActivity.scrollRange) {
                        this.collapseProgress = 1.0f
                    } else {
                        // Example: a 110 px offset with scrollRange 440 gives collapseProgress
                        // 0.25.
                        this.collapseProgress = offset / this@EvernotePreferenceActivity.scrollRange
                        if (this.collapseProgress > 1.0f) {
                            this.collapseProgress = 1.0f
                        }
                    }
                } else {
                    // Example: a 300 px tier in a 400 px container gives 1 - 0.75 = 0.25.
                    this.collapseProgress = 1.0f - tierHeight.toFloat() / this.contentHeight
                }
                this.expandProgress = 1.0f - this.collapseProgress
                this@EvernotePreferenceActivity.profileContainer!!.setVisibility(8)
                this@EvernotePreferenceActivity.headerBackground!!.setVisibility(0)
                this.collapseProgress = EvernotePreferenceActivity.clampUnit(this.collapseProgress)
                this.expandProgress = EvernotePreferenceActivity.clampUnit(this.expandProgress)
                // The background moves 3.1 times its own height per unit of progress, so it is
                // already off screen well before progress reaches 1.
                this@EvernotePreferenceActivity.headerBackground!!.setTranslationY(((-this.collapseProgress) * this.headerHeight * 3.1f).toInt().toFloat())
                this@EvernotePreferenceActivity.profilePicContainer!!.setTranslationY(((-this.collapseProgress) * this.profileTarget).toInt().toFloat())
                this@EvernotePreferenceActivity.userName!!.setTranslationY(((-this.collapseProgress) * this.userNameTop * 2.0f).toInt().toFloat())
                this@EvernotePreferenceActivity.userDescription!!.setTranslationY(((-this.collapseProgress) * this.userDescTop * 2.0f).toInt().toFloat())
                // The picture fades and shrinks 2.7 times faster than the collapse. It is gone at
                // progress of about 0.37. Example: at 0.25, alpha and scale are 1 - 0.675 = 0.325.
                this.fadeAlpha = EvernotePreferenceActivity.clampUnit(1.0f - this.collapseProgress * 2.7f)
                val fadeAlphaClamp: Float = this.fadeAlpha
                this@EvernotePreferenceActivity.profilePicContainer!!.setScaleX(fadeAlphaClamp)
                this@EvernotePreferenceActivity.profilePicContainer!!.setScaleY(this.fadeAlpha)
                this@EvernotePreferenceActivity.profilePicContainer!!.setAlpha(this.fadeAlpha)
                (1.0f - this.collapseProgress * 2.8f) * 255.0f
            } catch (e: Exception) {
                EvernotePreferenceActivity.LOG.error("Error in onScroll()", e)
                return
            }
            // The float is truncated toward zero and then clamped to 0..255, because Color.argb
            // expects a byte-range alpha.
            var f: Int = alpha.toInt()
            this.alphaValue = f
            if (f < 0) {
                f = 0
            } else if (f > 255) {
                f = 255
            }
            try {
                this.alphaValue = f
                // Only the alpha is replaced. Red, green and blue come from the colors captured in
                // applyAccountTheme.
                this@EvernotePreferenceActivity.userName!!.setTextColor(Color.argb(f, Color.red(this@EvernotePreferenceActivity.userNameColor), Color.green(this@EvernotePreferenceActivity.userNameColor), Color.blue(this@EvernotePreferenceActivity.userNameColor)))
                this@EvernotePreferenceActivity.userDescription!!.setTextColor(Color.argb(this.alphaValue, Color.red(this@EvernotePreferenceActivity.subtitleColor), Color.green(this@EvernotePreferenceActivity.subtitleColor), Color.blue(this@EvernotePreferenceActivity.subtitleColor)))
                // The toolbar shadow appears once the picture is fully faded. fadeApplied stops
                // repeated sets while the picture stays at 0.
                if (this.fadeAlpha == 0.0f && !this.fadeApplied) {
                    this@EvernotePreferenceActivity.shadowView!!.setAlpha(1.0f)
                    this.fadeApplied = true
                } else if (this.fadeAlpha != 0.0f && this@EvernotePreferenceActivity.shadowView!!.getAlpha() != 0.0f) {
                    this@EvernotePreferenceActivity.shadowView!!.setAlpha(0.0f)
                    this.fadeApplied = false
                }
                if (!this@EvernotePreferenceActivity.getAccount().info().showsPricingTier()) {
                    this@EvernotePreferenceActivity.titleView!!.setAlpha(1.0f)
                    return
                }
                this@EvernotePreferenceActivity.titleView!!.setAlpha(1.0f)
                return
            } catch (e: Exception) {
                EvernotePreferenceActivity.LOG.error("Error in onScroll()", e)
            }
        }

        override fun onScrollStateChanged(scrollView: AbsListView, i: Int) {}
    }

    companion object {
        @JvmField
        var singlePane = false

        @JvmField
        protected val LOG: Logger2 = Logger2.create(EvernotePreferenceActivity::class.java)

        @JvmStatic
        internal fun validateHeaderView(evernotePreferenceActivity: EvernotePreferenceActivity?, view: View?, str: String?) {
            // Only a null activity is checked; the view and title are not examined.
            if (evernotePreferenceActivity == null) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun applyCardBackground(context: Context, view: View, index: Int, count: Int): View {
            val resources: Resources = context.getResources()
            // Index -1 or a non-positive count leaves the view unchanged. A one-item list gets the
            // single background, and only the last row gets extra bottom padding.
            if (index != -1 && count > 0) {
                if (index == 0 && count == 1) {
                    view.setBackgroundResource(R.drawable.state_list_card_snippet_single)
                } else if (index == 0) {
                    view.setBackgroundResource(R.drawable.state_list_card_snippet_top)
                } else if (index == count - 1) {
                    view.setBackgroundResource(R.drawable.state_list_card_snippet_bottom)
                    val dimension: Int = resources.getDimension(R.dimen.pref_last_card_bottom_padding).toInt()
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), dimension)
                } else {
                    view.setBackgroundResource(R.drawable.state_list_card_snippet_borders)
                }
            }
            return view
        }

        @JvmStatic
        fun disablePreference(preference: Preference) {
            // A checkbox is unchecked as well as disabled. Other preferences are only disabled.
            if (preference is CheckBoxPreference) {
                val checkBoxPreference: CheckBoxPreference = preference
                checkBoxPreference.setEnabled(false)
                checkBoxPreference.setChecked(false)
            } else {
                preference.setEnabled(false)
            }
        }

        @JvmStatic
        fun disablePreferenceByKey(settingsPreferenceFragment: PreferenceFragment, str: String) {
            // findPreference returns null for an unknown key, and the non-null parameter then
            // throws.
            disablePreference(settingsPreferenceFragment.findPreference(str))
        }

        @JvmStatic
        fun getPuckIconName(context: Context, str: String?): String? {
            val i: Int
            if (!TextUtils.isEmpty(str)) {
                if (str == context.getString(R.string.account_info)) {
                    i = R.string.puck_user
                } else if (str == context.getString(R.string.activate_code)) {
                    i = R.string.puck_ticket
                } else if (str == context.getString(R.string.sign_out)) {
                    i = R.string.puck_x
                } else if (str == context.getString(R.string.camera)) {
                    i = R.string.puck_camera
                } else if (str == context.getString(R.string.notebooks)) {
                    i = R.string.puck_notebook
                } else if (str == context.getString(R.string.notes)) {
                    i = R.string.puck_note
                } else if (str == context.getString(R.string.sync)) {
                    i = R.string.puck_sync
                } else if (str == context.getString(R.string.search_and_storage)) {
                    i = R.string.puck_search
                } else if (str == context.getString(R.string.support)) {
                    i = R.string.puck_support
                } else if (str == context.getString(R.string.legal)) {
                    i = R.string.puck_legal
                } else if (str == context.getString(R.string.work_chat)) {
                    i = R.string.puck_work_chat
                } else if (str == context.getString(R.string.context)) {
                    i = R.string.puck_context
                } else if (str == context.getString(R.string.pref_user_education)) {
                    i = R.string.puck_location
                } else if (str == context.getString(R.string.reminders_and_notifications)) {
                    i = R.string.puck_notifications
                } else if (str == context.getString(R.string.navigation_drawer)) {
                    i = R.string.puck_drawer
                } else if (str == context.getString(R.string.connected_accounts)) {
                    i = R.string.puck_skittles_plus
                } else {
                    i = -1
                }
            } else {
                i = -1
            }
            // Empty input or an unknown title returns null instead of an icon name.
            if (i == -1) {
                return null
            }
            return context.getString(i)
        }

        @JvmStatic
        fun clampUnit(f: Float): Float {
            return if (f < 0.0f) {
                0.0f
            } else if (f > 1.0f) {
                1.0f
            } else {
                f
            }
        }
    }

    private fun applyToolbarStyle() {
        this.profileContainer!!.setVisibility(8)
        val title: TextView? = this.titleView
        if (title != null) {
            title.setAlpha(1.0f)
        }
        if (singlePane) {
            val toolBar: ViewGroup? = this.mToolBar
            if (toolBar != null) {
                toolBar.setBackgroundColor(this.primaryColor)
            }
        }
        ViewCompat.setElevation(this.mToolBar, 0.0f)
    }

    private fun applyAccountTheme() {
        this.serviceLevel = this.getAccount().info().serviceLevel
        this.primaryColor = ThemeUtils.resolveColor(this.activity, R.attr.colorPrimary)
        // The result is discarded; only the lookup itself runs.
        ThemeUtils.resolveColor(this.activity, androidx.appcompat.R.attr.colorPrimaryDark)
        this.mToolBar.setBackgroundColor(this.primaryColor)
        ViewCompat.setElevation(this.mToolBar, 0.0f)
        this.userNameColor = this.userName!!.getCurrentTextColor()
        this.subtitleColor = this.userDescription!!.getCurrentTextColor()
        // With a pricing tier shown, the top container sits flush. Otherwise it is pulled up by
        // toolbarOffset to close the gap.
        if (this.getAccount().info().showsPricingTier()) {
            (this.pricingTopContainer!!.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin = 0
        } else {
            (this.pricingTopContainer!!.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin = -this.toolbarOffset
        }
        this.headerBackground!!.setBackgroundColor(this.primaryColor)
        if (SystemUtils.supportsWindowInsets()) {
            ErrorReporter.ensureInitialized()
            this.findViewById<View>(R.id.inset_relative_layout).setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
                    try {
                        if (this@EvernotePreferenceActivity.profileContainer != null) {
                            (this@EvernotePreferenceActivity.profileContainer!!.getLayoutParams() as RelativeLayout.LayoutParams).topMargin = insets.getSystemWindowInsetTop()
                        }
                        if (this@EvernotePreferenceActivity.mToolBar != null) {
                            // The toolbar gets the top inset as padding and its height grows by
                            // the same amount, so its content sits below the status bar.
                            this@EvernotePreferenceActivity.mToolBar.setPaddingRelative(0, insets.getSystemWindowInsetTop(), 0, 0)
                            // Replace the previously applied top inset with the new one.
                            if (this@EvernotePreferenceActivity.lastInsets != null) {
                                // The previous top inset is subtracted before the new one is
                                // added. Without this, repeated inset dispatches would keep making
                                // the toolbar taller.
                                this@EvernotePreferenceActivity.mToolBar.getLayoutParams().height -= this@EvernotePreferenceActivity.lastInsets!!.getSystemWindowInsetTop()
                            }
                            this@EvernotePreferenceActivity.mToolBar.getLayoutParams().height += insets.getSystemWindowInsetTop()
                        }
                        if (this@EvernotePreferenceActivity.prefsContainer != null) {
                            this@EvernotePreferenceActivity.prefsContainer!!.setPaddingRelative(0, insets.getSystemWindowInsetTop(), 0, 0)
                        }
                        // A copy is stored because only the top inset is read back on the next
                        // dispatch.
                        this@EvernotePreferenceActivity.lastInsets = WindowInsets(insets)
                        // Left, right and bottom insets go on the root view. The top inset is
                        // already handled by the toolbar and containers.
                        this@EvernotePreferenceActivity.getWindow().getDecorView().getRootView().setPaddingRelative(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom())
                        insets.consumeSystemWindowInsets()
                    } catch (e: Throwable) {
                        EvernotePreferenceActivity.LOG.error("EvernotePreferenceActivity:onApplyWindowInsets() crashed", e)
                        ErrorReporter.reportException(Exception("EvernotePreferenceActivity:onApplyWindowInsets() crashed"))
                    }
                    return insets
                }
            })
        }
        // The headers are rebuilt so that visibility rules based on the account (see
        // onBuildHeaders) follow the refreshed service level.
        this.invalidateHeaders()
    }

    fun addToolbarRule(layoutParams: RelativeLayout.LayoutParams) {
        if (singlePane) {
            // Single pane uses ALIGN_PARENT_TOP (10). Two-pane places the view BELOW (3) the
            // toolbar.
            layoutParams.addRule(10)
        } else {
            layoutParams.addRule(3, R.id.toolbar)
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun hideProgress() {
        this.removeDialog(8)
    }

    override fun isExited(): Boolean {
        return this.exited
    }

    override fun isValidFragment(str: String?): Boolean {
        return AccountInfoPreferenceFragment::class.java.getName() == str ||
                TicketExchangePreferenceFragment::class.java.getName() == str ||
                BlankPreferenceFragment::class.java.getName() == str ||
                BusinessCardsPreferenceFragment::class.java.getName() == str ||
                CameraPreferenceFragment::class.java.getName() == str ||
                PromotionPreferenceFragment::class.java.getName() == str ||
                ConnectedAccountsPreferenceFragment::class.java.getName() == str ||
                ContextPreferenceFragment::class.java.getName() == str ||
                EmailPreferenceFragment::class.java.getName() == str ||
                LegalPreferenceFragment::class.java.getName() == str ||
                NotebooksPreferenceFragment::class.java.getName() == str ||
                NotesPreferenceFragment::class.java.getName() == str ||
                NotificationsPreferenceFragment::class.java.getName() == str ||
                SearchAndStoragePreferenceFragment::class.java.getName() == str ||
                SecurityPreferenceFragment::class.java.getName() == str ||
                SupportPreferenceFragment::class.java.getName() == str ||
                SyncPreferenceFragment::class.java.getName() == str ||
                UserEducationPreferenceFragment::class.java.getName() == str ||
                DarkModePreferenceFragment::class.java.getName() == str ||
                WorkChatPreferenceFragment::class.java.getName() == str ||
                AboutPreferenceFragment::class.java.getName() == str ||
                HelpPreferenceFragment::class.java.getName() == str ||
                HomeRecommendBannerPreferenceFragment::class.java.getName() == str
    }

    fun onFragmentSelected(evernotePreferenceFragment: EvernotePreferenceFragment) {
        // Selection is ignored when no fragment was opened by class, which covers single-pane
        // header lists.
        if (this.currentFragmentClass == null) {
            return
        }
        this.currentFragmentClass = evernotePreferenceFragment.javaClass.getName()
        this.currentFragment = evernotePreferenceFragment
        if (this.prefsContainer != null) {
            var i: Int = 0
            while (i < this.prefsContainer!!.getChildCount()) {
                this.prefsContainer!!.getChildAt(i).setPadding(0, 0, 0, 0)
                i++
            }
        }
        this.setActionBarTitle()
        this.applyToolbarStyle()
    }

    protected fun logOut() {
        val intent: Intent = Intent("com.obnevio.action.LOG_OUT")
        AppGlobals.accountManager().addAccountToIntent(intent, this.getAccount())
        EvernoteService.enqueueWork(intent)
        this.showDialog(902)
    }

    fun startTierCarousel(serviceLevel: ServiceLevel?, str: String?, intentSource: String?) {
        // A null service level falls back to the account's target level.
        val level: ServiceLevel? = if (serviceLevel == null) this.getAccount().info().getTargetServiceLevel() else serviceLevel
        val intent: Intent = IntentUtil.createUpgradeIntent(this.getAccount(), this, level, str)
        if (intentSource != null) {
            if (this.getAccount().info().usesNewTiers()) {
                NewTierCarouselActivity.putSource(intent, intentSource)
            } else {
                TierCarouselActivity.putSource(intent, intentSource)
            }
        }
        this.startActivity(intent)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        LOG.debug("onActivityResult - requestCode = " + requestCode + "; resultCode = " + resultCode, null)
        // 4747 is the password setup started from dialog 903. Success (RESULT_OK, -1) continues
        // the logout.
        if (requestCode == 4747 && resultCode == -1) {
            this.logOut()
        } else if (requestCode == 1) {
            // Request 1 reloads the avatar. The discovery avatar is preferred when that feature is
            // visible and user info exists.
            val avatar: AvatarImageView = this.avatarView ?: return
            avatar.clearImage()
            if (CommonUserInfoManager.hasUserInfo() && AppPreferenceStore.getInstance().getBoolean("discovery_homepage_visible", false)) {
                this.avatarView!!.loadImage(CommonUserInfoManager.getInstance().avatarUrl, AvatarSize.LARGE.getWidthPx())
            } else {
                this.avatarView!!.loadImage(this.getAccount().info().getAvatarUrl(), AvatarSize.LARGE.getWidthPx())
            }
        } else if (requestCode == 3001) {
            // Request 3001 with result 4002 refreshes the account page. The progress dialog 8 is
            // dismissed for any 3001 result.
            if (resultCode == 4002) {
                val fragment: EvernotePreferenceFragment? = this.currentFragment
                if (fragment != null && fragment is AccountInfoPreferenceFragment) {
                    WeChatBindingApi(null)
                    (this.currentFragment as AccountInfoPreferenceFragment).refresh()
                }
            }
            this.removeDialog(8)
        }
        ComposerHelper.handleActivityResult(this, requestCode, resultCode, intent)
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        val z: Boolean
        // The account theme and toolbar are restored only when no fragment is on the back stack,
        // that is, when going back lands on the header list.
        z = if (this.getFragmentManager().getBackStackEntryCount() >= 1) {
            false
        } else {
            true
        }
        super.onBackPressed()
        if (z) {
            this.applyAccountTheme()
            this.setActionBarTitle()
            this.applyToolbarStyle()
        }
    }

    override fun onBuildHeaders(list: MutableList<PreferenceActivity.Header>) {
        super.onBuildHeaders(list)
        // Account headers load only when signed in and when the current fragment is not Support,
        // Legal, Help or About. Those screens show an empty header list.
        if (!TextUtils.equals(this.currentFragmentClass, SupportPreferenceFragment::class.java.getName()) && !TextUtils.equals(this.currentFragmentClass, LegalPreferenceFragment::class.java.getName()) && !TextUtils.equals(this.currentFragmentClass, HelpPreferenceFragment::class.java.getName()) && !TextUtils.equals(this.currentFragmentClass, AboutPreferenceFragment::class.java.getName()) && this.getAccount().isLoggedIn()) {
            this.loadHeadersFromResource(R.xml.evernote_preference_headers, list)
            val it: MutableIterator<PreferenceActivity.Header> = list.iterator()
            while (it.hasNext()) {
                val next: PreferenceActivity.Header? = it.next()
                if (next != null) {
                    var z: Boolean = false
                    when (next.titleRes) {
                        R.string.activate_code -> {
                            if (!this.getAccount().info().usesNewTiers()) {
                                it.remove()
                            }
                        }
                        R.string.connected_accounts -> {
                            if (!AppGlobals.features().isEnabled(FeatureFlags.Feature.RICH_LINKS, this.getAccount())) {
                                it.remove()
                            }
                        }
                        R.string.pref_home_recommend_banner_title -> {
                            // The banner entry is removed if its remote switch is off (the default
                            // is on), if promotions are hidden, or if the account is on old tiers.
                            if (!AppPreferenceStore.getInstance().getBoolean("home_recommended_banner_on_off_enable", true) || this.getAccount().info().hidesPromotions() || !this.getAccount().info().usesNewTiers()) {
                                z = true
                            }
                            if (z) {
                                it.remove()
                            }
                        }
                        R.string.promotion_entrance -> {
                            // The promotion entry defaults to hidden unless its switch is on. A
                            // tracking event fires only when the entry stays in the list.
                            if (!AppPreferenceStore.getInstance().getBoolean("promotion_user_setting", false) || this.getAccount().info().hidesPromotions() || !this.getAccount().info().usesNewTiers()) {
                                z = true
                            }
                            if (z) {
                                it.remove()
                            } else {
                                EventTracker2.trackEvent("2020_double_11_promotion", "show_home_lottery_7_top", "", null)
                            }
                        }
                        R.string.search_and_storage -> {
                            if (!AppGlobals.features().isEnabled(FeatureFlags.Feature.RICH_LINKS, this.getAccount())) {
                                // With RICH_LINKS disabled, search-and-storage becomes the footer
                                // row (view type 2). Its arguments bundle is created on demand.
                                if (next.fragmentArguments == null) {
                                    next.fragmentArguments = Bundle()
                                }
                                next.fragmentArguments.putString("special_type", "type_footer")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        val intent: Intent = this.getIntent()
        this.handler = Handler()
        this.activity = this
        this.settingsInflater = this.getLayoutInflater()
        // A single pane means headers are hidden or the device is not multi-pane. The tablet theme
        // must be set before super.onCreate inflates the layout.
        singlePane = if (this.onIsHidingHeaders() || !this.onIsMultiPane()) true else false
        if (!singlePane) {
            this.setTheme(R.style.CustomPreferencesHoloLight_Lollipop_Tablet)
        }
        val categories: Set<String>? = intent.getCategories()
        // A launch from the system notification-settings entry is forced onto the notifications
        // fragment by rewriting the intent extra.
        if (categories != null && categories.contains("android.intent.category.NOTIFICATION_PREFERENCES")) {
            this.currentFragmentClass = NotificationsPreferenceFragment::class.java.getName()
            intent.putExtra(":android:show_fragment", this.currentFragmentClass)
            this.setIntent(intent)
        } else {
            this.currentFragmentClass = this.getIntent().getStringExtra(":android:show_fragment")
        }
        if (!singlePane) {
            if (bundle != null) {
                // In two-pane mode, the fragment saved in the bundle overrides the intent, so
                // rotation keeps the same right-hand page.
                this.currentFragmentClass = bundle.getString(this.currentFragmentKey)
            }
            intent.putExtra(":android:show_fragment", this.currentFragmentClass)
            this.setIntent(intent)
        }
        // Every field and intent change above has to happen before super.onCreate, which reads
        // ":android:show_fragment".
        super.onCreate(bundle)
        if (!this.getAccount().isLoggedIn()) {
            SyncErrorHandler.handleLoggedOut("EvernotePreferenceActivity")
            this.finish()
            // Passing zero transitions makes the finish after logout instant, with no animation.
            this.overridePendingTransition(0, 0)
            return
        }
        if (!singlePane) {
            val findViewById: View? = this.findViewById<View>(android.R.id.title)
            if (findViewById != null) {
                findViewById.setVisibility(8)
                if (findViewById.getParent() is LinearLayout) {
                    val linearLayout: LinearLayout? = findViewById.getParent() as LinearLayout?
                    if (linearLayout != null && linearLayout.getChildCount() == 2) {
                        linearLayout.setVisibility(8)
                    }
                }
            }
        }
        if (bundle == null) {
            // Preferences are written on a separate thread, and only on a fresh create, not on
            // recreation.
            object : Thread() {
                override fun run() {
                    try {
                        SyncService.writePreferences(EvernoteService.getUserPreferences(this@EvernotePreferenceActivity.getApplicationContext(), this@EvernotePreferenceActivity.getAccount().info()))
                    } catch (e: Exception) {
                        EvernotePreferenceActivity.LOG.error("failed to write preferences from user: ", e)
                    }
                }
            }.start()
        }
        // A log upload that survived a configuration change is reattached to this new instance.
        if (this.getLastNonConfigurationInstance() is SendLogTask) {
            this.sendLogTask = this.getLastNonConfigurationInstance() as SendLogTask
            this.sendLogTask!!.attachActivity(this)
        }
        val intentFilter: IntentFilter = IntentFilter("com.obnevio.action.LOGOUT_DONE.V2")
        intentFilter.setPriority(5)
        this.smallPadding = DisplayUtils.dpToPx(6.0f)
        this.largePadding = DisplayUtils.dpToPx(10.0f)
        val listView: ListView = this.getListView()
        listView.setScrollBarStyle(33554432)
        listView.setClipToPadding(false)
        var dimensionPixelOffset: Int = this.getResources().getDimensionPixelOffset(R.dimen.pref_listview_side_padding)
        val dimensionPixelOffset2: Int = this.getResources().getDimensionPixelOffset(R.dimen.pref_listview_bottom_padding)
        val i: Int
        if (singlePane) {
            i = this.largePadding
        } else {
            i = this.smallPadding
            dimensionPixelOffset = this.getResources().getDimensionPixelOffset(R.dimen.pref_listview_side_padding_tablet)
        }
        listView.setPadding(dimensionPixelOffset, i, dimensionPixelOffset, dimensionPixelOffset2)
        (listView.getParent() as ViewGroup).setPadding(0, 0, 0, 0)
        this.contentView = this.findViewById<View>(android.R.id.content)
        this.profilePicContainer = this.findViewById<View>(R.id.profile_pic_container)
        this.profileContainer = this.findViewById<View>(R.id.profile_container) as ViewGroup?
        this.userName = this.findViewById<View>(R.id.user_name) as TextView?
        this.userDescription = this.findViewById<View>(R.id.user_description) as TextView?
        this.avatarView = this.findViewById<View>(R.id.profile_pic) as AvatarImageView?
        this.profilePicShadow = this.findViewById<View>(R.id.profile_pic_shadow) as ImageView?
        this.businessIcon = this.findViewById<View>(R.id.profile_pic_business_icon)
        this.businessIcon!!.setVisibility(if (this.getAccount().isBusiness) 0 else 8)
        this.titleView = this.mToolBar.findViewById<View>(R.id.title) as TextView?
        this.titleView!!.setTextColor(ThemeUtils.resolveColor(this.activity, R.attr.typePrimary))
        this.setActionBarTitle()
        this.toolbarOffset = this.getResources().getDimensionPixelOffset(R.dimen.pricing_listview_profile_spacing_adjustment)
        this.listContainer = this.getListView().getParent() as ViewGroup?
        // The preference container is only reachable through PreferenceActivity's private field.
        try {
            val declaredField: Field = PreferenceActivity::class.java.getDeclaredField("mPrefsContainer")
            declaredField.setAccessible(true)
            this.prefsContainer = declaredField.get(this) as ViewGroup?
            val marginLayoutParams: ViewGroup.MarginLayoutParams = this.prefsContainer!!.getLayoutParams() as ViewGroup.MarginLayoutParams
            marginLayoutParams.leftMargin = 0
            this.prefsContainer!!.setLayoutParams(marginLayoutParams)
            this.prefsContainer!!.setVisibility(if (this.currentFragmentClass == null) 8 else 0)
        } catch (e: NoSuchFieldException) {
            LOG.error("Reflection onGlobalLayout() error:", e)
        } catch (e: IllegalAccessException) {
            LOG.error("Reflection onGlobalLayout() error:", e)
        }
        if (this.getIntent().getStringExtra(":android:show_fragment") == null && singlePane) {
            ViewUtils.updateToolbar(this, this.mToolBar, false)
            this.titleView!!.setAlpha(1.0f)
        }
        // The two original children of the list container are reparented, in order, into a
        // RelativeLayout layered as: pricing top, header background, list, second child, shadow.
        val childAt: View = this.listContainer!!.getChildAt(0)
        val listView2: View = this.listContainer!!.getChildAt(1)
        this.listContainer!!.removeAllViews()
        val relativeLayout: RelativeLayout = RelativeLayout(this)
        relativeLayout.setLayoutParams(RelativeLayout.LayoutParams(-1, -1))
        if (!singlePane && this.currentFragmentClass != null) {
            val marginLayoutParams2: ViewGroup.MarginLayoutParams = this.mToolBar.getLayoutParams() as ViewGroup.MarginLayoutParams
            ViewUtils.removeFromParent(this.mToolBar)
            marginLayoutParams2.width = -1
            // The bottom margin equals the toolbar's current height, which may still be 0 before
            // layout.
            marginLayoutParams2.bottomMargin = this.mToolBar.getHeight()
            this.listContainer!!.addView(this.mToolBar, 0, marginLayoutParams2)
        }
        this.pricingTopContainer = this.settingsInflater!!.inflate(R.layout.new_settings_pricing_top_container, null) as ViewGroup?
        this.pricingTierContainer = this.pricingTopContainer!!.findViewById<View>(R.id.new_pricing_tier_view) as ViewGroup?
        this.pricingTierContainer!!.setVisibility(0)
        // The pricing container's id is changed so findViewById(new_pricing_tier_view) in onScroll
        // finds the row inside the list, not this hidden copy.
        this.pricingTierContainer!!.setId(R.id.fake_pricing_tier_view)
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(-1, -2)
        this.addToolbarRule(layoutParams)
        // The container is INVISIBLE rather than GONE, so it still takes space and can be measured
        // for contentHeight.
        this.pricingTopContainer!!.setVisibility(4)
        relativeLayout.addView(this.pricingTopContainer, 0, layoutParams)
        val layoutParams2: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(-1, -2)
        this.addToolbarRule(layoutParams2)
        // The header background is aligned to the bottom of settings_pricing_container and lifted
        // by the card margin.
        layoutParams2.addRule(8, R.id.settings_pricing_container)
        layoutParams2.bottomMargin = this.getResources().getDimensionPixelOffset(R.dimen.tier_card_background_margin)
        this.headerBackground = View(this.activity)
        this.headerBackground!!.setVisibility(4)
        relativeLayout.addView(this.headerBackground, 1, layoutParams2)
        relativeLayout.addView(childAt, 2, RelativeLayout.LayoutParams(-1, -1))
        relativeLayout.addView(listView2, 3, RelativeLayout.LayoutParams(-1, -2))
        this.shadowView = View(this.activity)
        val layoutParams3: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(-1, MenuUtils.TOOLBAR_HEIGHT)
        this.addToolbarRule(layoutParams3)
        this.shadowView!!.setLayoutParams(layoutParams3)
        this.shadowView!!.setAlpha(0.0f)
        ViewUtils.setBackground(this.shadowView, this.getResources().getDrawable(R.drawable.material_actionbar_shadow))
        relativeLayout.addView(this.shadowView, 4, layoutParams3)
        this.listContainer!!.addView(relativeLayout)
        this.userName!!.setText(this.getAccount().info().getDisplayName())
        if (this.getAccount().isBusiness) {
            this.userDescription!!.setText(this.getAccount().info().businessName)
            this.userDescription!!.setVisibility(0)
        } else {
            this.userDescription!!.setVisibility(8)
        }
        val view: View = this.settingsInflater!!.inflate(R.layout.fake_evernote_preferences, null).also { this.fakeHeaderView = it }
        val textView: TextView? = view.findViewById<View>(R.id.title) as TextView?
        val string: String = this.getString(R.string.account_info)
        textView!!.setText(string)
        val evernoteTextView: TextView? = this.fakeHeaderView!!.findViewById<View>(R.id.icon) as EvernoteTextView?
        val evernoteTextView2: TextView? = this.fakeHeaderView!!.findViewById<View>(R.id.icon2) as EvernoteTextView?
        evernoteTextView!!.setText(getPuckIconName(this.activity!!, string))
        evernoteTextView2!!.setText(getPuckIconName(this.activity!!, string))
        this.fakeHeaderView!!.setBackgroundResource(R.drawable.header_card_middle_states)
        val viewGroup2: ViewGroup? = this.fakeHeaderView!!.findViewById<View>(R.id.main_text_section) as ViewGroup?
        val dimension: Float = this.getResources().getDimension(R.dimen.premium_badge_text_size)
        if (viewGroup2 != null) {
            val badgeView: TextView = this.settingsInflater!!.inflate(R.layout.premium_badge, viewGroup2, false) as TextView
            badgeView.setLayoutParams(LinearLayout.LayoutParams(-2, -2))
            badgeView.setTextSize(0, dimension)
            val badgeContainer: MaxWidthFrameLayout = MaxWidthFrameLayout(this.getApplicationContext())
            val badgeParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-2, -2)
            val dimensionPixelOffset3: Int = this.getResources().getDimensionPixelOffset(R.dimen.premium_badge_left_right_margin)
            badgeContainer.setPadding(dimensionPixelOffset3, 0, dimensionPixelOffset3, 0)
            badgeContainer.setLayoutParams(badgeParams)
            badgeContainer.setMaxWidth(DisplayUtils.screenWidth() / 3)
            badgeContainer.addView(badgeView, badgeParams)
            badgeView.setGravity(17)
            viewGroup2.addView(badgeContainer)
        }
        if (!this.getAccount().info().showsPricingTier()) {
            ViewUtils.removeFromParent(this.fakeHeaderView!!.findViewById<View>(R.id.fake_pricing_min_width))
            // Without a pricing tier, the fake header stays invisible, but it is still attached so
            // its width can set the pane split.
            this.fakeHeaderView!!.setVisibility(4)
        }
        val layoutParams7: ViewGroup.LayoutParams = ViewGroup.LayoutParams(-2, -2)
        (this.contentView as ViewGroup).addView(this.fakeHeaderView, layoutParams7)
        listView.setOverScrollMode(2)
        if (!singlePane && this.currentFragmentClass != null) {
            // The divider is inserted only when the container holds exactly the toolbar and the
            // RelativeLayout. Any other count is reported, and the divider is skipped.
            if (this.listContainer!!.getChildCount() != 2) {
                LOG.error("The number of children should be 2", null)
                ErrorReporter.reportException(Exception("Number of children should be 2"))
            } else {
                this.dividerView = View(this)
                // The divider is 1 dp wide and full height, inserted at index 1 between the panes.
                val marginLayoutParams3: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(DisplayUtils.dpToPx(1.0f), -1)
                ViewUtils.setBackground(this.dividerView, this.getResources().getDrawable(R.drawable.preferences_divider))
                this.dividerView!!.setPadding(0, 0, 0, 0)
                (this.listContainer!!.getParent() as ViewGroup).addView(this.dividerView, 1, marginLayoutParams3)
            }
        }
        // The scroll offset is read through the hidden AbsListView method to drive the header animation.
        try {
            val declaredMethod: Method = AbsListView::class.java.getDeclaredMethod("computeVerticalScrollOffset")
            this.computeScrollOffsetMethod = declaredMethod
            declaredMethod.setAccessible(true)
            listView.setOnScrollListener(this.scrollListener)
        } catch (e: NoSuchMethodException) {
            LogDispatcher.log(2, null, e, null)
        }
        this.applyToolbarStyle()
    }

    public override fun onCreateDialog(i: Int): Dialog? {
        when (i) {
            3 -> {
                val dialog: ProgressDialog = ProgressDialog(this)
                dialog.setMessage(this.getString(R.string.authenticating))
                dialog.setIndeterminate(true)
                dialog.setCancelable(false)
                return dialog
            }
            4 -> {
                return AlertDialog.Builder(this).setTitle(R.string.promo_error_premium).setMessage(this.errorMessage)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(4)
                            this.errorMessage = null
                        })
                        .setOnCancelListener(DialogInterface.OnCancelListener {
                            this.removeDialog(4)
                            this.errorMessage = null
                        })
                        .create()
            }
            5 -> {
                return AlertDialog.Builder(this).setTitle(R.string.log_failed_title).setMessage(R.string.log_failed_msg)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(5)
                            this.errorMessage = null
                        })
                        .setOnCancelListener(DialogInterface.OnCancelListener {
                            this.removeDialog(5)
                            this.errorMessage = null
                        })
                        .create()
            }
            7 -> {
                val spanned: Spanned = Html.fromHtml(String.format(this.getString(R.string.privacy_policy_msg), EvernoteUrls.getPrivacyPolicyUrl(this.getAccount().info().serviceUrl)))
                val dialog: AlertDialog = AlertDialog.Builder(this).setTitle(R.string.activity_log).setMessage(spanned)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(7)
                            this.sendLogTask = SendLogTask(this)
                            this.sendLogTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        })
                        .setOnCancelListener(DialogInterface.OnCancelListener {
                            this.removeDialog(7)
                        })
                        .create()
                // Makes the links in the privacy message clickable.
                dialog.setOnShowListener(DialogInterface.OnShowListener {
                    try {
                        val messageView: TextView? = dialog.findViewById<View>(android.R.id.message) as TextView?
                        if (messageView != null) {
                            messageView.setMovementMethod(LinkMovementMethod.getInstance())
                        }
                    } catch (e: Throwable) {
                        LOG.error("", e)
                    }
                })
                return dialog
            }
            8 -> {
                this.progressDialog = ProgressDialog(this)
                this.progressDialog!!.setMessage(this.getString(R.string.wechat_bind_progress_message))
                this.progressDialog!!.setIndeterminate(true)
                this.progressDialog!!.setCancelable(false)
                this.progressDialog!!.setCanceledOnTouchOutside(false)
                return this.progressDialog
            }
            9 -> {
                val wrapper: ContextThemeWrapper = ContextThemeWrapper(this, R.style.StandardDialogTheme)
                return AlertDialog.Builder(wrapper).setTitle(R.string.wechat_unbind_dialog_title)
                        .setMessage(R.string.wechat_unbind_dialog_message)
                        .setPositiveButton(R.string.wechat_unbind_confirm, DialogInterface.OnClickListener { _, _ ->
                            WeChatBindingApi(null).unbind(this.getAccount().info().getUserId(), object : WeChatResponseListener {
                                override fun onResponse(response: JSONObject) {
                                    // Code 412 sends the user to login instead of finishing the
                                    // unbind.
                                    if (response.optInt("code") == 412) {
                                        this@EvernotePreferenceActivity.removeDialog(8)
                                        LoginHelper.startLogin(this@EvernotePreferenceActivity.activity)
                                        return
                                    }
                                    EventTracker2.trackEvent("account_settings", "success_disconnecting_wechat", "", null)
                                    // The progress dialog stays open on the account page, where a
                                    // later refresh path dismisses it.
                                    if (this@EvernotePreferenceActivity.currentFragment !is AccountInfoPreferenceFragment) {
                                        this@EvernotePreferenceActivity.removeDialog(8)
                                    }
                                }
                            })
                            this.errorMessage = null
                        })
                        .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(9)
                            this.errorMessage = null
                            this.removeDialog(8)
                        })
                        .setOnCancelListener(DialogInterface.OnCancelListener {
                            this.removeDialog(8)
                        })
                        .create()
            }
            10 -> {
                return AlertDialog.Builder(this).setTitle(R.string.error).setMessage(R.string.wechat_already_binded)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(10)
                            this.errorMessage = null
                        })
                        .create()
            }
            11 -> {
                EventTracker2.trackEvent("account_login", "show_wechat_login_dialog", "account_used", null)
                return AlertDialog.Builder(this).setTitle(R.string.error).setMessage(R.string.wechat_user_aready_binded_preference)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(11)
                            this.errorMessage = null
                        })
                        .create()
            }
            12 -> {
                return AlertDialog.Builder(this).setTitle(R.string.error).setMessage(R.string.wechat_bind_error)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(i)
                            this.errorMessage = null
                        })
                        .create()
            }
            13 -> {
                return AlertDialog.Builder(this).setTitle(R.string.net_error).setMessage(this.errorMessage)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(13)
                            this.errorMessage = null
                        })
                        .setOnCancelListener(DialogInterface.OnCancelListener {
                            this.removeDialog(13)
                            this.errorMessage = null
                        })
                        .create()
            }
            14 -> {
                return AlertDialog.Builder(this).setTitle(R.string.error).setMessage(this.errorMessage)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(14)
                            this.errorMessage = null
                        })
                        .setOnCancelListener(DialogInterface.OnCancelListener {
                            this.removeDialog(14)
                            this.errorMessage = null
                        })
                        .create()
            }
            901 -> {
                // The stronger warning is shown when notes or account changes are still unsynced.
                val messageRes: Int = if (this.getAccount().notes().countUnsyncedNotes() > 0 || this.getAccount().info().hasPendingChanges()) R.string.sign_out_conf_unsync_notes else R.string.sign_out_conf
                val wrapper: ContextThemeWrapper = ContextThemeWrapper(this, R.style.StandardDialogTheme)
                return AlertDialog.Builder(wrapper).setTitle(R.string.sign_out).setMessage(messageRes)
                        .setPositiveButton(R.string.yes, DialogInterface.OnClickListener { _, _ ->
                            if (this.getAccount().info().needsPasswordSetup()) {
                                this.showDialog(903)
                            } else {
                                this.logOut()
                            }
                            this.removeDialog(901)
                        })
                        .setNegativeButton(R.string.no, DialogInterface.OnClickListener { _, _ ->
                            this.removeDialog(901)
                        })
                        .create()
            }
            902 -> {
                this.progressDialog = ProgressDialog(this)
                this.progressDialog!!.setMessage(this.getString(R.string.signing_out))
                this.progressDialog!!.setIndeterminate(true)
                this.progressDialog!!.setCancelable(false)
                this.progressDialog!!.setCanceledOnTouchOutside(false)
                return this.progressDialog
            }
            903 -> {
                return SetPasswordDialogFragment.createPasswordDialogBuilder(this, 3, DialogInterface.OnClickListener { _, which ->
                    if (which != -2) {
                        if (which == -1) {
                            this.removeDialog(903)
                            val setupIntent: Intent = Intent(this, UserSetupActivity::class.java)
                            this.startActivityForResult(setupIntent, 4747)
                        }
                    } else {
                        this.logOut()
                        this.removeDialog(903)
                    }
                }).create()
            }
            else -> return super.onCreateDialog(i)
        }
    }

    public override fun onDestroy() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog!!.cancel()
                this.progressDialog = null
            }
        } catch (e: Exception) {
            // The dialog may already be detached from the window.
        }
        super.onDestroy()
        // exited is set only after super.onDestroy and is read by isExited.
        this.exited = true
    }

    override fun onGlobalLayout() {
        val listView: ListView? = this.getListView()
        if (listView != null && listView.getWidth() > 0) {
            val listAdapter: ListAdapter? = listView.getAdapter()
            var listHeight: Int = 0
            if (listAdapter != null) {
                var i: Int = 0
                while (i < listAdapter.getCount()) {
                    val view: View = listAdapter.getView(i, null, listView)
                    // Both specs are UNSPECIFIED (mode 0, size 0), so each row reports its natural
                    // height rather than a height limited by the list.
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
                    listHeight += view.getMeasuredHeight()
                    i++
                }
            }
            // scrollRange is the summed measured height of every header row minus the list's
            // visible height. Example: 12 rows of 120 px in a 1000 px list give 1440 - 1000 = 440.
            // A zero or negative value means the list does not scroll, and onScroll then keeps the
            // header expanded.
            this.scrollRange = (listHeight - listView.getHeight()).toFloat()
            if (!singlePane && this.currentFragmentClass != null) {
                val layoutParams: LinearLayout.LayoutParams = this.listContainer!!.getLayoutParams() as LinearLayout.LayoutParams
                val layoutParams2: LinearLayout.LayoutParams = this.prefsContainer!!.getLayoutParams() as LinearLayout.LayoutParams
                (this.findViewById<View>(R.id.contentLayout) as ViewGroup).setClipToPadding(false)
                val width: Int = (this.prefsContainer!!.getParent() as View).getWidth()
                val width2: Int = this.fakeHeaderView!!.getWidth()
                if (this.prefsContainer != null && width != 0 && width2 != 0) {
                    val availableWidth: Int = width - layoutParams.leftMargin - layoutParams2.rightMargin
                    val f: Float = availableWidth.toFloat()
                    // leftWeight is the fake header's width as a whole percent of the space left for
                    // both panes. Example: 420 px of 1200 px gives 35, leaving 65 for the
                    // preferences pane.
                    var leftWeight: Int = (width2 / f * 100.0f).toInt()
                    var rightWeight: Int = 100 - leftWeight
                    // A result of 100 or more, a negative remainder, or a left share below 35
                    // falls back to a 35/65 split, so neither pane can take the whole width.
                    if (leftWeight >= 100 || rightWeight >= 100 || leftWeight < 35) {
                        rightWeight = 65
                        leftWeight = 35
                    }
                    val f2: Float = leftWeight.toFloat()
                    val leftPaneWidth: Int = (f2 / 100.0f * f).toInt()
                    // minLeftMargin is set only on the first pass. The container's margin is
                    // zeroed just below, so halving it again on a later pass would give 0.
                    if (this.minLeftMargin == 0) {
                        this.minLeftMargin = layoutParams.leftMargin / 2
                    }
                    // The profile header, toolbar and header background all take the left pane's
                    // pixel width plus the margin that is about to be removed. This keeps them
                    // aligned with the header list.
                    val headerWidth: Int = leftPaneWidth + layoutParams.leftMargin
                    layoutParams.leftMargin = 0
                    listView.setPadding(this.minLeftMargin, listView.getPaddingTop(), this.minLeftMargin, listView.getPaddingBottom())
                    layoutParams2.rightMargin = 0
                    val marginLayoutParams: ViewGroup.MarginLayoutParams = this.profileContainer!!.getLayoutParams() as ViewGroup.MarginLayoutParams
                    marginLayoutParams.width = headerWidth
                    marginLayoutParams.leftMargin = layoutParams.leftMargin
                    this.profileContainer!!.setLayoutParams(marginLayoutParams)
                    val marginLayoutParams2: ViewGroup.MarginLayoutParams = this.mToolBar.getLayoutParams() as ViewGroup.MarginLayoutParams
                    marginLayoutParams2.width = headerWidth
                    this.mToolBar.setLayoutParams(marginLayoutParams2)
                    val marginLayoutParams3: ViewGroup.MarginLayoutParams = this.headerBackground!!.getLayoutParams() as ViewGroup.MarginLayoutParams
                    marginLayoutParams3.width = headerWidth
                    this.headerBackground!!.setLayoutParams(marginLayoutParams3)
                    layoutParams.weight = f2
                    layoutParams2.weight = rightWeight.toFloat()
                    layoutParams.rightMargin = 0
                    layoutParams2.leftMargin = 0
                    LOG.debug("leftWeight:" + leftWeight + " rightWeight:" + rightWeight + " widths:" + width2 + "/" + availableWidth + "leftMargin:" + layoutParams.leftMargin, null)
                    // The listener is removed only after a split has actually been applied. Passes
                    // where a width is still 0 keep it registered, so it retries.
                    ViewUtils.removeGlobalLayoutListener(this.contentView!!.viewTreeObserver, this)
                }
            }
        }
    }

    override fun onHeaderClick(header: PreferenceActivity.Header, i: Int) {
        try {
            if (header.fragment != null) {
                // In single pane, or when opened without a fragment, each header opens a new
                // activity. A missing breadcrumb title falls back to the header title.
                if (singlePane || this.currentFragmentClass == null) {
                    var breadCrumbTitleRes: Int = header.breadCrumbTitleRes
                    var breadCrumbShortTitleRes: Int = header.breadCrumbShortTitleRes
                    if (breadCrumbTitleRes == 0) {
                        breadCrumbTitleRes = header.titleRes
                        breadCrumbShortTitleRes = 0
                    }
                    this.startActivity(this.onBuildStartFragmentIntent(header.fragment, header.fragmentArguments, breadCrumbTitleRes, breadCrumbShortTitleRes))
                    return
                }
                this.switchToHeader(header)
            } else if (header.intent != null) {
                this.startActivity(header.intent)
                return
            }
        } catch (th: Throwable) {
            super.onHeaderClick(header, i)
        }
        if (!singlePane) {
            this.setActionBarTitle()
        }
        this.applyToolbarStyle()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem)
        }
        this.onBackPressed()
        return true
    }

    override fun onResume() {
        super.onResume()
        val drawable: Drawable = this.getResources().getDrawable(R.drawable.ic_back_green)
        ColorUtils.tint(drawable, this.getResources().getColor(R.color.redesign_color_green), false)
        this.mToolBar.setNavigationIcon(drawable)
        val marginLayoutParams: ViewGroup.MarginLayoutParams = this.listContainer!!.getLayoutParams() as ViewGroup.MarginLayoutParams
        if (marginLayoutParams.rightMargin != 0) {
            marginLayoutParams.rightMargin = 0
            this.listContainer!!.setLayoutParams(marginLayoutParams)
        }
        // The layout listener is added again on each resume. onGlobalLayout removes it after a
        // successful split.
        ViewUtils.addGlobalLayoutListener(this.contentView, this)
        this.applyAccountTheme()
        this.setActionBarTitle()
        this.applyToolbarStyle()
    }

    /**
     * The running log task is handed to the next instance across configuration changes.
     */
    override fun onRetainNonConfigurationInstance(): Any? {
        return this.sendLogTask
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putString(this.currentFragmentKey, this.currentFragmentClass)
        super.onSaveInstanceState(bundle)
    }

    public override fun onStart() {
        super.onStart()
        EventTracker2.trackPage("/settings")
        val listView: ListView = this.getListView()
        try {
            if (!singlePane) {
                var i: Int = 0
                while (i < listView.getCount()) {
                    val itemAtPosition: Any? = listView.getItemAtPosition(i)
                    if (itemAtPosition is PreferenceActivity.Header) {
                        // The matching header is checked in a posted runnable so it runs after the
                        // list has laid out its rows.
                        if (TextUtils.equals(this.currentFragmentClass, itemAtPosition.fragment)) {
                            val position: Int = i
                            this.handler!!.post(object : Runnable {
                                override fun run() {
                                    listView.setItemChecked(position, true)
                                }
                            })
                            return
                        }
                    }
                    i++
                }
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    override fun setActionBarTitle() {
        if (this.mToolBar != null && this.titleView != null) {
            val cls: String? = this.currentFragmentClass
            val defaultTitle: Int = R.string.settings
            val string: String
            if (cls == null) {
                string = this.getString(R.string.settings)
            } else {
                val listView: ListView = this.getListView()
                if (listView.getCount() > 0) {
                    var headerTitle: String? = null
                    var i: Int = 0
                    // The title comes from the matching header's title in the list. If no header
                    // matches, "Settings" is used. The table below is used only when the list is
                    // empty.
                    while (headerTitle == null && i < listView.getCount()) {
                        val itemAtPosition: Any? = listView.getItemAtPosition(i)
                        if (itemAtPosition is PreferenceActivity.Header) {
                            if (TextUtils.equals(cls, itemAtPosition.fragment)) {
                                headerTitle = itemAtPosition.getTitle(this.getResources()).toString()
                            }
                        }
                        i++
                    }
                    string = headerTitle ?: this.getString(R.string.settings)
                } else {
                    val titleRes: Int = if (TextUtils.equals(cls, AccountInfoPreferenceFragment::class.java.getName())) {
                        R.string.account_info
                    } else if (TextUtils.equals(cls, TicketExchangePreferenceFragment::class.java.getName())) {
                        R.string.activate_code
                    } else if (TextUtils.equals(cls, CameraPreferenceFragment::class.java.getName())) {
                        R.string.camera
                    } else if (TextUtils.equals(cls, BusinessCardsPreferenceFragment::class.java.getName())) {
                        R.string.business_card_pref_title
                    } else if (TextUtils.equals(cls, NotebooksPreferenceFragment::class.java.getName())) {
                        R.string.notebooks
                    } else if (TextUtils.equals(cls, NotesPreferenceFragment::class.java.getName())) {
                        R.string.notes
                    } else if (TextUtils.equals(cls, WorkChatPreferenceFragment::class.java.getName())) {
                        R.string.work_chat
                    } else if (TextUtils.equals(cls, NotificationsPreferenceFragment::class.java.getName())) {
                        R.string.reminders_and_notifications
                    } else if (TextUtils.equals(cls, SyncPreferenceFragment::class.java.getName())) {
                        R.string.sync
                    } else if (TextUtils.equals(cls, PromotionPreferenceFragment::class.java.getName())) {
                        R.string.promotion_entrance
                    } else if (TextUtils.equals(cls, SearchAndStoragePreferenceFragment::class.java.getName())) {
                        R.string.search_and_storage
                    } else if (TextUtils.equals(cls, SupportPreferenceFragment::class.java.getName())) {
                        R.string.support
                    } else if (TextUtils.equals(cls, LegalPreferenceFragment::class.java.getName())) {
                        R.string.legal
                    } else if (TextUtils.equals(cls, ContextPreferenceFragment::class.java.getName())) {
                        R.string.context
                    } else if (TextUtils.equals(cls, HomeRecommendBannerPreferenceFragment::class.java.getName())) {
                        R.string.pref_home_recommend_banner_title
                    } else if (TextUtils.equals(cls, UserEducationPreferenceFragment::class.java.getName())) {
                        R.string.pref_user_education
                    } else if (TextUtils.equals(cls, EmailPreferenceFragment::class.java.getName())) {
                        R.string.pref_evernote_email_title
                    } else if (TextUtils.equals(cls, AboutPreferenceFragment::class.java.getName())) {
                        R.string.category_about
                    } else if (TextUtils.equals(cls, HelpPreferenceFragment::class.java.getName())) {
                        R.string.redesign_mine_help
                    } else if (TextUtils.equals(cls, DarkModePreferenceFragment::class.java.getName())) {
                        R.string.dark_mode
                    } else {
                        -1
                    }
                    string = this.getString(if (titleRes != -1) titleRes else defaultTitle)
                }
            }
            this.actionBarTitle = string
            this.titleView!!.setText(string)
        }
    }

    /**
     * Headers are re-wrapped so that HeaderAdapter chooses row layouts. Each item must be a
     * PreferenceActivity.Header or the cast throws.
     */
    override fun setListAdapter(listAdapter: ListAdapter?) {
        if (listAdapter == null) {
            super.setListAdapter(null)
        } else {
            val arrayList: ArrayList<PreferenceActivity.Header> = ArrayList()
            val count: Int = listAdapter.getCount()
            var i: Int = 0
            while (i < count) {
                arrayList.add(listAdapter.getItem(i) as PreferenceActivity.Header)
                i++
            }
            super.setListAdapter(HeaderAdapter(this, arrayList))
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean = false

    override fun getContext(): Context {
        return this
    }

    override fun self(): Activity {
        return this
    }

    class NotificationSettingsDelegate : Activity() {
        override fun onCreate(bundle: Bundle?) {
            super.onCreate(bundle)
            val intent: Intent = Intent(this, EvernotePreferenceActivity::class.java)
            intent.putExtra(":android:show_fragment", NotificationsPreferenceFragment::class.java.getName())
            this.startActivity(intent)
            this.finish()
        }
    }

    /**
     * Rows use four view types: 0 category header (disabled), 1 normal, 2 footer, 3 pricing tier.
     */
    private inner class HeaderAdapter(context: Context, list: List<PreferenceActivity.Header>) : ArrayAdapter<PreferenceActivity.Header>(context, 0, list) {
        private var inflater: LayoutInflater? = null

        init {
            this.inflater = context.getSystemService("layout_inflater") as LayoutInflater?
        }

        fun getHeaderViewType(header: PreferenceActivity.Header): Int {
            val fragmentArguments: Bundle? = header.fragmentArguments
            if (fragmentArguments != null) {
                val string: String? = fragmentArguments.getString("special_type")
                if (!TextUtils.isEmpty(string)) {
                    when (string) {
                        "type_header" -> return 0
                        "type_footer" -> return 2
                        "type_pricing_tier" -> return 3
                    }
                }
            }
            // Missing arguments, an empty special_type, or an unknown special_type all give a
            // normal row.
            return 1
        }

        override fun getItemViewType(i: Int): Int {
            return this.getHeaderViewType(this.getItem(i) as PreferenceActivity.Header)
        }

        @SuppressLint("WrongViewCast")
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            val resources: Resources = this.getContext().getResources()
            val header: PreferenceActivity.Header = this.getItem(i) as PreferenceActivity.Header
            val headerViewType: Int = this.getHeaderViewType(header)
            val title: CharSequence? = header.getTitle(resources)
            var textView: TextView? = null
            val str: String?
            if (title != null) {
                str = header.getTitle(resources).toString()
            } else {
                str = null
            }
            // Without account info, an empty placeholder view is returned.
            if (this@EvernotePreferenceActivity.getAccount().info() == null) {
                return View(this.getContext())
            }
            val firstCardTopPadding: Int = resources.getDimension(R.dimen.pref_header_first_card_top_padding).toInt()
            val rowTopPadding: Int = resources.getDimension(R.dimen.pref_header_row_top_padding).toInt()
            resources.getDimension(R.dimen.pref_header_last_card_bottom_padding)
            val view2: View
            if (headerViewType == 0) {
                view2 = this.inflater!!.inflate(R.layout.evernote_preference_header_top_item, viewGroup, false)
                textView = view2.findViewById<View>(R.id.title) as TextView
                textView.setTextSize(0, resources.getDimension(R.dimen.pref_small_title))
                textView.setTextColor(resources.getColor(R.color.pref_category_text))
                if (!this@EvernotePreferenceActivity.getAccount().info().showsPricingTier()) {
                    textView.setVisibility(8)
                } else {
                    textView.setVisibility(0)
                }
            } else if (headerViewType == 1) {
                view2 = this.inflater!!.inflate(R.layout.evernote_preference_header_item, viewGroup, false)
                textView = view2.findViewById<View>(R.id.title) as TextView?
                val iconView: EvernoteTextView? = view2.findViewById<View>(R.id.icon) as EvernoteTextView?
                view2.setPadding(view2.getPaddingLeft(), rowTopPadding, view2.getPaddingRight(), rowTopPadding)
            } else if (headerViewType == 3) {
                view2 = this.inflater!!.inflate(R.layout.new_settings_pricing_top_container, viewGroup, false)
                this@EvernotePreferenceActivity.pricingTierView = view2.findViewById<View>(R.id.new_pricing_tier_view) as RelativeLayout?
                this@EvernotePreferenceActivity.pricingTierView!!.setVisibility(0)
                if (!this@EvernotePreferenceActivity.getAccount().info().showsPricingTier()) {
                    // Without a pricing tier, the row's top padding shrinks by toolbarOffset,
                    // matching the negative top margin in applyAccountTheme.
                    view2.setPadding(view2.getPaddingLeft(), view2.getPaddingTop() - this@EvernotePreferenceActivity.toolbarOffset, view2.getPaddingRight(), view2.getPaddingBottom())
                }
                // Swallows clicks on the pricing card background.
                view2.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                    }
                })
                if (this@EvernotePreferenceActivity.pricingTierView != null) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        val redesignPricingTierView: RedesignPricingTierView? = this@EvernotePreferenceActivity.pricingTierView as RedesignPricingTierView?
                        redesignPricingTierView?.setOnPricingTierViewClickListener(object : RedesignPricingTierView.PricingTierListener {
                            override fun onPremiumClicked() {
                                this@EvernotePreferenceActivity.startActivity(TierCarouselActivity.createTierIntent(this@EvernotePreferenceActivity.getAccount(), this@EvernotePreferenceActivity.activity, true, ServiceLevel.PREMIUM, "perm_settings_tiermap"))
                            }

                            override fun onBasicClicked() {
                                this@EvernotePreferenceActivity.startActivity(TierCarouselActivity.createTierIntent(this@EvernotePreferenceActivity.getAccount(), this@EvernotePreferenceActivity.activity, true, ServiceLevel.BASIC, "perm_settings_tiermap"))
                            }

                            override fun onPlusClicked() {
                                this@EvernotePreferenceActivity.startActivity(TierCarouselActivity.createTierIntent(this@EvernotePreferenceActivity.getAccount(), this@EvernotePreferenceActivity.activity, true, ServiceLevel.PLUS, "perm_settings_tiermap"))
                            }

                            override fun onProClicked() {
                                this@EvernotePreferenceActivity.startActivity(TierCarouselActivity.createTierIntent(this@EvernotePreferenceActivity.getAccount(), this@EvernotePreferenceActivity.activity, true, ServiceLevel.PRO, "perm_settings_tiermap"))
                            }
                        })
                    } else {
                        val redesignPricingTierView: RedesignPricingTierView? = this@EvernotePreferenceActivity.pricingTierView as RedesignPricingTierView?
                        redesignPricingTierView?.setOnPricingTierViewClickListener(object : RedesignPricingTierView.PricingTierListener {
                            override fun onPremiumClicked() {
                                this@EvernotePreferenceActivity.startActivity(TierCarouselActivity.createTierIntent(this@EvernotePreferenceActivity.getAccount(), this@EvernotePreferenceActivity.activity, true, ServiceLevel.PREMIUM, "perm_settings_tiermap"))
                            }

                            override fun onBasicClicked() {
                                this@EvernotePreferenceActivity.startActivity(TierCarouselActivity.createTierIntent(this@EvernotePreferenceActivity.getAccount(), this@EvernotePreferenceActivity.activity, true, ServiceLevel.BASIC, "perm_settings_tiermap"))
                            }

                            override fun onPlusClicked() {
                                this@EvernotePreferenceActivity.startActivity(TierCarouselActivity.createTierIntent(this@EvernotePreferenceActivity.getAccount(), this@EvernotePreferenceActivity.activity, true, ServiceLevel.PLUS, "perm_settings_tiermap"))
                            }

                            // On API levels below 24, the Pro tier click does nothing.
                            override fun onProClicked() {}
                        })
                    }
                }
                val cardContainer: View = view2.findViewById<View>(R.id.card_container)
                if (!this@EvernotePreferenceActivity.getAccount().info().showsPricingTier()) {
                    cardContainer.setVisibility(4)
                    val marginLayoutParams: ViewGroup.MarginLayoutParams = cardContainer.getLayoutParams() as ViewGroup.MarginLayoutParams
                    // A hidden card also gets zero height, so it takes no space in the row.
                    marginLayoutParams.height = 0
                    cardContainer.setLayoutParams(marginLayoutParams)
                }
                if (TiersNoPlusTest.disablePlusTier()) {
                    cardContainer.findViewById<View>(R.id.empty_plus_view).setVisibility(8)
                    cardContainer.findViewById<View>(R.id.plus_divider).setVisibility(8)
                }
                val ctaView: TextView = view2.findViewById<View>(R.id.pricing_settings_cta) as TextView
                ctaView.setVisibility(0)
                ctaView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val account: Account = this@EvernotePreferenceActivity.getAccount()
                        // Premium users on new tiers are offered Pro; everyone else is offered
                        // Premium.
                        val serviceLevel: ServiceLevel = if (this@EvernotePreferenceActivity.getAccount().info().usesNewTiers() && this@EvernotePreferenceActivity.getAccount().info().isPremium()) ServiceLevel.PRO else ServiceLevel.PREMIUM
                        this@EvernotePreferenceActivity.startActivity(TierCarouselActivity.createTierIntent(account, this@EvernotePreferenceActivity.activity, true, serviceLevel, "perm_settings_tiermap"))
                    }
                })
            } else {
                view2 = this.inflater!!.inflate(R.layout.evernote_preference_header_item, viewGroup, false)
                textView = view2.findViewById<View>(R.id.title) as TextView?
                val iconView: EvernoteTextView? = view2.findViewById<View>(R.id.icon) as EvernoteTextView?
                view2.setPadding(view2.getPaddingLeft(), rowTopPadding, view2.getPaddingRight(), view2.getPaddingBottom())
            }
            // Account-info and support rows start a card group and get the larger first-card top
            // padding.
            if (TextUtils.equals(str, this@EvernotePreferenceActivity.getString(R.string.account_info)) || TextUtils.equals(str, this@EvernotePreferenceActivity.getString(R.string.support))) {
                view2.setPadding(view2.getPaddingLeft(), firstCardTopPadding, view2.getPaddingRight(), view2.getPaddingBottom())
            }
            EvernotePreferenceActivity.validateHeaderView(this@EvernotePreferenceActivity, view2, str)
            if (textView != null) {
                textView.setText(str)
            }
            return view2
        }

        override fun isEnabled(i: Int): Boolean {
            return this.getHeaderViewType(this.getItem(i) as PreferenceActivity.Header) != 0
        }

        override fun areAllItemsEnabled(): Boolean {
            return false
        }

        override fun getViewTypeCount(): Int {
            return 4
        }

        override fun hasStableIds(): Boolean {
            return true
        }
    }
}
