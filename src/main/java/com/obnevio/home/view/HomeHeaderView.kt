/*
 * Builds and drives a home-screen header with a greeting and account badge, an avatar, a tier
 * icon, an OCR button and a grid of entry cards, each card present in both a scrolling row and a
 * "_land" row. Each constructor inflates the layout, sends every card's clicks to onClick, and
 * sizes the cards in setCardLP, which then calls refreshHeader to fill in the content.
 * refreshHeader uses the account type and service level to choose which grid and cards show. It
 * also reads remote config JSON through ConfigManager to load cover images, the promotion tile and
 * the tier icon with Glide. Two fields link the methods: tierDeepLink is written during refresh
 * and read when the tier icon is tapped, and cardSize is written by setCardLP and read by
 * setGridVisibility.
 */
package com.obnevio.home.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.preference.PreferenceActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.client.Account
import com.evernote.client.AccountIntentUtil
import com.evernote.client.tracker.EventTracker2
import app.config.ConfigManager
import com.evernote.deeplink.DeepLinkUtil
import billing2.ServiceLevel
import com.evernote.task.ui.activity.TaskHomeActivity
import com.evernote.ui.AccountInfoPreferenceFragment
import com.evernote.ui.EvernotePreferenceActivity
import com.evernote.ui.HomePageActivity
import com.evernote.ui.WebActivity
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.phone.IntentUtil
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.templates.gallery.TemplateGalleryActivity
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceHelper
import com.evernote.util.DeviceUtil
import com.obnevio.common.views.ReboundHorizontalScrollView
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.library.LibraryActivity
import com.obnevio.verse.main.MainActivity
import com.obnevio.paywall.discount.bean.PayWallDiscountNewUserBean
import com.obnevio.space.CoSpaceActivity
import com.obnevio.task.reddot.TaskRedDot
import com.obnevio.verse.R

import ext.util.ocr.OcrLauncher
import com.obnevio.paywall.discount.PaywallDiscounts
import com.obnevio.verse.utils.ClickThrottle
import com.evernote.util.DeviceUtil as DeviceUtils
import app.common.note.NoteTypeHelper
import shared.feature.home.account.AccountType

import helper.android.display.DensityUtils

import org.jetbrains.anko.dip
import android.view.WindowManager

import org.json.JSONException
import org.json.JSONObject

/**
 * The view is its own click listener, so every registered card, the avatar, the name and the two
 * top icons are handled by one onClick switch on the view id.
 */
@SuppressLint("SetTextI18n")
class HomeHeaderView : RelativeLayout, View.OnClickListener {

    private val logTag = "HomeHeaderView"

    /**
     * Preference key holding a millisecond timestamp. The constructors compare it with the current
     * time to decide whether to register the entry-animation pre-draw listener.
     */
    val animTimeKey = "HOME_HEADER_ANIM_TIME"

    /**
     * Remote config key for the audio cards' cover image, passed to loadCoverImage for both audio
     * image views.
     */
    private val audioCoverKey = "home_audio"

    /**
     * Target opened when the tier icon is tapped. refreshHeader sets it from the config "url"
     * field when a tier banner is valid, and updateTireIcon resets it to "". onClick treats null
     * or "" as "open the default upgrade screen".
     */
    private var tierDeepLink: String? = null

    /**
     * Card width in pixels. It is 0 until setCardLP runs, and setGridVisibility uses it to
     * estimate how wide six cards are.
     */
    private var cardSize = 0

    /**
     * Order matters: the layout must be inflated before any findViewById. Clicks are wired next,
     * then the explore entries are hidden. setCardLP runs last among the setup steps because it
     * also triggers the first refreshHeader.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.home_header_view, this, true)
        arrayOf(
            findViewById<ImageView>(R.id.icon_home_header_tire),
            findViewById<ImageView>(R.id.icon_home_header_ocr),
            findViewById<AvatarImageView>(R.id.home_header_view_avatar),
            findViewById<TextView>(R.id.home_header_view_name),
            // 空间
            findViewById<LinearLayout>(R.id.home_header_view_cospace),
            // 任务
            findViewById<FrameLayout>(R.id.home_header_view_task),
            // 资料
            findViewById<FrameLayout>(R.id.home_header_view_material),
            // 墨水屏
            findViewById<FrameLayout>(R.id.home_header_view_everpen),
            // 探索
            findViewById<LinearLayout>(R.id.home_header_view_explore),
            // everscan
            findViewById<FrameLayout>(R.id.home_header_view_everscan),
            // supernote
            findViewById<LinearLayout>(R.id.home_header_view_supernote),
            // 模板
            findViewById<LinearLayout>(R.id.home_header_view_template),
            // 思维导图
            findViewById<FrameLayout>(R.id.home_header_view_mindmap),
            // promotions
            findViewById<LinearLayout>(R.id.home_header_view_promotion),
            // everpin
            findViewById<FrameLayout>(R.id.home_header_view_everpin),
            // 录音
            findViewById<FrameLayout>(R.id.home_header_view_audio),
            // 空间-land
            findViewById<LinearLayout>(R.id.home_header_view_cospace_land),
            // 任务-land
            findViewById<FrameLayout>(R.id.home_header_view_task_land),
            // 资料-land
            findViewById<FrameLayout>(R.id.home_header_view_material_land),
            // 墨水屏-land
            findViewById<FrameLayout>(R.id.home_header_view_everpen_land),
            // 探索-land
            findViewById<LinearLayout>(R.id.home_header_view_explore_land),
            // everscan-land
            findViewById<FrameLayout>(R.id.home_header_view_everscan_land),
            // supernote-land
            findViewById<LinearLayout>(R.id.home_header_view_supernote_land),
            // 模板-land
            findViewById<LinearLayout>(R.id.home_header_view_template_land),
            // 思维导图-land
            findViewById<FrameLayout>(R.id.home_header_view_mindmap_land),
            // 促销-land
            findViewById<LinearLayout>(R.id.home_header_view_promotion_land),
            // everpin-land
            findViewById<LinearLayout>(R.id.home_header_view_everpin_land),
            // audio-land
            findViewById<FrameLayout>(R.id.home_header_view_audio_land)
        ).forEach {
            // Every id in this array must exist in home_header_view. A missing view would make
            // findViewById return null, and this call would then throw during construction.
            it.setOnClickListener(this)
        }

        // 隐藏探索入口
        findViewById<LinearLayout>(R.id.home_header_view_explore).visibility = View.GONE
        // The explore card is hidden in both grids, along with its landscape placeholder, so the
        // explore branch in onClick can only be reached if these lines change.
        findViewById<LinearLayout>(R.id.home_header_view_explore_land).visibility = View.GONE
        findViewById<View>(R.id.home_header_view_explore_land_holder).visibility = View.GONE

        // Calling this from the constructor sizes the cards and fills the header content before
        // the first draw, because setCardLP ends with refreshHeader.
        setCardLP()
        // 入场动画
        if (System.currentTimeMillis() - PreferenceUtil.getDefaultPrefs().getLong(
                animTimeKey,
                0
            ) > 24 * 60 * 60 * 1000
        ) {
            // Reached only when more than 24 hours (86,400,000 ms) have passed since the stored
            // time. With no stored value the default is 0, so the difference equals the current
            // epoch time and the check passes on first run. The listener is registered on the
            // container, not on the header itself.
            findViewById<LinearLayout>(R.id.home_header_container).apply {
                viewTreeObserver.addOnPreDrawListener(HomeHeaderPreDrawListener(this@HomeHeaderView, this))
            }
        }
    }

    /**
     * Constructor used when the view is inflated from XML. attrs go to RelativeLayout, then the
     * same inflate, click wiring, sizing and animation setup as the context-only constructor runs.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_header_view, this, true)
        arrayOf(
            findViewById<ImageView>(R.id.icon_home_header_tire),
            findViewById<ImageView>(R.id.icon_home_header_ocr),

            findViewById<AvatarImageView>(R.id.home_header_view_avatar),
            findViewById<TextView>(R.id.home_header_view_name),
            // 空间
            findViewById<LinearLayout>(R.id.home_header_view_cospace),
            // 任务
            findViewById<FrameLayout>(R.id.home_header_view_task),
            // 资料
            findViewById<FrameLayout>(R.id.home_header_view_material),
            // 墨水屏
            findViewById<FrameLayout>(R.id.home_header_view_everpen),
            // 探索
            findViewById<LinearLayout>(R.id.home_header_view_explore),
            // everscan
            findViewById<FrameLayout>(R.id.home_header_view_everscan),
            // supernote
            findViewById<LinearLayout>(R.id.home_header_view_supernote),
            // 模板
            findViewById<LinearLayout>(R.id.home_header_view_template),
            // 思维导图
            findViewById<FrameLayout>(R.id.home_header_view_mindmap),
            // promotions
            findViewById<LinearLayout>(R.id.home_header_view_promotion),
            // everpin
            findViewById<FrameLayout>(R.id.home_header_view_everpin),
            // 录音
            findViewById<FrameLayout>(R.id.home_header_view_audio),
            // 空间-land
            findViewById<LinearLayout>(R.id.home_header_view_cospace_land),
            // 任务-land
            findViewById<FrameLayout>(R.id.home_header_view_task_land),
            // 资料-land
            findViewById<FrameLayout>(R.id.home_header_view_material_land),
            // 墨水屏-land
            findViewById<FrameLayout>(R.id.home_header_view_everpen_land),
            // 探索-land
            findViewById<LinearLayout>(R.id.home_header_view_explore_land),
            // everscan-land
            findViewById<FrameLayout>(R.id.home_header_view_everscan_land),
            // supernote-land
            findViewById<LinearLayout>(R.id.home_header_view_supernote_land),
            // 模板-land
            findViewById<LinearLayout>(R.id.home_header_view_template_land),
            // 思维导图-land
            findViewById<FrameLayout>(R.id.home_header_view_mindmap_land),
            // 促销-land
            findViewById<LinearLayout>(R.id.home_header_view_promotion_land),
            // everpin-land
            findViewById<LinearLayout>(R.id.home_header_view_everpin_land),
            // audio-land
            findViewById<FrameLayout>(R.id.home_header_view_audio_land)
        ).forEach {
            it.setOnClickListener(this)
        }

        // 隐藏探索入口
        findViewById<LinearLayout>(R.id.home_header_view_explore).visibility = View.GONE
        findViewById<LinearLayout>(R.id.home_header_view_explore_land).visibility = View.GONE
        findViewById<View>(R.id.home_header_view_explore_land_holder).visibility = View.GONE

        setCardLP()
        // 入场动画
        if (System.currentTimeMillis() - PreferenceUtil.getDefaultPrefs().getLong(
                animTimeKey,
                0
            ) > 24 * 60 * 60 * 1000
        ) {
            findViewById<LinearLayout>(R.id.home_header_container).apply {
                viewTreeObserver.addOnPreDrawListener(HomeHeaderPreDrawListener(this@HomeHeaderView, this))
            }
        }
    }

    /**
     * Constructor taking a default style attribute. After passing both to RelativeLayout it
     * performs the same setup sequence as the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.home_header_view, this, true)
        arrayOf(
            findViewById<ImageView>(R.id.icon_home_header_tire),
            findViewById<ImageView>(R.id.icon_home_header_ocr),

            findViewById<AvatarImageView>(R.id.home_header_view_avatar),
            findViewById<TextView>(R.id.home_header_view_name),
            // 空间
            findViewById<LinearLayout>(R.id.home_header_view_cospace),
            // 任务
            findViewById<FrameLayout>(R.id.home_header_view_task),
            // 资料
            findViewById<FrameLayout>(R.id.home_header_view_material),
            // 墨水屏
            findViewById<FrameLayout>(R.id.home_header_view_everpen),
            // 探索
            findViewById<LinearLayout>(R.id.home_header_view_explore),
            // everscan
            findViewById<FrameLayout>(R.id.home_header_view_everscan),
            // supernote
            findViewById<LinearLayout>(R.id.home_header_view_supernote),
            // 模板
            findViewById<LinearLayout>(R.id.home_header_view_template),
            // 思维导图
            findViewById<FrameLayout>(R.id.home_header_view_mindmap),
            // promotions
            findViewById<LinearLayout>(R.id.home_header_view_promotion),
            // everpin
            findViewById<FrameLayout>(R.id.home_header_view_everpin),
            // 录音
            findViewById<FrameLayout>(R.id.home_header_view_audio),
            // 空间-land
            findViewById<LinearLayout>(R.id.home_header_view_cospace_land),
            // 任务-land
            findViewById<FrameLayout>(R.id.home_header_view_task_land),
            // 资料-land
            findViewById<FrameLayout>(R.id.home_header_view_material_land),
            // 墨水屏-land
            findViewById<FrameLayout>(R.id.home_header_view_everpen_land),
            // 探索-land
            findViewById<LinearLayout>(R.id.home_header_view_explore_land),
            // everscan-land
            findViewById<FrameLayout>(R.id.home_header_view_everscan_land),
            // supernote-land
            findViewById<LinearLayout>(R.id.home_header_view_supernote_land),
            // 模板-land
            findViewById<LinearLayout>(R.id.home_header_view_template_land),
            // 思维导图-land
            findViewById<FrameLayout>(R.id.home_header_view_mindmap_land),
            // 促销-land
            findViewById<LinearLayout>(R.id.home_header_view_promotion_land),
            // everpin-land
            findViewById<LinearLayout>(R.id.home_header_view_everpin_land),
            // audio-land
            findViewById<FrameLayout>(R.id.home_header_view_audio_land)
        ).forEach {
            it.setOnClickListener(this)
        }

        // 隐藏探索入口
        findViewById<LinearLayout>(R.id.home_header_view_explore).visibility = View.GONE
        findViewById<LinearLayout>(R.id.home_header_view_explore_land).visibility = View.GONE
        findViewById<View>(R.id.home_header_view_explore_land_holder).visibility = View.GONE

        setCardLP()
        // 入场动画
        if (System.currentTimeMillis() - PreferenceUtil.getDefaultPrefs().getLong(
                animTimeKey,
                0
            ) > 24 * 60 * 60 * 1000
        ) {
            findViewById<LinearLayout>(R.id.home_header_container).apply {
                viewTreeObserver.addOnPreDrawListener(HomeHeaderPreDrawListener(this@HomeHeaderView, this))
            }
        }
    }

    /**
     * The avatar view loads the current account's photo; refreshHeader calls this on
     * every refresh.
     */
    fun setAvatar() {
        val headIconView = findViewById<AvatarImageView>(R.id.home_header_view_avatar)
        headIconView.loadImage(defaultAccount().info().getPhotoUrl())
    }

    /**
     * Computes one card size from the screen and applies it to all 24 card views, so both grids
     * always share identical card dimensions.
     */
    fun setCardLP() {
        var cardLp = 0
        // Tablets use a fixed base of 360dp. Phones use the shorter side of the display in pixels,
        // so the size is the same in either orientation.
        if (DeviceUtils.isTablet()) {
            cardLp = context.dip(360)
        } else {
            val dm = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            cardLp = if (dm.width > dm.height) {
                dm.height
            } else {
                dm.width
            }
        }
        // The base is divided by 4.6 with integer math. For example, a 1080-pixel-wide phone gets
        // 10800 / 46 = 234 px.
        cardSize = cardLp * 10 / 46
        val maxWidth = context.dip(94)
        // Capped at 94dp. At density 3 the cap is 282 px, so the 234 px from the previous example
        // stays. At density 2 on a tablet the base is 720 px, giving 156 px, which is under the
        // 188 px cap.
        if (cardSize > maxWidth) {
            cardSize = maxWidth
        }
        // Height keeps a 92:82 ratio to the width. For example, 234 * 92 / 82 = 262 px (integer
        // division), and 156 gives 175 px.
        val cardHeight = cardSize * 92 / 82;
        arrayOf(
            findViewById<LinearLayout>(R.id.home_header_view_cospace),
            findViewById<FrameLayout>(R.id.home_header_view_task),
            findViewById<FrameLayout>(R.id.home_header_view_material),
            findViewById<FrameLayout>(R.id.home_header_view_everpen),
            findViewById<LinearLayout>(R.id.home_header_view_explore),
            findViewById<FrameLayout>(R.id.home_header_view_everscan),
            findViewById<LinearLayout>(R.id.home_header_view_supernote),
            findViewById<LinearLayout>(R.id.home_header_view_template),
            findViewById<FrameLayout>(R.id.home_header_view_mindmap),
            findViewById<LinearLayout>(R.id.home_header_view_promotion),
            findViewById<FrameLayout>(R.id.home_header_view_everpin),
            findViewById<FrameLayout>(R.id.home_header_view_audio),
            findViewById<LinearLayout>(R.id.home_header_view_cospace_land),
            findViewById<FrameLayout>(R.id.home_header_view_task_land),
            findViewById<FrameLayout>(R.id.home_header_view_material_land),
            findViewById<FrameLayout>(R.id.home_header_view_everpen_land),
            findViewById<LinearLayout>(R.id.home_header_view_explore_land),
            findViewById<FrameLayout>(R.id.home_header_view_everscan_land),
            findViewById<LinearLayout>(R.id.home_header_view_supernote_land),
            findViewById<LinearLayout>(R.id.home_header_view_template_land),
            findViewById<FrameLayout>(R.id.home_header_view_mindmap_land),
            findViewById<LinearLayout>(R.id.home_header_view_promotion_land),
            findViewById<LinearLayout>(R.id.home_header_view_everpin_land),
            findViewById<FrameLayout>(R.id.home_header_view_audio_land)
        ).forEach {
            // The existing layout params are mutated in place rather than replaced, so any margins
            // or weights set in XML survive. The new size applies on the next layout pass.
            it.layoutParams.width = cardSize
            it.layoutParams.height = cardHeight
        }

        // 刷新
        refreshHeader()
    }

    // 我的
    private fun openProfile() {
        // Business users go to HomePageActivity. All other users open the preferences screen
        // directly on the account-info fragment, with the default account attached. CLEAR_TOP
        // reuses an existing instance of that screen in the task.
        if (CommonUserInfoManager.isBusinessUser()) {
            EventTracker2.trackEvent("redesign", "homepage", "profile_click", null)
            HomePageActivity.start(context)
        } else {
            val prefsIntent = Intent().apply {
                setClass(context, EvernotePreferenceActivity::class.java)
                putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, AccountInfoPreferenceFragment::class.java.name)
                AccountIntentUtil.putAccount(this, defaultAccount())
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(prefsIntent)
        }
    }

    /**
     * Shows or hides the tier icon. It hides the icon when the account is blocked or has no paid
     * plan. It also hides it when disableRotate is true and the account has a subscription that
     * either lacks a SKU or has an annual SKU containing "year". Otherwise the icon is shown with
     * the stock drawable, wrap-content params, and tierDeepLink is cleared.
     */
    private fun updateTireIcon(tire: ImageView?, disableRotate: Boolean) {
        val currentSku = defaultAccount().info().sku
        if (defaultAccount().info().isBlocked || !defaultAccount().info().hasPaidPlan()
            || (defaultAccount().info().hasSubscription()
                    && (!defaultAccount().info().hasSku()
                    || (defaultAccount().info().hasSku() && defaultAccount().info().isAnnual
                    && !TextUtils.isEmpty(currentSku) && currentSku.contains("year")))
                    && disableRotate)) {

            tire?.visibility = View.GONE
        } else {
            // Clearing the link makes a later tap on the icon fall back to startUpgrade with the
            // default promotion code instead of reopening a stale banner target.
            tierDeepLink = ""
            tire?.run {
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setImageResource(R.drawable.icon_home_header_tire)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads a JSON config value, takes its "3x" object, picks the URL under the device's scale key
     * and loads it with Glide. A null view is ignored. An empty value hides the view. A parse
     * error is only printed, which leaves the view visible without a new image.
     */
    private fun loadCoverImage(coverIv: ImageView?, key: String) {
        coverIv ?: return
        // An empty first argument is passed to ConfigManager on every config lookup in this class.
        val coverStr =
            ConfigManager.getInstance().getValue("", key)
        if (!TextUtils.isEmpty(coverStr)) {
            // 设置啥背景
            coverIv.visibility = View.VISIBLE
            try {
                val coverJson = JSONObject(coverStr)
                val imgCoverJson = coverJson.optJSONObject("3x")
                val coverUrl = imgCoverJson?.optString(DeviceUtils.getScaleKey())

                Glide.with(context).load(coverUrl).into(coverIv)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            coverIv.visibility = View.GONE
        }
    }

    /**
     * Same parsing and visibility rules as loadCoverImage, fixed to the ever-pen cover key.
     */
    private fun loadEverpenCover(coverIv: ImageView?) {
        coverIv ?: return
        val coverStr =
            ConfigManager.getInstance().getValue("", "home_ever_pen_cover_icon")
        if (!TextUtils.isEmpty(coverStr)) {
            // 设置啥背景
            coverIv.visibility = View.VISIBLE
            try {
                val coverJson = JSONObject(coverStr)
                val imgCoverJson = coverJson.optJSONObject("3x")
                val coverUrl = imgCoverJson?.optString(DeviceUtils.getScaleKey())

                Glide.with(context).load(coverUrl).into(coverIv)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            coverIv.visibility = View.GONE
        }
    }

    /**
     * Same parsing and visibility rules as loadCoverImage, fixed to the everrec cover key.
     */
    private fun loadEverrecCover(coverIv: ImageView?) {
        coverIv ?: return
        val coverStr =
            ConfigManager.getInstance().getValue("", "home_everrec_pen_cover_icon")
        if (!TextUtils.isEmpty(coverStr)) {
            // 设置啥背景
            coverIv.visibility = View.VISIBLE
            try {
                val coverJson = JSONObject(coverStr)
                val imgCoverJson = coverJson.optJSONObject("3x")
                val coverUrl = imgCoverJson?.optString(DeviceUtils.getScaleKey())
                Glide.with(context).load(coverUrl).into(coverIv)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            coverIv.visibility = View.GONE
        }
    }

    /**
     * Same parsing and visibility rules as loadCoverImage, fixed to the scan cover key.
     */
    private fun loadScanCover(coverIv: ImageView?) {
        coverIv ?: return
        val coverStr =
            ConfigManager.getInstance().getValue("", "home_scan_pen_cover_icon")
        if (!TextUtils.isEmpty(coverStr)) {
            // 设置啥背景
            coverIv.visibility = View.VISIBLE
            try {
                val coverJson = JSONObject(coverStr)
                val imgCoverJson = coverJson.optJSONObject("3x")
                val coverUrl = imgCoverJson?.optString(DeviceUtils.getScaleKey())

                Glide.with(context).load(coverUrl).into(coverIv)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            coverIv.visibility = View.GONE
        }
    }

    /**
     * Unlike the cover loaders, this method hides the whole tile when there is no config value or
     * when the account is blocked or unpaid. Paying accounts with a value get the tile shown, and
     * the show event is recorded on every refresh.
     */
    private fun loadPromotionBanner(bannerIv: ImageView?, promotionLayout: LinearLayout?) {
        bannerIv ?: return
        promotionLayout ?: return
        val bannerStr =
            ConfigManager.getInstance().getValue("", "home_promotion")
        // 1、是否有值
        // 2、是否为付费用户
        if (TextUtils.isEmpty(bannerStr)
            || defaultAccount().info().isBlocked
            || !defaultAccount().info().hasPaidPlan()
        ) {
            promotionLayout.visibility = View.GONE
            return
        }
        EventTracker2.trackEvent("2020_double_11_promotion", "show_home_ad_cube", "", null)
        promotionLayout.visibility = View.VISIBLE
        try {
            val bannerJson = JSONObject(bannerStr)
            val imgLdpi = bannerJson.optString("icon")
            // optString returns "" for a missing field. So the dark icon is used only in dark mode
            // and only when "icon_dark" is present and non-empty; otherwise the regular "icon" URL
            // is loaded.
            val imgDarkLdpi = bannerJson.optString("icon_dark")

            // 设置图片
            if (DeviceUtils.isDarkMode() && imgDarkLdpi.isNotEmpty()) {
                Glide.with(context).asDrawable().load(imgDarkLdpi).into(bannerIv)
            } else {
                Glide.with(context).load(imgLdpi).into(bannerIv)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses which of the two grids is visible and always hides the other. The visibility
     * argument is applied to the chosen grid, so passing GONE hides both grids.
     */
    private fun setGridVisibility(visibility: Int) {
        // Phones and small screens always use the scrolling grid. The size comparison below
        // applies only to large screens, large devices or large displays.
        if (DensityUtils.isLargeScreen(context) || DeviceUtil.isLargeDevice() || DeviceUtil.isLargeDisplay()) {
            // Pad被当作手机 需先获取最新状态
            if (DeviceUtils.isTablet() && context is MainActivity) {
                val currentFragment = (context as MainActivity).getOrCreateHomeFragment().sideFragment
                if (currentFragment != null) {
                    findViewById<ReboundHorizontalScrollView>(R.id.home_header_grid).visibility = visibility
                    findViewById<LinearLayout>(R.id.home_header_grid_land).visibility = View.GONE
                    return
                }
            }

            // 计算最大容纳空间
            val maxWidth = cardSize * 6 + context.dip(20)
            val dm = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            // Six cards plus 20dp are compared with the display height, not the width. For
            // example, 188 px cards at density 2 give 1128 + 40 = 1168 px. Against a 1200 px
            // height this keeps the scrolling grid; against a 1100 px height it switches to the
            // "_land" grid.
            if (maxWidth > dm.height) {
                findViewById<ReboundHorizontalScrollView>(R.id.home_header_grid).visibility = View.GONE
                findViewById<LinearLayout>(R.id.home_header_grid_land).visibility = visibility
            } else {
                findViewById<ReboundHorizontalScrollView>(R.id.home_header_grid).visibility = visibility
                findViewById<LinearLayout>(R.id.home_header_grid_land).visibility = View.GONE
            }
            return
        } else {
            findViewById<ReboundHorizontalScrollView>(R.id.home_header_grid).visibility = visibility
            findViewById<LinearLayout>(R.id.home_header_grid_land).visibility = View.GONE
            return
        }
    }

    /**
     * Rebuilds all account-dependent content in a fixed order: the greeting and badge, the grid
     * and OCR visibility, the per-account cards, the avatar, the tier icon or banner, the config
     * cover images, and finally the task red dot. setCardLP calls it, and it can also be called
     * again later.
     */
    fun refreshHeader() {
        findViewById<TextView>(R.id.home_header_view_name).apply {
            text = "Hi " + CommonUserInfoManager.getInstance().userName
        }

        when {
            // Personal and EN accounts share the badge and avatar setup. The nested when below
            // then overrides the grid and OCR for EN only.
            AccountType.getAccountType(AppGlobals.accountManager().account) == AccountType.PERSIONAL
                    || AccountType.getAccountType(AppGlobals.accountManager().account) == AccountType.EN -> {
                // 显示入口网格
                setGridVisibility(View.VISIBLE)
                // 名字图标
                AppGlobals.defaultAccount()
                    .info()
                    .serviceLevel
                    .run {
                        // Maps the service level to a badge drawable. Any other level yields null,
                        // which skips the apply block, so the name's current compound drawable and
                        // visibility are left as they were.
                        when (this) {
                            ServiceLevel.BASIC -> R.drawable.ic_account_basic
                            ServiceLevel.PLUS -> R.drawable.ic_account_plus
                            ServiceLevel.PREMIUM -> R.drawable.ic_account_premium
                            ServiceLevel.PRO -> R.drawable.ic_account_pro
                            else -> null
                        }
                    }?.apply {
                        // setCompoundDrawables draws using the drawable's own bounds. Setting them
                        // to the minimum size is required, because a drawable with empty bounds
                        // would not appear.
                        val vipIconDrawable = resources.getDrawable(this, null)
                        vipIconDrawable.setBounds(0, 0, vipIconDrawable.minimumWidth, vipIconDrawable.minimumHeight)
                        findViewById<TextView>(R.id.home_header_view_name).apply {
                            setCompoundDrawables(null, null, vipIconDrawable, null)
                        }
                        findViewById<TextView>(R.id.home_header_view_name).visibility = View.VISIBLE
                    }
                // 商务用户头像
                findViewById<ImageView>(R.id.home_header_view_avatar_business).apply {
                    visibility = View.GONE
                }
                // Because this runs after the earlier setGridVisibility(VISIBLE), EN accounts end
                // with both grids and the OCR icon hidden. Personal accounts keep the grid and the
                // OCR icon visible.
                when (AccountType.getAccountType(
                    AppGlobals.accountManager().account)
                ) {
                    AccountType.EN -> {
                        setGridVisibility(View.GONE)
                        // OCR入口隐藏
                        findViewById<ImageView>(R.id.icon_home_header_ocr).apply {
                            visibility = View.GONE
                        }
                    }
                    else -> {
                        setGridVisibility(View.VISIBLE)
                        // OCR入口显示
                        findViewById<ImageView>(R.id.icon_home_header_ocr).apply {
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
            // Business-business accounts hide the grid, show the business avatar overlay, clear
            // the name badge and show OCR.
            AccountType.getAccountType(AppGlobals.accountManager().account) == AccountType.BUSINESS_BUSINESS -> {
                // 隐藏入口网格
                setGridVisibility(View.GONE)
                // 商务用户头像
                findViewById<ImageView>(R.id.home_header_view_avatar_business).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.home_header_view_name).apply {
                    setCompoundDrawables(null, null, null, null)
                }
                // OCR入口显示
                findViewById<ImageView>(R.id.icon_home_header_ocr).apply {
                    visibility = View.VISIBLE
                }
            }
            // Business-personal accounts show the grid and OCR but no name badge and no business
            // avatar overlay. Any other account type matches no branch and leaves these views as
            // they were.
            AccountType.getAccountType(AppGlobals.accountManager().account) == AccountType.BUSINESS_PERSIONAL -> {
                // 显示入口网格
                setGridVisibility(View.VISIBLE)
                // 个人用户头像
                findViewById<ImageView>(R.id.home_header_view_avatar_business).apply {
                    visibility = View.GONE
                }
                // OCR入口显示
                findViewById<ImageView>(R.id.icon_home_header_ocr).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.home_header_view_name).apply {
                    setCompoundDrawables(null, null, null, null)
                }
            }
        }
        // 企业版不显示
        listOf(
            findViewById<LinearLayout>(R.id.home_header_view_supernote),
            findViewById<LinearLayout>(R.id.home_header_view_supernote_land),
            findViewById<LinearLayout>(R.id.home_header_view_template),
            findViewById<LinearLayout>(R.id.home_header_view_template_land)
        ).forEach {
            // Supernote and template cards are shown only for PERSIONAL accounts. EN and both
            // business types hide them.
            it.visibility = when (AccountType.getAccountType(
                AppGlobals.accountManager().account)
            ) {
                AccountType.PERSIONAL -> {
                    View.VISIBLE
                }
                else -> {
                    View.GONE
                }
            }
        }
        // 企业版不显示
        listOf(
            findViewById<FrameLayout>(R.id.home_header_view_mindmap),
            findViewById<FrameLayout>(R.id.home_header_view_mindmap_land)
        ).forEach {
            // Mind-map cards follow the same rule: visible only for PERSIONAL accounts.
            it.visibility = when (AccountType.getAccountType(
                AppGlobals.accountManager().account)
            ) {
                AccountType.PERSIONAL -> {
                    View.VISIBLE
                }
                else -> {
                    View.GONE
                }
            }
        }
        // 头像部分
        setAvatar()

        // The preference defaults to true, so the banner logic runs unless the preference has been
        // explicitly turned off. When it is off, the tier icon goes straight to updateTireIcon
        // with disableRotate set to true.
        if (PreferenceUtil.getPrefs(Evernote.getAppContext())
            .getBoolean("HOME_RECOMMEND_BANNER_ON_OFF", true)) {
            // 返利新用户banner
            val showDiscountNewUserBanner: Boolean = PaywallDiscounts.shouldShowBanner()
            // A pending new-user discount takes priority. The tier view is handed to
            // PaywallDiscounts, and the homepage_topbar config is not read at all.
            if (showDiscountNewUserBanner) {
                // 刷新tier
                val tireIv = findViewById<ImageView>(R.id.icon_home_header_tire)
                PaywallDiscounts.showBanner(tireIv)
            } else {
                // Stays false unless a valid tier banner was loaded. When it is false, the icon
                // falls back to the standard tier icon logic after the config check.
                var specialBanner = false
                val tire = findViewById<ImageView>(R.id.icon_home_header_tire)
                val acc = AppGlobals.accountManager().account
                tire?.run {
                    val tierStr =
                        ConfigManager.getInstance().getValue("", "homepage_topbar")
                    // 1、是否有值
                    // 2、是否为付费用户
                    if (!TextUtils.isEmpty(tierStr) && !acc.info().isBlocked && acc.info().hasPaidPlan()) {
                        try {
                            // The icon is made visible before parsing. If the banner later proves
                            // invalid, updateTireIcon below decides the final visibility.
                            visibility = View.VISIBLE
                            val tierJson = JSONObject(tierStr)
                            // 最小支持版本
                            val androidVersion = tierJson.optInt("android_versioncode")
                            // 当前等级
                            val currentLevel = AppGlobals.accountManager().account.info().serviceLevel
                            // 等级判断，通过后再做版本判断
                            val tierValid = if (currentLevel.value < tierJson.optInt("invalid_lvl")) {
                                // The tier banner is valid only when the account's service level
                                // value is below "invalid_lvl" and the installed version code is
                                // at least "android_versioncode". optInt returns 0 for missing
                                // fields, so a missing "invalid_lvl" makes every banner invalid.
                                // For example, invalid_lvl 3 and level value 2 pass the level
                                // check, and a missing version field then passes the version
                                // check.
                                val packageInfo = Evernote.getAppContext().packageManager.getPackageInfo(
                                    Evernote.getAppContext().packageName,
                                    0
                                )
                                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    // longVersionCode exists only from API 28 (P). Older releases
                                    // read the int versionCode and widen it, so both paths compare
                                    // a Long.
                                    packageInfo.longVersionCode
                                } else {
                                    packageInfo.versionCode.toLong()
                                }) >= androidVersion
                            } else {
                                false
                            }
                            if (tierValid) {
                                val iconJson = tierJson.optJSONObject("icon")
                                val imgCoverJson = iconJson?.optJSONObject("3x")
                                val coverUrl = imgCoverJson?.optString(DeviceUtils.getScaleKey())
                                // Stored for onClick. optString gives "" when "url" is missing,
                                // which makes a tap open the default upgrade screen.
                                tierDeepLink = tierJson.optString("url")
                                // Glide is bound to the tier view itself. The loaded icon goes to
                                // TierIconCallback together with this header, instead of straight
                                // into the ImageView.
                                Glide.with(tire)
                                    .load(coverUrl)
                                    .into(TierIconCallback(this@HomeHeaderView, tire))
                                specialBanner = true
                                // 展示
                                EventTracker2.trackEvent(
                                    "2020_double_11_promotion",
                                    "show_home_promotion_banner", "", null
                                )
                                specialBanner = true
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // disableRotate is true only when the topbar config is empty. So with a
                    // non-empty but invalid or unparsable config, a subscribed annual account can
                    // still see the tier icon.
                    if (!specialBanner) {
                        // 刷新tier
                        updateTireIcon(this@HomeHeaderView.findViewById<ImageView?>(R.id.icon_home_header_tire), TextUtils.isEmpty(tierStr))
                    }
                }
            }
        } else {
            // 刷新tier
            updateTireIcon(
                this.findViewById<ImageView?>(R.id.icon_home_header_tire),
                true
            )
        }

        // 刷新墨水屏
        loadEverpenCover(this.findViewById<ImageView>(R.id.home_header_view_everpen_iv))
        // Each cover image has a copy in the "_land" grid, and both copies are refreshed so they
        // stay consistent whichever grid is visible.
        loadEverpenCover(this.findViewById<ImageView>(R.id.home_header_view_everpen_land_iv))
        // 刷新everscan
        loadScanCover(this.findViewById<ImageView>(R.id.home_header_view_everscan_iv))
        loadScanCover(this.findViewById<ImageView>(R.id.home_header_view_everscan_land_iv))
        // 刷新promotions
        loadPromotionBanner(this.findViewById<ImageView>(R.id.home_header_view_promotion_img), this.findViewById<LinearLayout>(R.id.home_header_view_promotion))
        // Each promotion image is paired with its own tile, so hiding applies separately to the
        // scrolling tile and the "_land" tile.
        loadPromotionBanner(this.findViewById<ImageView>(R.id.home_header_view_promotion_land_img), this.findViewById<LinearLayout>(R.id.home_header_view_promotion_land))
        // 刷新everpin
        loadEverrecCover(this.findViewById<ImageView>(R.id.home_header_view_everpin_iv))
        loadEverrecCover(this.findViewById<ImageView>(R.id.home_header_view_everpen_land_iv))

        // mindmap
        loadCoverImage(this.findViewById<ImageView>(R.id.home_header_view_mindmap_iv), "home_mind_map_cover_icon")
        // The mind-map cover is driven by remote config through the generic loader, so its view
        // hides whenever the key has no value.
        loadCoverImage(this.findViewById<ImageView>(R.id.home_header_view_mindmap_land_iv), "home_mind_map_cover_icon")

        // task
        loadCoverImage(this.findViewById<ImageView>(R.id.home_header_view_task_iv), "home_task_cover_icon")
        // The task covers in both grids use the same config key.
        loadCoverImage(this.findViewById<ImageView>(R.id.home_header_view_task_land_iv), "home_task_cover_icon")

        // library
        loadCoverImage(findViewById<ImageView>(R.id.home_header_view_library_iv), "home_libary_cover_icon")
        // The library cards use a different id pattern, with the "_iv_land" suffix, for their
        // landscape image.
        loadCoverImage(findViewById<ImageView>(R.id.home_header_view_library_iv_land), "home_libary_cover_icon")

        // audio
        loadCoverImage(this.findViewById<ImageView>(R.id.home_header_view_audio_iv), audioCoverKey)
        // The audio cover key comes from the audioCoverKey field rather than a literal.
        loadCoverImage(this.findViewById<ImageView>(R.id.home_header_view_audio_iv_land), audioCoverKey)

        // 刷新任务红点
        refreshTaskRedDot()
    }

    /**
     * Passes both the portrait and landscape red-dot views to TaskRedDot in one call. It is public
     * so the dot can be refreshed without rebuilding the whole header.
     */
    fun refreshTaskRedDot() {
        TaskRedDot.update(
            this.findViewById<TextView>(R.id.home_header_view_task_red_dot),
            this.findViewById<TextView>(R.id.home_header_view_task_red_dot_land)
        )
    }

    /**
     * Records the upgrade event and then opens the upgrade screen for the default account.
     * originalSl may be null, as in the tier-icon fallbacks.
     */
    private fun startUpgrade(pc: String?, originalSl: ServiceLevel?) {
        EventTracker2.trackEventValue("internal_android_option", "NoteListFragment", "upgrade", 0L)
        // Both null and "" select the built-in default promotion code. onClick passes "" for every
        // non-discount upgrade.
        val promotionCode = if (TextUtils.isEmpty(pc))
            "perm_allnotes_toolbar_1B_DRDNOTE-24261_carousel"
        else
            pc
        context.startActivity(IntentUtil.createUpgradeIntent(
            defaultAccount(),
            context,
            originalSl, promotionCode)
        )
    }

    /**
     * Every call reads AppGlobals again, so switching accounts is picked up without cached state
     * in this view.
     */
    private fun defaultAccount(): Account {
        return AppGlobals.defaultAccount()
    }

    override fun onClick(v: View?) {
        // Taps that ClickThrottle reports as rapid are dropped before any id is examined.
        if (ClickThrottle.isRapidClick()) return
        v?.let {
            when (it.id) {
                R.id.icon_home_header_tire -> {
                    // With the banner preference on, a new-user discount with a promotion code
                    // wins. Otherwise the stored tierDeepLink is used. With the preference off,
                    // the tap always opens the default upgrade.
                    if (PreferenceUtil.getPrefs(Evernote.getAppContext())
                            .getBoolean("HOME_RECOMMEND_BANNER_ON_OFF", true)) {
                        // 返利新用户banner
                        val banner: PayWallDiscountNewUserBean? = PaywallDiscounts.getNewUserBean()
                        // 存在返利新用户banner数据
                        if (banner != null && !TextUtils.isEmpty(banner.promotionCode)) {
                            // A targetAccountType of "premium" upgrades from PREMIUM. Any other
                            // value, including null, upgrades from PRO.
                            startUpgrade(
                                banner.promotionCode,
                                when (banner.targetAccountType) {
                                    "premium" -> ServiceLevel.PREMIUM
                                    else -> ServiceLevel.PRO
                                }
                            )
                            EventTracker2.trackEvent(
                                "new_user_discount_banner",
                                "click_new_user_discount_banner",
                                " ",
                                null
                            )
                            // This early return skips the flash_click event recorded at the end of
                            // this branch.
                            return
                        } else {
                            // An empty or null link covers two cases: refreshHeader stored no
                            // banner, or updateTireIcon reset the link.
                            if (TextUtils.isEmpty(tierDeepLink)) {
                                startUpgrade("", null)
                            } else {
                                val deepLinkIntent = when {
                                    // Deep links are turned into in-app intents, and the !!
                                    // assumes createIntent returns one for a link it has just
                                    // recognised. Any other link opens in WebActivity as a new
                                    // task.
                                    DeepLinkUtil.isDeepLink(tierDeepLink) -> DeepLinkUtil.createIntent(
                                        AppGlobals.accountManager().account,
                                        context, tierDeepLink!!
                                    )!!
                                    else -> {
                                        WebActivity.newIntent(context, Uri.parse(tierDeepLink)).apply {
                                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        }
                                    }
                                }
                                context.startActivity(deepLinkIntent)

                                // 点击
                                EventTracker2.trackEvent(
                                    "2020_double_11_promotion",
                                    "click_home_promotion_banner", "", null
                                )
                            }
                        }
                    } else {
                        startUpgrade("", null)
                    }
                    // Recorded for every tier-icon tap except the discount path, which returned
                    // earlier.
                    EventTracker2.trackEvent("redesign", "homepage", "flash_click", null)
                }
                // 我的
                R.id.home_header_view_avatar -> openProfile()
                // 我的
                R.id.home_header_view_name -> openProfile()
                // ocr
                R.id.icon_home_header_ocr -> {
                    // 从包装的Context中查找所在的Activity
                    var ctx = context
                    // Walks the ContextWrapper chain until it reaches an Activity, so a themed or
                    // wrapped context still finds its host. If no Activity is found, OcrLauncher
                    // receives null.
                    var activity: Activity? = null
                    while (ctx is ContextWrapper) {
                        if (ctx is Activity) {
                            activity = ctx
                            break
                        }
                        ctx = ctx.baseContext
                    }
                    OcrLauncher.getInstance().start(activity, "", "")
                    EventTracker2.trackEvent("redesign", "homepage", "ocr_click", null)
                }
                // 空间
                R.id.home_header_view_cospace,
                R.id.home_header_view_cospace_land -> {
                    // The cospace card opens CoSpaceActivity, with no extras, from both grids.
                    context.startActivity(Intent().apply {
                        setClass(context, CoSpaceActivity::class.java)
                    })
                    EventTracker2.trackEvent("redesign", "homepage", "space_click", null)
                }
                // 任务
                R.id.home_header_view_task,
                R.id.home_header_view_task_land -> {
                    EventTracker2.trackEvent("redesign", "homepage", "task_click", null)
                    // A View's context is never null, so this safe call always starts the task
                    // screen after the event is recorded.
                    context?.run {
                        startActivity(Intent(this, TaskHomeActivity::class.java))
                    }
                }
                // 资料
                R.id.home_header_view_material,
                R.id.home_header_view_material_land -> {
                    // The library card shares the material ids in both grids.
                    context.startActivity(Intent().apply {
                        setClass(context, LibraryActivity::class.java)
                    })

                    EventTracker2.trackEvent("redesign", "homepage", "library_click", null)
                }
                // 墨水屏
                R.id.home_header_view_everpen,
                R.id.home_header_view_everpen_land -> {
                    // The ever-pen and explore cards only record an event and start nothing.
                    EventTracker2.trackEvent("redesign", "homepage", "everpen_click", null)
                }
                // 探索
                R.id.home_header_view_explore,
                R.id.home_header_view_explore_land -> {
                    EventTracker2.trackEvent("redesign", "homepage", "reading_click", null)
                }
                // promotions
                R.id.home_header_view_promotion,
                R.id.home_header_view_promotion_land -> {
                    // The promotion config is re-read at tap time rather than cached from refresh.
                    // A link that is empty in the current config does nothing, and parse errors
                    // are only printed.
                    val promotionStr = ConfigManager.getInstance().getValue("", "home_promotion")
                    if (!TextUtils.isEmpty(promotionStr)) {
                        try {
                            val promotionJson = JSONObject(promotionStr)
                            // deeplink
                            val deepLink = promotionJson.optString("deeplink")
                            if (!TextUtils.isEmpty(deepLink)) {
                                // Deep links go through DeepLinkUtil with the current account.
                                // Other links open in WebActivity with two boolean flags.
                                if (DeepLinkUtil.isDeepLink(deepLink)) {
                                    context.startActivity(
                                        DeepLinkUtil.createIntent(
                                            AppGlobals.accountManager().account,
                                            context,
                                            deepLink
                                        )
                                    )
                                } else {
                                    context.startActivity(
                                        WebActivity.createIntent(
                                            context,
                                            Uri.parse(deepLink),
                                            true,
                                            false
                                        )
                                    )
                                }
                                // The click event is recorded only when a non-empty link was
                                // opened.
                                EventTracker2.trackEvent(
                                    "2020_double_11_promotion",
                                    "click_home_ad_cube", "", null
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // audio
                R.id.home_header_view_audio,
                R.id.home_header_view_audio_land -> {
                    // The !! requires createNoteIntent to return an intent for the audio type. A
                    // null would throw here, whereas the mind-map branch skips silently.
                    context.startActivity(
                        NoteTypeHelper.createNoteIntent(
                           context, Intent(), Skittle.AUDIO, false,
                           null, null)!!)
                    EventTracker2.trackEvent("redesign", "homepage", "audio_click", null)
                }
                R.id.home_header_view_supernote,
                R.id.home_header_view_supernote_land -> {
                    // Unlike the audio and mind-map cards, this intent is also passed through
                    // prepareIntent and given the default account. It is launched through
                    // DeviceHelper rather than startActivity.
                    val intent = NoteTypeHelper.createNoteIntent(context, Intent(), Skittle.SUPER_NOTE, true, "", "")
                    NoteTypeHelper.prepareIntent(intent)
                    AccountIntentUtil.putAccount(intent, AppGlobals.defaultAccount())
                    EventTracker2.trackEvent("supernote", "new_supernote", "top_entrance", null)
                    DeviceHelper.launchIntent(context, intent, this)
                }
                R.id.home_header_view_template,
                R.id.home_header_view_template_land -> {
                    EventTracker2.trackEvent("s_Templates", "show_yx_templates_entrance", "click_top_templates", null)
                    // The cast requires the header's context to be MainActivity, because the
                    // gallery is started from that activity's home fragment. Any other host
                    // context throws ClassCastException here.
                    TemplateGalleryActivity.startSupernoteGallery(
                        (context as MainActivity).getOrCreateHomeFragment(),
                        "", "", null, null,
                        true, false, false
                    )
                }
                R.id.home_header_view_mindmap,
                R.id.home_header_view_mindmap_land -> {
                    // A null intent skips both the "from" extra and the launch, so the tap has no
                    // effect in that case.
                    NoteTypeHelper.createNoteIntent(
                        context, Intent(), Skittle.MIND_MAP,
                        false, null, null)?.apply {
                            putExtra("from", "main_page")
                            context.startActivity(this)
                        }
                }
            }
        }
    }
}
