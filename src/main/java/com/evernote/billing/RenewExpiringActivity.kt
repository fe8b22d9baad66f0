/*
 * Shows a full-screen prompt telling a Plus, Premium or Pro subscriber how many days remain before
 * their subscription expires, offering renew, explore-tiers and not-now actions. onCreate reads
 * the service level from the launch intent, fills in the level-specific texts and colours, and
 * obtains a billing fragment that supplies price events and performs the purchase. Tapping renew
 * either opens a billing intent or waits for the first price event before starting
 * PaymentActivity. One Rx subscription at a time is held in mDisposable and released on stop, and
 * a preference flag records that the screen has been shown.
 */
package com.evernote.billing

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MainThread
import com.evernote.AppSettings
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.client.Account
import com.evernote.client.AccountManager
import com.evernote.client.tracker.EventTracker2
import com.evernote.messages.Card
import com.evernote.messages.MessageManager
import com.evernote.messages.promo.ChurnReductionProducer
import com.evernote.payment.PaymentActivity
import com.evernote.payment.callback.PaymentCallback
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.BetterFragmentActivity
import com.evernote.ui.TierCarouselActivity
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.phone.IntentUtil
import com.obnevio.login.AppGlobals
import com.evernote.util.ViewUtils
import billing2.ServiceLevel
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.obnevio.verse.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Launched through getLaunchIntent, which puts the service level and account in the intent;
 * analytics categories, offer codes, fallback SKUs and card ids are all chosen by comparing
 * mServiceLevel with PLUS and PREMIUM, with everything else treated as pro.
 */
open class RenewExpiringActivity : BetterFragmentActivity() {

    private lateinit var mContent: TextView
    private lateinit var mExplore: TextView
    private lateinit var mHeroImageFrame: View
    private lateinit var mNotNowButton: TextView
    private lateinit var mPlurr: PluralFormatter
    private lateinit var mRenewButton: TextView
    private lateinit var mTitle: TextView
    /**
     * Holds the current price-event subscription so it can be replaced on a renew tap and released
     * in onStop.
     */
    private var mDisposable: Disposable? = null

    protected var mRoot: View? = null
    protected var mHandler: Handler = Handler(Looper.getMainLooper())
    protected var mBillingFragment: BillingFragmentInterface? = null
    /**
     * Starts as the account's subscription SKU and is replaced by a yearly SKU for the level when
     * missing or not renewable; trackRenew and oldPayment both use it.
     */
    protected var mCurrentSku: String? = null
    /**
     * Guards against repeated renew taps while a payment start is pending; reset after the payment
     * starts or whenever the pending subscription is disposed.
     */
    protected var mAlreadyClicked: Boolean = false
    protected var mServiceLevel: ServiceLevel? = null

    @MainThread
    private fun disposeDisposable() {
        mDisposable?.let {
            it.dispose()
            mDisposable = null
        }
    }

    /**
     * Any level other than PLUS or PREMIUM, including null, is reported under the pro category.
     */
    private fun getGACategory(): String {
        return if (mServiceLevel == ServiceLevel.PLUS) {
            "upgrade_plus"
        } else if (mServiceLevel == ServiceLevel.PREMIUM) {
            "upgrade_premium"
        } else {
            "upgrade_pro"
        }
    }

    /**
     * With withValue the event is sent with a value of 0; otherwise the value-less variant is
     * used. Both pass the offer code for the current level as the label.
     */
    private fun trackEvent(action: String, withValue: Boolean) {
        if (withValue) {
            EventTracker2.trackEvent(getGACategory(), action, getOfferCode(mServiceLevel), 0)
        } else {
            EventTracker2.trackEventWithoutValue(getGACategory(), action, getOfferCode(mServiceLevel), null)
        }
    }

    override fun buildDialog(id: Int): Dialog? {
        return mBillingFragment!!.buildDialog(id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mBillingFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The new root height is only known after the next layout pass, so the resize waits for
        // it.
        ViewUtils.addOnGlobalLayoutListener(mRoot, object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the resize run once per configuration change
                // instead of on every later layout.
                ViewUtils.removeGlobalLayoutListener(mRoot!!.viewTreeObserver, this)
                setupLayoutBasedOnScreenSize()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mPlurr = ComponentInjector.get(this, PluralFormatterProvider::class.java).pluralFormatter()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.renew_expiring)

        mRoot = findViewById(R.id.root)
        mHeroImageFrame = findViewById(R.id.hero_image_frame)
        mTitle = findViewById(R.id.title)
        mContent = findViewById(R.id.content)
        mExplore = findViewById(R.id.explore)
        mRenewButton = findViewById(R.id.renew)
        mNotNowButton = findViewById(R.id.not_now)

        // When the extra is absent the PREMIUM value is used.
        mServiceLevel = ServiceLevel.findByValue(
                intent.getIntExtra(EXTRA_SERVICE_LEVEL, ServiceLevel.PREMIUM.value))

        // Drives the title below: for example 3 gives the plural "expires in N days" text with N
        // set to "3", 0 gives the "expires today" text, and -1 logs a warning and shows the
        // already-expired text.
        val daysLeft: Int = ChurnReductionProducer.daysLeftOfSubscription(account)

        when (mServiceLevel) {
            // Only the Plus branch recolours the background, hero frame and button texts; the
            // other levels keep the layout's defaults.
            ServiceLevel.PLUS -> {
                mRoot!!.setBackgroundResource(R.color.plus_tier_blue)
                mHeroImageFrame.setBackgroundResource(
                    R.drawable.renew_expiring_top_section_plus)
                mTitle.text = if (daysLeft > 0) {
                    mPlurr.format(R.string.plural_plus_expire_in_n_days_title, "N", daysLeft.toString())
                } else if (daysLeft == 0) {
                    getText(R.string.plus_expires_today)
                } else {
                    LOGGER.warn("Expiring days value for plus subscription is negative. Show fallback", null)
                    getText(R.string.your_plus_subscription_has_expired)
                }
                mContent.setText(R.string.plus_expire_in_7_days_content)
                mRenewButton.setTextColor(resources.getColor(R.color.plus_tier_blue))
                mRenewButton.setText(R.string.renew_expiring_renew_plus)
                mNotNowButton.setTextColor(resources.getColor(R.color.plus_tier_blue))
            }
            ServiceLevel.PREMIUM -> {
                mTitle.text = if (daysLeft > 0) {
                    mPlurr.format(R.string.plural_premium_expire_in_n_days_title, "N", daysLeft.toString())
                } else if (daysLeft == 0) {
                    getText(R.string.premium_expires_today)
                } else {
                    LOGGER.warn("Expiring days value for premium subscription is negative. Show fallback", null)
                    getText(R.string.your_premium_subscription_has_expired)
                }
                mContent.setText(R.string.premium_expire_in_7_days_content)
                mRenewButton.setText(R.string.renew_expiring_renew_premium)
            }
            else -> {
                mTitle.text = if (daysLeft > 0) {
                    mPlurr.format(R.string.plural_pro_expire_in_n_days_title, "N", daysLeft.toString())
                } else if (daysLeft == 0) {
                    getText(R.string.pro_expires_today)
                } else {
                    LOGGER.warn("Expiring days value for professional subscription is negative. Show fallback", null)
                    getText(R.string.your_pro_subscription_has_expired)
                }
                mContent.setText(R.string.pro_expire_in_7_days_content)
                mRenewButton.setText(R.string.renew_expiring_renew_pro)
            }
        }

        mBillingFragment = BillingUtil.getBillingFragment(this, savedInstanceState,
                account, getOfferCode(mServiceLevel))
        // Without a billing fragment the activity finishes and returns here, so no SKU is resolved
        // and no click listeners are set.
        mBillingFragment.let {
            if (it == null) {
                finish()
                LOGGER.warn("No billing provider found! Finishing activity", null)
                return
            }
            // This first subscription ends itself on the first price event; it is replaced by the
            // renew tap or released in onStop if no event arrives first.
            mDisposable = it.observePriceEvents()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            disposeDisposable()
                        },
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()
                    )
        }

        mCurrentSku = account.info().getSubscriptionSku()
        // A SKU counts as renewable when it ends in _1year, _1month or _1mon; otherwise the yearly
        // SKU for the level is used, for example "premium_1year" for PREMIUM.
        if (mCurrentSku == null || !isValidSku(mCurrentSku)) {
            if (mServiceLevel == ServiceLevel.PLUS) {
                mCurrentSku = "plus_1year"
            } else if (mServiceLevel == ServiceLevel.PREMIUM) {
                mCurrentSku = "premium_1year"
            } else {
                mCurrentSku = "pro_one_1year"
            }
            LOGGER.error("Current sku is null! This shouldn't happen.", null)
        }

        mRenewButton.setOnClickListener {
            // When the account uses a billing intent, the renew tap goes straight to that screen,
            // with no double-tap guard and no renew tracking.
            if (account.info().useBillingIntent()) {
                startActivity(IntentUtil.createBillingIntent(
                    account, this@RenewExpiringActivity, mServiceLevel, getOfferCode(mServiceLevel)))
            } else {
                if (mBillingFragment != null && !mAlreadyClicked) {
                    mAlreadyClicked = true
                    IntentUtil.trackOfferShown(getOfferCode(mServiceLevel))
                    // Drops the subscription started in onCreate, or one left from an earlier tap,
                    // so only the payment subscription remains.
                    disposeDisposable()
                    mDisposable = mBillingFragment!!.observePriceEvents()
                        .subscribeOn(
                            Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose {
                            mAlreadyClicked = false
                        }
                        .subscribe(
                            {
                                // Payment starts only once the billing fragment emits its first
                                // price event; PaymentActivity decides which callback runs, and
                                // only oldPayment buys through the billing fragment, using
                                // mCurrentSku.
                                PaymentActivity.startPayment(
                                    WeakReference(this@RenewExpiringActivity),
                                    mServiceLevel,
                                    getOfferCode(mServiceLevel),
                                    account.settings,
                                    object : PaymentCallback {
                                        override fun oldPayment() {
                                            mBillingFragment!!.purchaseItem(
                                                mCurrentSku, this@RenewExpiringActivity)
                                        }

                                        override fun newPayment() {}
                                    })
                                mAlreadyClicked = false
                                // Disposes this same subscription after its first event, so later
                                // price events do not start another payment.
                                disposeDisposable()
                            },
                            Functions.ON_ERROR_MISSING,
                            Functions.EMPTY_ACTION,
                            Functions.emptyConsumer()
                        )
                    // Tracked right after subscribing, before any price event or payment has
                    // happened.
                    trackRenew()
                }
            }
        }

        mExplore.setOnClickListener {
            trackFullFeatureSetLink()
            startActivity(TierCarouselActivity.createTierIntent(
                account,
                this@RenewExpiringActivity,
                true,
                mServiceLevel,
                getOfferCode(mServiceLevel)))
        }

        // In onCreate the root has usually not been laid out yet, so the display height is used as
        // the fallback.
        setupLayoutBasedOnScreenSize()

        mNotNowButton.setOnClickListener {
            // Dismisses the about-to-expire card that matches the level, so the card for that
            // level is not offered again through the message manager.
            MessageManager.getInstance().dismissCard(
                if (mServiceLevel == ServiceLevel.PLUS) Card.CardId.PLUS_ABOUT_TO_EXPIRE else
                    if (mServiceLevel == ServiceLevel.PREMIUM) Card.CardId.PREMIUM_ABOUT_TO_EXPIRE else
                        Card.CardId.PRO_ABOUT_TO_EXPIRE, account)
            finish()
            trackNotNow()
        }

        // Marked as shown on every creation, including recreation after a configuration change.
        setAlreadyShownFlag(true)

        // A non-null saved state means the activity is being recreated, so the screen view is
        // counted only once per real launch.
        if (savedInstanceState == null) {
            EventTracker2.trackScreen(
                if (mServiceLevel == ServiceLevel.PLUS) {
                    "/churn/plus/expiring"
                } else if (mServiceLevel == ServiceLevel.PREMIUM) {
                    "/churn/premium/expiring"
                } else {
                    "/churn/pro/expiring"
                }
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // When leaving for good, the churn-reduction card state goes back to NOT_SHOWN; on every
        // stop the pending subscription is released, which also clears mAlreadyClicked through
        // doOnDispose.
        if (isFinishing) {
            MessageManager.getInstance().updateCardState(
                Card.CardType.CHURN_REDUCTION, Card.CardState.NOT_SHOWN)
        }
        disposeDisposable()
    }

    override fun getGAName(): String {
        return "RenewExpiringActivity"
    }

    override fun isPinLockable(): Boolean {
        return true
    }

    protected fun setupLayoutBasedOnScreenSize() {
        // Uses the root's measured height when it is positive, otherwise the full display height,
        // both converted to dp.
        val height: Int =
            mRoot?.height
                ?.takeIf { it > 0 }
                ?.let { DisplayUtils.toDp(it) }
                ?: DisplayUtils.toDp(DisplayUtils.getDisplayMetrics().heightPixels)

        val layoutParams: LinearLayout.LayoutParams =
            mHeroImageFrame.layoutParams as LinearLayout.LayoutParams

        // For example, a root of 400 dp is at or below 440, so the hero frame collapses to zero
        // height with no top margin; at 600 dp it gets its dimension-resource height and top
        // margin.
        if (height <= SMALL_SCREEN_LAYOUT_THRESHOLD_DP) {
            layoutParams.height = 0
            layoutParams.setMargins(layoutParams.leftMargin, 0,
                layoutParams.rightMargin, layoutParams.bottomMargin)
        } else {
            layoutParams.height =
                resources.getDimensionPixelOffset(R.dimen.renew_activity_hero_image_height)
            layoutParams.setMargins(layoutParams.leftMargin,
                resources.getDimensionPixelOffset(R.dimen.renew_activity_hero_image_margin_top),
                layoutParams.rightMargin, layoutParams.bottomMargin)
        }

        // Needed because changing the LayoutParams fields in place does not trigger a new layout
        // by itself.
        mHeroImageFrame.requestLayout()
    }

    protected fun trackFullFeatureSetLink() {
        trackEvent(
            if (mServiceLevel == ServiceLevel.PLUS) {
                "clicked_plus"
            } else if (mServiceLevel == ServiceLevel.PREMIUM) {
                "clicked_premium"
            } else {
                "clicked_pro"
            },
            false)
    }

    protected fun trackNotNow() {
        trackEvent("dismissed_upsell", false)
    }

    protected fun trackRenew() {
        // Only the six listed SKUs are tracked; any other value, such as one ending in _1month,
        // sends no event.
        if ("plus_1year" == mCurrentSku) {
            trackEvent("selected_plus_yr", true)
        } else if ("premium_1year" == mCurrentSku) {
            trackEvent("selected_premium_yr", true)
        } else if ("pro_one_1year" == mCurrentSku) {
            trackEvent("selected_pro_yr", true)
        } else if ("plus_1mon" == mCurrentSku) {
            trackEvent("selected_plus_mo", true)
        } else if ("premium_1mon" == mCurrentSku) {
            trackEvent("selected_premium_mo", true)
        } else if ("pro_one_1mon" == mCurrentSku) {
            trackEvent("selected_pro_mo", true)
        }
    }

    companion object {

        const val EXTRA_SERVICE_LEVEL = "EXTRA_SERVICE_LEVEL"
        /**
         * Compared against the root height in dp by setupLayoutBasedOnScreenSize.
         */
        private const val SMALL_SCREEN_LAYOUT_THRESHOLD_DP = 440

        protected val LOGGER = Logger2.forClass(RenewExpiredActivity::class.java)

        @JvmStatic
        fun getLaunchIntent(serviceLevel: ServiceLevel?, account: Account?): Intent? {
            // Returns null for a null or BASIC level, so callers must handle having no intent to
            // launch.
            return if (serviceLevel != null && serviceLevel != ServiceLevel.BASIC) {
                Intent(Evernote.getAppContext(), RenewExpiringActivity::class.java)
                    .putExtra(EXTRA_SERVICE_LEVEL, serviceLevel.value)
                    .also {
                        AccountManager.putAccountExtra(it, account)
                    }
            } else {
                null
            }
        }

        /** A renewable SKU is one of the yearly or monthly plan SKUs. */
        private fun isValidSku(sku: String?): Boolean =
            sku != null && (sku.endsWith("_1year") || sku.endsWith("_1month") || sku.endsWith("_1mon"))

        @JvmStatic
        fun getOfferCode(serviceLevel: ServiceLevel?): String {
            // Offer code used in analytics labels, billing setup and payment; anything other than
            // PLUS or PREMIUM maps to the pro code.
            return if (serviceLevel == ServiceLevel.PLUS) {
                "ctxt_plusChurn_modal_expiring"
            } else if (serviceLevel == ServiceLevel.PREMIUM) {
                "ctxt_premiumChurn_modal_expiring"
            } else {
                "ctxt_proChurn_modal_expiring"
            }
        }

        @JvmStatic
        fun alreadyShown(): Boolean {
            // The test preference makes the screen count as never shown
            return if (AppSettings.TestPrefs.FORCE_SHOW_RENEW_EXPIRING.value()) {
                false
            } else {
                // Reads the same key that setAlreadyShownFlag writes, defaulting to not shown.
                PreferenceUtil.getBoolean(
                    "RENEW_EXPIRING_ACTIVITY_SHOWN", false)
            }
        }

        @JvmStatic
        fun setAlreadyShownFlag(alreadyShown: Boolean) {
            // apply writes the flag asynchronously, so it does not block the main thread during
            // onCreate.
            PreferenceUtil.getPrefs(Evernote.getAppContext()).edit()
                .putBoolean("RENEW_EXPIRING_ACTIVITY_SHOWN", alreadyShown).apply()
        }
    }
}
