/*
 * Builds the account screen: a scrolling profile header with avatar, account level and storage
 * usage, an optional ad banner, wallet and transcription rows, and entries that open settings,
 * help, about, messages, promotions, upgrade and manual sync. onViewCreated sets the entry
 * visibility rules once per view and routes the clicks of the views it registers through
 * clickListener to companion functions. onResume refills text, spans and images from the
 * fragment's account, AppGlobals and AppPreferenceStore each time the screen resumes.
 * WalletManager pushes balance and credit changes through the observer and listener callbacks,
 * which are attached in onActivityCreated and detached in onDestroyView. The companion functions
 * take the fragment as an argument, so the handle* wrappers give code outside the class access to
 * its private refresh methods.
 */
package com.obnevio.mine.fragment

import shared.helpers.common.text.ErrorLogger

import android.content.Context
import billing2.ServiceLevel
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceActivity
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.lib.analytics.Analytics
import app.obnevio.mine.data.model.AdInfo
import shared.core.ui.avatar.AvatarLoader
import lib.core.http.HttpManager
import com.obnevio.paywall.discount.PaywallDiscounts
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evernote.Evernote
import com.evernote.client.Account
import com.evernote.client.SyncEvents
import com.evernote.client.SyncService
import com.evernote.client.tracker.EventTracker2 as Tracker
import com.evernote.config.AppPreferenceStore
import com.evernote.deeplink.DeepLinkUtil as UrlUtils
import com.evernote.build.BuildInfo as AppProperties
import com.evernote.shared.env.FeatureGate
import com.evernote.task.sync.TaskSyncService
import com.evernote.ui.AboutPreferenceFragment
import com.evernote.ui.AccountInfoPreferenceFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.EvernotePreferenceActivity
import com.evernote.ui.HelpPreferenceFragment
import com.evernote.ui.HomePageActivity
import com.evernote.ui.PromotionListActivity
import com.evernote.ui.PromotionPreferenceFragment
import com.evernote.ui.WebActivity
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.phone.IntentUtil
import com.evernote.ui.widget.RoundedFrameLayout
import com.obnevio.login.AppGlobals
import com.evernote.util.ColorUtils
import com.evernote.util.UpdateChecker as DialogHelper
import com.evernote.util.SizeFormatter
import com.evernote.util.Units
import com.obnevio.base.BaseFragment
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.mine.activity.MineMessageActivity
import com.obnevio.mine.view.AccountItemComponent
import com.obnevio.mine.view.FixedYCropXImageView
import com.obnevio.verse.R
import com.obnevio.wallet.TranscriptionsPaymentActivity
import com.obnevio.wallet.WalletActivity
import com.obnevio.wallet.WalletManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

/**
 * Nearly every method reads views through requireView(), so they may run only while a view exists,
 * between onCreateView and onDestroyView; calling requireView() outside that window throws
 * IllegalStateException.
 */
class MineFragment : BaseFragment(), View.OnClickListener, WalletManager.AccountObserver, WalletManager.CreditListener {
    init {
        // Obtains the WalletManager singleton when the fragment is constructed and discards the
        // result, so the instance exists before the lifecycle callbacks add observers to it.
        WalletManager.getInstance()
    }

    override fun getTrackingName(): String {
        return ""
    }

    /**
     * Wires the collapsing toolbar to the scroll view; the toolbar is fetched once here, and the
     * listener below recomputes its state on every scroll event from the scroll offset alone.
     */
    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.mine_toolbar)
        // initToolbar stores the toolbar in the inherited toolbar field, which the following lines
        // and the scroll listener use.
        this.initToolbar(toolbar)
        // The toolbar starts hidden, fully transparent and untitled, so it appears only after the
        // user has scrolled far enough.
        this.toolbar.visibility = View.GONE
        (this.toolbar as Toolbar).title = ""
        this.toolbar.findViewById<TextView>(R.id.mine_toolbar_title).text = ""
        this.toolbar.alpha = 0f
        requireView().findViewById<NestedScrollView>(R.id.mine_scroll_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The threshold is the user name label's y position, read again on each event, so
                // it follows layout changes; if it is 0 the float division gives Infinity, or NaN
                // at scrollY 0, and NaN fails every comparison below.
                val maxY = requireView().findViewById<TextView>(R.id.mine_user_name).y
                // Example with the name at y = 200: scrollY 100 gives progress 0.5, scrollY 150
                // gives 0.75, and scrollY 200 gives 1.0.
                val progress = (scrollY * 1.0f) / maxY
                var toolbarAlpha = 0.0f
                if (progress > 0.5f) {
                    // Alpha rises three times as fast as progress past the midpoint: progress 0.75
                    // gives 0.75, and progress 1.0 gives 1.5, which is clamped to 1 on the next
                    // line.
                    toolbarAlpha = (progress - 0.5f) * 3
                    toolbarAlpha = if (toolbarAlpha > 1f) 1f else toolbarAlpha
                    toolbar.alpha = toolbarAlpha
                    (toolbar as Toolbar).title = ""
                }
                // Below the midpoint the toolbar is hidden but its alpha is left at the last
                // computed value; the alpha is only recomputed once progress passes 0.5 again.
                toolbar.visibility = if (progress > 0.5f) View.VISIBLE else View.GONE

                // At 60% of the way to the name the message icon and its count bubble switch to
                // dark variants, for the light toolbar now showing behind them; with the name at
                // 200 this happens at scrollY 120.
                if (progress >= 0.6f) {
                    requireView().findViewById<ImageView>(R.id.mine_msg_icon).setImageResource(R.drawable.redesign_vd_mine_message_black)
                    requireView().findViewById<TextView>(R.id.mine_msg_count).setBackgroundResource(R.drawable.redesign_bg_circle_black)
                } else {
                    requireView().findViewById<ImageView>(R.id.mine_msg_icon).setImageResource(R.drawable.redesign_vd_mine_message_white)
                    requireView().findViewById<TextView>(R.id.mine_msg_count).setBackgroundResource(R.drawable.redesign_bg_circle_mime)
                }

                // The title shows from 84% on, for example from scrollY 168 with the name at 200;
                // it uses the account manager's active account, not this fragment's account.
                if (progress >= 0.84f) {
                    toolbar.findViewById<TextView>(R.id.mine_toolbar_title).text = AppGlobals.accountManager().account.info().getUsername()
                } else {
                    toolbar.findViewById<TextView>(R.id.mine_toolbar_title).text = ""
                }
            }
        })
    }

    /**
     * Rebuilds the avatar, the account level label with its badge and arrow, and the
     * personal/business switcher; it runs from onResume and again whenever WalletManager reports
     * an active account change.
     */
    private fun refreshAccountInfo() {
        refreshAvatar()
        // Picks the label from this fragment's account; SUPER_VIP reuses the basic label.
        requireView().findViewById<TextView>(R.id.mine_account_type).text = when (account.info().serviceLevel) {
            ServiceLevel.BASIC -> getString(R.string.redesign_account_basic)
            ServiceLevel.PLUS -> getString(R.string.redesign_account_plus)
            // At premium, a business account that is currently in business mode shows its
            // business name instead of the premium label.
            ServiceLevel.PREMIUM -> if (account.info().hasBusinessAccount() && account.isBusiness) account.info().businessName else getString(R.string.redesign_account_premium)
            ServiceLevel.BUSINESS -> getString(R.string.redesign_account_business)
            ServiceLevel.PRO -> getString(R.string.redesign_account_pro)
            ServiceLevel.SUPER_VIP -> getString(R.string.redesign_account_basic)
            else -> throw NoWhenBranchMatchedException()
        }
        // This reads the default account, not this fragment's account, so the badge can reflect a
        // different account than the label above. Business and super VIP get no badge, and the compound
        // drawables are then left unchanged.
        val endImageId: Int? = when (AppGlobals.defaultAccount().info().serviceLevel) {
            ServiceLevel.BASIC -> R.drawable.ic_account_basic
            ServiceLevel.PLUS -> R.drawable.ic_account_plus
            ServiceLevel.PREMIUM -> R.drawable.ic_account_premium
            ServiceLevel.PRO -> R.drawable.ic_account_pro
            else -> null
        }
        // When a badge exists, the level icon goes at the start and the arrow at the end; in
        // business mode the start icon is left empty but the arrow is still set.
        endImageId?.let {
            val arrow = resources.getDrawable(R.drawable.redesign_vd_arrow_right)
            var account: Drawable?
            if (this.account.info().hasBusinessAccount() && this.account.isBusiness) {
                account = null
            } else {
                account = resources.getDrawable(it, null).apply {
                    // The icon gets explicit bounds from its minimum size before it is handed to
                    // the TextView.
                    this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                }
            }
            requireView().findViewById<TextView>(R.id.mine_account_type).setCompoundDrawablesWithIntrinsicBounds(account, null, arrow, null)
        }
        // An account with a business account shows two rows, a personal one and a business one, so
        // the user can switch between them.
        if (account.info().hasBusinessAccount()) {
            requireView().findViewById<ConstraintLayout>(R.id.mine_area_account_list).visibility = View.VISIBLE
            // Both rows show the same user name and an empty avatar; they differ in the second
            // line, the business name for the business row and the email address for the personal
            // row.
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_business).mName = account.info().getUsername()
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_personal).mName = account.info().getUsername()
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_business).mAvatar = ""
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_personal).mAvatar = ""
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_business).mEmail = account.info().businessName
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_personal).mEmail = account.info().getEmail()
            // The checked row follows the current mode: business checked when account.isBusiness
            // is true, personal checked otherwise.
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_business).isChecked = account.isBusiness
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_personal).isChecked = !account.isBusiness
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_business).business = true
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_personal).business = false
            // refresh() is called after all fields are set, so each row redraws with the complete
            // set of values.
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_business).refresh()
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_personal).refresh()
            // Index 0 goes to the personal row and 1 to the business row; both listeners hold this
            // fragment.
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_personal).setOnClickListener(AccountItemClickListener(0, this))
            requireView().findViewById<AccountItemComponent>(R.id.mine_account_list_item_business).setOnClickListener(AccountItemClickListener(1, this))
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.mine_area_account_list).visibility = View.GONE
        }
        // 通过配置显示隐藏
        requireView().findViewById<TextView>(R.id.mine_yx_homepage).visibility = if ((CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true))) View.VISIBLE else View.GONE
    }

    /**
     * Hides the spinner that startManualSync3 shows and replaces the syncing text with the
     * account's stored sync status message.
     */
    private fun refreshSyncDesc() {
        requireView().findViewById<ProgressBar>(R.id.mine_btn_sync_pb).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.mine_btn_sync_desc).text = account.info().getSyncStatus().getMessage()
    }

    /**
     * Builds the version label from the package's versionName plus a build-type suffix; for a beta
     * build of 1.2.3 the label gets "1.2.3 Beta <build …/hash>".
     */
    private fun updateVersionText() {
        var versionName = ""
        try {
            val packageManager = (mActivity as EvernoteFragmentActivity).getPackageManager()
            versionName = packageManager.getPackageInfo((mActivity as EvernoteFragmentActivity).getPackageName(), 0).versionName
            // The checks are ordered, so a build reporting several types gets only the first
            // suffix that matches: CI, then Dev, then Beta.
            if (AppGlobals.features().isCiBuild()) {
                versionName += " CI"
            } else if (AppGlobals.features().isDevBuild()) {
                versionName += " Dev"
            } else if (AppGlobals.features().isBetaBuild()) {
                versionName += " Beta"
            }

            // CI and beta builds also append the build revision, formatted through the build
            // string resource, and the git hash taken from the app's build properties.
            if (AppGlobals.features().isCiBuild() || AppGlobals.features().isBetaBuild()) {
                val item = AppProperties.getInstance(Evernote.getAppContext())
                versionName += (" <" + (mActivity as EvernoteFragmentActivity).resources.getString(R.string.build, item.getValue(AppProperties.BuildItem.BUILD, AppProperties.BuildSection.REVISION)) + "/"
                        + item.getValue(AppProperties.BuildItem.BUILD, AppProperties.BuildSection.GIT_HASH) + ">")
            }
        } catch (e: Exception) {
            // A failure keeps whatever versionName held when it was thrown, for example "" if the
            // package lookup fails, and the label is still set below.
            e.printStackTrace()
        }
        requireView().findViewById<TextView>(R.id.mine_current_version).text = (mActivity as EvernoteFragmentActivity).getResources().getString(R.string.version_number, versionName)
    }

    /**
     * A non-empty URL is loaded into the header image by Glide, which shows the default background
     * while it loads and if it fails; a null or empty URL sets the default as the view's
     * background resource instead of its image.
     */
    private fun loadBackgroundImage(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            val placeholder = RequestOptions().placeholder(R.drawable.homepage_default_bg).error(R.drawable.homepage_default_bg)
            Glide.with(requireView().findViewById<ImageView>(R.id.mine_bg_image))
                    .asDrawable().load(url)
                    .apply(placeholder).into(requireView().findViewById<ImageView>(R.id.mine_bg_image))
        } else {
            requireView().findViewById<ImageView>(R.id.mine_bg_image).setBackgroundResource(R.drawable.homepage_default_bg)
        }
    }

    /**
     * Switches between the personal and business sides of the account: if the other account is
     * already the manager's active one it is set on the host activity, and otherwise it is
     * activated through the account manager.
     */
    private fun switchAccount() {
        val temp = AppGlobals.accountManager().getOtherAccount(account)
        if (AppGlobals.accountManager().account == temp) {
            mActivity.setAccount(temp, true)
        } else {
            AppGlobals.accountManager().activate(temp)
        }
        // Posts NoOpRunnable to the inherited handler after the switch.
        mHandler.post(NoOpRunnable)
    }

    /**
     * AvatarLoader fills the avatar view; the small badge shows only when the account has a
     * business account and is currently in business mode.
     */
    private fun refreshAvatar() {
        val imageView = requireView().findViewById<AvatarImageView>(R.id.mine_user_avatar)
        AvatarLoader.loadAvatar(imageView)
        requireView().findViewById<ImageView>(R.id.mine_user_avatar_badge).visibility = if (account.info().hasBusinessAccount() && account.isBusiness) View.VISIBLE else View.GONE
    }

    /**
     * A null balance leaves the previous text in place; otherwise the balance plus the coin unit
     * is inserted into the current_balance template, and the result is parsed as HTML.
     */
    override fun onBalanceChanged(balance: String?, amount: String?) {
        if (balance == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.wallet_desc).text = Html.fromHtml(resources.getString(R.string.current_balance, balance + resources.getString(R.string.ever_coin)))
    }

    /**
     * Only the account block is rebuilt here; storage, version and ad fields keep their values
     * until the next onResume.
     */
    override fun onActiveAccountChanged(account: Account) {
        refreshAccountInfo()
    }

    override fun onCreditChanged(quota: Int, quotaString: String?) {
        // The formatted quotaString is inserted into the transcriptions_quota template and parsed
        // as HTML.
        requireView().findViewById<TextView>(R.id.transcriptions_desc).text = Html.fromHtml(resources.getString(R.string.transcriptions_quota, quotaString))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered for each view and removed in onDestroyView, so no callback arrives while no
        // view exists for requireView.
        WalletManager.getInstance().addObserver(this)
        WalletManager.getInstance().addListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stores the host activity in the inherited field; the !! throws NullPointerException if
        // no activity is attached at this point.
        this.activity = activity!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Undoes both registrations made in onActivityCreated, in the same order.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        WalletManager.getInstance().removeObserver(this)
        WalletManager.getInstance().removeListener(this)
    }

    /**
     * Runs on every resume and rereads everything that can change while the screen is away: name,
     * start date, storage usage, background, account block, upgrade button, sync text, ad, version
     * and wallet data.
     */
    override fun onResume() {
        super.onResume()
        this.refreshAvatar()
        requireView().findViewById<TextView>(R.id.mine_user_name).text = CommonUserInfoManager.getInstance().getNickname()
        // The creation date is formatted with a pattern taken from a string resource and the
        // device's default locale, then inserted into the start-use template.
        requireView().findViewById<TextView>(R.id.mine_user_start_time).text = getString(R.string.redesign_mine_start_use_time, SimpleDateFormat(getString(R.string.expunge_user_account_create_time_format), Locale.getDefault()).format(account.info().getAccountCreatedDate()))
        // In business mode the business uploaded size is used, but the limit below is always the
        // account's single upload limit.
        val upload: Long = if (account.isBusiness) account.info().getBusinessUploadedSize() else account.info().getUploadedSize()
        val logicalDataLimit: Long = account.info().getUploadLimit()
        val totalLimitStr = Units.toPercent(account.info().getUsageRatio())
        val logicalDataLimitStr = SizeFormatter.format(logicalDataLimit)
        // Remaining space is limit minus upload, for example 10 GB - 4 GB = 6 GB; the difference
        // is passed to SizeFormatter as is, even when the upload exceeds the limit.
        val extraStringFormatStr = (mActivity as EvernoteFragmentActivity).resources.getString(R.string.redesign_mine_remain_summary, SizeFormatter.format(logicalDataLimit - upload))
        val extraStringPrefix = getString(R.string.redesign_mine_remain_summary_prefix)
        val statisticsSize = (mActivity as EvernoteFragmentActivity).resources.getDimensionPixelSize(R.dimen.size_15_sp)
        val extraStringSize = (mActivity as EvernoteFragmentActivity).resources.getDimensionPixelSize(R.dimen.size_12_sp)
        val statistics = SpannableString(extraStringFormatStr)
        // The prefix is located inside the formatted summary to size its parts; for a 20-character
        // summary with a 4-character prefix at index 8, [0,8) and [12,20) get 15sp, [8,12) gets
        // 12sp, and the whole string is gray.
        val extraStringPrefixStart = extraStringFormatStr.indexOf(extraStringPrefix)
        // If the prefix is not found, for example because a translation rewords it, the summary
        // gets no spans and keeps the TextView's own style.
        if (extraStringPrefixStart > -1) {
            statistics.setSpan(AbsoluteSizeSpan(statisticsSize), 0, extraStringPrefixStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            statistics.setSpan(AbsoluteSizeSpan(extraStringSize), extraStringPrefixStart, extraStringPrefixStart + extraStringPrefix.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            statistics.setSpan(AbsoluteSizeSpan(statisticsSize), extraStringPrefixStart + extraStringPrefix.length, extraStringFormatStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            statistics.setSpan(ForegroundColorSpan((mActivity as EvernoteFragmentActivity).resources.getColor(R.color.gray_33)), 0, extraStringFormatStr.length, 0)
        }
        // The total limit is shown after a slash in smaller, lighter text and appended to the
        // summary.
        val extraStringPostfix = " / $logicalDataLimitStr"

        val siteInfo = SpannableString(extraStringPostfix)
        siteInfo.setSpan(ForegroundColorSpan((mActivity as EvernoteFragmentActivity).resources.getColor(R.color.yxcommon_day_ff7a8083_4)), 0, siteInfo.length, 0)
        siteInfo.setSpan(AbsoluteSizeSpan(extraStringSize), 0, siteInfo.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // 分别设置 使用量、额度量的显示。
        requireView().findViewById<TextView>(R.id.mine_account_remain_space).text = TextUtils.concat(statistics, "", siteInfo)

        // The usage ratio is shown as a percentage through the usage description template.
        requireView().findViewById<TextView>(R.id.mine_account_usage_desc).text = String.format((mActivity as EvernoteFragmentActivity).resources.getString(R.string.redesign_mine_usage_desc), totalLimitStr)

        // A stored homepage background is used directly; only when it is empty and discovery is
        // shown is the homepage fetched from the server.
        val backgroundImage = CommonUserInfoManager.getInstance().getHomepageBackground()
        if (CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) && TextUtils.isEmpty(backgroundImage)) {
            // The request goes to the account's service URL with the auth token as a header and
            // asks for 10 notes for this user; AlipayTask(this) receives the result. It is sent on
            // every resume while the stored background stays empty.
            val url = this@MineFragment.account.info().serviceUrl + "/third/discovery/client/restful/public/blog-user/homepage"
            val request = HttpManager.getInstance().get()
            request.url(url)
            request.addHeader("auth", this@MineFragment.account.info().authToken)
            request.addParam("notePageSize", 10.toString())
            request.addParam("userId", this@MineFragment.account.userId.toString())
            request.execute(AlipayTask(this))
        } else {
            // With discovery hidden, an empty stored background falls through to the default image
            // in loadBackgroundImage.
            loadBackgroundImage(backgroundImage)
        }

        this.refreshAccountInfo()
        // The upgrade button follows the account's upgradable flag, which is reread on each
        // resume.
        requireView().findViewById<TextView>(R.id.mine_btn_account_upgrade).visibility = if (account.info().isUpgradable()) View.VISIBLE else View.GONE
        // Also hides the sync spinner, so a resume during a manual sync shows the stored status
        // text instead of the syncing text.
        this.refreshSyncDesc()

        var adInfo: AdInfo? = null
        // The ad is read only for Obnevio accounts from a stored JSON string. Malformed JSON
        // leaves adInfo null, and the ad area is hidden.
        if (AppGlobals.accountManager().account.info().isObnevio()) {
            val androidAdInfo = AppPreferenceStore.getInstance().getValue("personal_center_ad_info_plus_deeplink", "")
            if (!TextUtils.isEmpty(androidAdInfo)) {
                try {
                    val mAdObject = JSONObject(androidAdInfo)
                    adInfo = AdInfo()
                    // optString returns an empty string for missing keys, so each field holds a
                    // string rather than null after parsing.
                    adInfo.imgUrl = mAdObject.optString("imgUrl")
                    adInfo.purchaseUrl = mAdObject.optString("purchaseUrl")
                    adInfo.backgroundColor = mAdObject.optString("backgroundColor")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        // The ad area is hidden both when no ad was parsed and when the parsed ad has no image
        // URL.
        if (adInfo == null) {
            requireView().findViewById<LinearLayout>(R.id.mine_area_ad).visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(adInfo.imgUrl)) {
                requireView().findViewById<LinearLayout>(R.id.mine_area_ad).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.mine_area_ad).visibility = View.VISIBLE
                val imageView = requireView().findViewById<FixedYCropXImageView>(R.id.mine_area_ad_image)
                Glide.with(imageView).asDrawable().load(adInfo.imgUrl ?: "").apply(RequestOptions()
                        .placeholder(R.drawable.vd_album_default).error(R.drawable.vd_album_default)).into(imageView)

                var backgroundColor = adInfo.backgroundColor
                // An empty colour falls back to a fixed hex string, so the index access below
                // always has a first character.
                if (TextUtils.isEmpty(backgroundColor)) backgroundColor = "#1A00B548"
                // "#…" strings are parsed directly and "0x…" strings have "0x" replaced with "#",
                // so "0xFF112233" becomes "#FF112233"; any other form, and any string parseColor
                // rejects, uses the green alpha colour resource.
                val color = try {
                    if (backgroundColor[0] == '#') {
                        Color.parseColor(backgroundColor)
                    } else if (backgroundColor.startsWith("0x")) {
                        Color.parseColor(backgroundColor.replace("0x", "#"))
                    } else {
                        resources.getColor(R.color.redesign_color_green_alpha_10)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    resources.getColor(R.color.redesign_color_green_alpha_10)
                }
                requireView().findViewById<RoundedFrameLayout>(R.id.mine_area_ad_image_bg).setBackgroundColor(color)
            }
            // The click handler is set whenever an ad was parsed, including the case where the
            // area was hidden for a missing image URL.
            requireView().findViewById<LinearLayout>(R.id.mine_area_ad).setOnClickListener(PayType(this, adInfo))
        }

        updateVersionText()
        // Analytics.request is handed FileSharingAppAdapter(this) on every resume.
        Analytics.request(FileSharingAppAdapter(this))

        // Wallet data is fetched only for Obnevio accounts without a business account, matching
        // the visibility rule set for the wallet rows in onViewCreated.
        if (!account.info().hasBusinessAccount() && account.info().isObnevio()) {
            WalletManager.getInstance().loadBalance()
            WalletManager.getInstance().fetchCredits()
            WalletManager.getInstance().fetchOrders()
            WalletManager.getInstance().fetchPackets()
        }
    }

    /**
     * Runs once per view creation: sets up the toolbar, decides the visibility of the promotion,
     * rewards and wallet entries, and registers every clickable view with clickListener; these
     * values are not recomputed in onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        val arrow = resources.getDrawable(R.drawable.redesign_vd_arrow_right)
        // The shared arrow drawable is tinted with the homepage colour before it is placed at the
        // end of the homepage entry.
        ColorUtils.tint(arrow,
                (resources.getColor(R.color.redesign_yx_homepage_color)), true)
        requireView().findViewById<TextView>(R.id.mine_yx_homepage).setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)

        val logo = AppPreferenceStore.getInstance().getValue("promotion_activity_logo", "")
        val logoView = requireView().findViewById<ImageView>(R.id.promotion_icon)
        // The promotion logo needs all of these: a stored logo URL, a personal Obnevio account,
        // the stored enable flag and the feature gate.
        if (!TextUtils.isEmpty(logo) && !account.info().hasBusinessAccount() && account.info().isObnevio() && AppPreferenceStore.getInstance().getValue("promotion_entrance_enable", false) && FeatureGate.isEnabled()) {
            logoView.visibility = View.VISIBLE
            Glide.with(logoView).load(logo).into(logoView)
            // The show event is tracked each time a view is created with the logo visible, not
            // each time the screen resumes.
            Tracker.trackEventWithExtras("2020_double_11_promotion", "show_home_lottery_4", "", null)
        } else {
            logoView.visibility = View.GONE
        }

        // The rewards entry has the same account and feature gate conditions as the logo, and also
        // needs its own preference flag and PromotionPreferenceFragment.isFloatPromotionEnabled().
        val showMyRewards = AppPreferenceStore.getInstance().getValue("my_rewards_entrance", false)
        val rewardsView = requireView().findViewById<TextView>(R.id.my_rewards)
        if (showMyRewards && FeatureGate.isEnabled() && !account.info().hasBusinessAccount() && account.info().isObnevio() && PromotionPreferenceFragment.isFloatPromotionEnabled()) {
            rewardsView.visibility = View.VISIBLE
            Tracker.trackEventWithExtras("2020_double_11_promotion", "show_home_lottery_5", "", null)
        } else {
            rewardsView.visibility = View.GONE
        }

        // Wallet and transcription rows show only for Obnevio accounts without a business account,
        // the same condition under which onResume loads wallet data.
        if (!account.info().hasBusinessAccount() && account.info().isObnevio()) {
            requireView().findViewById<RelativeLayout>(R.id.wallet_layout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.transcriptions_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.wallet_layout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.transcriptions_layout).visibility = View.GONE
        }

        // All these views share one listener that dispatches on view id; views not registered
        // here, such as the ad area and the account list rows, have their own listeners.
        requireView().findViewById<AvatarImageView>(R.id.mine_user_avatar).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.mine_user_name).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.mine_user_start_time).setOnClickListener(clickListener)
        requireView().findViewById<ConstraintLayout>(R.id.mine_area_account_info).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.mine_account_type).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.mine_yx_homepage).setOnClickListener(clickListener)
        requireView().findViewById<ConstraintLayout>(R.id.mine_msg_container).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.my_rewards).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.mine_btn_account_upgrade).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.wallet).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.transcriptions).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.mine_activities).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.mine_settings).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.mine_help).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.mine_about).setOnClickListener(clickListener)
        requireView().findViewById<LinearLayout>(R.id.mine_update_check_layout).setOnClickListener(clickListener)
        requireView().findViewById<ConstraintLayout>(R.id.mine_area_sync).setOnClickListener(clickListener)
    }

    /**
     * Maps each registered view id to a companion function, passing this fragment; an id without a
     * case does nothing.
     */
    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            // All five header views open the same account info screen.
            R.id.mine_user_avatar,
            R.id.mine_user_name,
            R.id.mine_account_type,
            R.id.mine_area_account_info,
            R.id.mine_user_start_time -> {
                openAccountInfo(this)
            }
            R.id.mine_btn_account_upgrade -> {
                openAccountUpgrade(this)
            }
            R.id.wallet -> {
                openWallet(this)
            }
            R.id.transcriptions -> {
                openTranscriptions(this)
            }
            R.id.mine_activities -> {
                openPromotions(this)
            }
            R.id.mine_msg_container -> {
                openMessages(this)
            }
            R.id.mine_settings -> {
                openSettings(this)
            }
            R.id.mine_help -> {
                openHelp(this)
            }
            R.id.mine_about -> {
                openAbout(this)
            }
            R.id.mine_yx_homepage -> {
                openYxHomepage(this)
            }
            R.id.mine_update_check_layout -> {
                checkUpdate(this)
            }
            R.id.my_rewards -> {
                openMyRewards(this)
            }
            R.id.mine_area_sync -> {
                startManualSync3(this)
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Shows a checking message, then either replaces it with a network-unreachable message and
         * tracks that, or starts the update check through DialogHelper with PaymentManager(mine)
         * and the argument 2; the version text is not restored here, and handleVersionRefresh
         * rebuilds it.
         */
        fun checkUpdate(mine: MineFragment) {
            Tracker.trackEvent("update", "click_update", "update_entrance", 1L)
            mine.requireView().findViewById<TextView>(R.id.mine_current_version).text = mine.getString(R.string.checking_for_updates)
            if (DisplayUtils.isNetworkUnreachable(mine.mActivity)) {
                mine.requireView().findViewById<TextView>(R.id.mine_current_version).text = mine.getString(R.string.network_is_unreachable)
                Tracker.trackEvent("settings", "support", "check_update", 0L)
            } else
                DialogHelper.checkForUpdate(mine.activity, PaymentManager(mine), 2)
        }

        /**
         * Opens a URL: empty or null input does nothing, ordinary URLs open in WebActivity, and
         * deep links get an intent from UrlUtils for the fragment's account. Any exception is
         * printed and swallowed, including the one thrown by !! when createIntent returns null.
         */
        fun openUrl(mine: MineFragment, url: String?) {
            if (TextUtils.isEmpty(url))
                return
            try {
                if (!UrlUtils.isDeepLink(url!!)) {
                    mine.startActivity(WebActivity.createIntent(mine.mActivity,
                            Uri.parse(url)))
                } else {
                    mine.startActivity(UrlUtils.createIntent(mine.account, mine.mActivity,
                            url)!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Opens the preference activity directly on the About page by naming the fragment class in
         * EXTRA_SHOW_FRAGMENT; the account is put in the intent, and CLEAR_TOP reuses an existing
         * instance on the back stack.
         */
        fun openAbout(mine: MineFragment) {
            Tracker.trackEventWithExtras("redesign", "my_account", "about_click", null)
            val intent = Intent()
            intent.setClass(mine.context!!, EvernotePreferenceActivity::class.java)
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                    AboutPreferenceFragment::class.java.name)
            AppGlobals.accountManager().putAccountInfo(intent, mine.account)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mine.startActivity(intent)
        }

        /**
         * Same pattern as openAbout but showing AccountInfoPreferenceFragment; the click is
         * tracked before the activity starts.
         */
        fun openAccountInfo(mine: MineFragment) {
            val intent = Intent()
            intent.setClass(mine.context!!, EvernotePreferenceActivity::class.java)
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                    AccountInfoPreferenceFragment::class.java.name)
            AppGlobals.accountManager().putAccountInfo(intent, mine.account)
            Tracker.trackEvent("internal_android_click", "NoteListFragment", "accountInfo", 0L)

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mine.startActivity(intent)
        }

        /**
         * Same pattern as openAbout but showing HelpPreferenceFragment, with its own help_click
         * event.
         */
        fun openHelp(mine: MineFragment) {
            Tracker.trackEventWithExtras("redesign", "my_account", "help_click", null)
            val intent = Intent()
            intent.setClass(mine.context!!, EvernotePreferenceActivity::class.java)
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                    HelpPreferenceFragment::class.java.name)
            AppGlobals.accountManager().putAccountInfo(intent, mine.account)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mine.startActivity(intent)
        }

        fun openMessages(mine: MineFragment) {
            MineMessageActivity.launch(mine.mActivity)
        }

        /**
         * Starts the promotion list screen without any extras after tracking the click.
         */
        fun openPromotions(mine: MineFragment) {
            Tracker.trackEventWithExtras("internal_android_click", "enter_perk_list", "promotions", null)
            val intent = Intent()
            intent.setClass(mine.activity!!, PromotionListActivity::class.java)
            mine.startActivity(intent)
        }

        /**
         * Calls PaywallDiscounts.onSettingsOpened() before opening the preference activity; unlike
         * openAbout, no fragment extra, account info or CLEAR_TOP flag is set.
         */
        fun openSettings(mine: MineFragment) {
            PaywallDiscounts.onSettingsOpened()
            Tracker.trackEvent("internal_android_click", "HomeDrawerFragment", "settings", 0L)
            val intent = Intent()
            intent.setClass(mine.activity!!, EvernotePreferenceActivity::class.java)
            mine.startActivity(intent)
        }

        fun openAccountUpgrade(mine: MineFragment) {
            // Premium Obnevio accounts are tagged as a pro upgrade, and all others as a premium
            // upgrade.
            val location = if (mine.account.info().isObnevio() && mine.account.info().isPremium()) {
                "pro_account_button_settings"
            } else {
                "perm_account_button_settings"
            }
            // The location string tags where the upgrade came from; the third argument is passed
            // as null.
            mine.startActivity(IntentUtil.createUpgradeIntent(mine.account, mine.mActivity, null, location))
        }

        /**
         * The click is tracked even when discovery is disabled, but the homepage opens only when
         * it is enabled.
         */
        fun openYxHomepage(mine: MineFragment) {
            Tracker.trackEventWithExtras("redesign", "my_account", "my_homepage_click", null)
            if (CommonUserInfoManager.isDiscoveryEnabled()) {
                HomePageActivity.start(mine.activity)
            }
        }

        /**
         * The handle* functions are public entry points for the private refresh and switch methods
         * of the given fragment, which code outside MineFragment cannot call directly.
         */
        fun handleSyncDescRefresh(mine: MineFragment) {
            mine.refreshSyncDesc()
        }

        fun handleVersionRefresh(mine: MineFragment) {
            mine.updateVersionText()
        }

        fun handleBackgroundUpdate(mine: MineFragment, background: String?) {
            mine.loadBackgroundImage(background)
        }

        /**
         * Nothing happens, and nothing is tracked, when the stored rewards URL is empty; otherwise
         * it opens in WebActivity with both boolean options set to true.
         */
        fun openMyRewards(mine: MineFragment) {
            val promoUrl = AppPreferenceStore.getInstance().getValue("my_rewards_url", "")
            if (!TextUtils.isEmpty(promoUrl)) {
                mine.startActivity(WebActivity.createIntent(mine.mActivity, Uri.parse(promoUrl),
                        true, true))
                Tracker.trackEventWithExtras("2020_double_11_promotion", "click_home_lottery_5", "", null)
            }
        }

        /**
         * The payment screen is launched first and the click tracked afterwards.
         */
        fun openTranscriptions(mine: MineFragment) {
            TranscriptionsPaymentActivity.launch(mine.mActivity)
            Tracker.trackEventWithExtras("transcriptions", "entrance", "click", null)
        }

        fun openWallet(mine: MineFragment) {
            WalletActivity.start(mine.mActivity)
        }

        fun handleSwitchAccount(mine: MineFragment) {
            mine.switchAccount()
        }

        /**
         * Shows the spinner and syncing text, then starts a sync for the account manager's active
         * account, which may differ from this fragment's account; refreshSyncDesc later hides the
         * spinner again.
         */
        fun startManualSync3(mine: MineFragment) {
            mine.requireView().findViewById<ProgressBar>(R.id.mine_btn_sync_pb).visibility = View.VISIBLE
            mine.requireView().findViewById<TextView>(R.id.mine_btn_sync_desc).text = mine.getString(R.string.redesign_mine_syncing)
            val activeAccount = AppGlobals.accountManager().account
            // When no sync is running, a sync is started at once with a reason string and the
            // start is logged; when one is already running, startSync is called instead.
            if (!SyncService.isSyncRunning(activeAccount)) {
                Log.d(BaseFragment.className, "startManualSync()")
                SyncService.syncNow("manual sync via redesign mime")
                ErrorLogger.withClassName(MineFragment::class.java, StringBuilder().append("manual sync via redesign mime,"))
            } else {
                SyncService.startSync()
            }
            // Every tap also requests a pay wall task sync and notifies sync listeners that a sync
            // started, whether or not a sync was already running.
            TaskSyncService.requestPayWallSync(true, false)
            AppGlobals.syncEventSender().notifySyncStarted()
            // Each tap adds another subscription to the SyncCompleted event; events are observed
            // on an io thread and delivered on the main thread to the two consumers built with
            // this fragment.
            SyncService.observeEvent(SyncEvents.SyncCompleted::class.java)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SyncSuccessConsumer(mine), SyncErrorConsumer(mine))
        }
    }
}
