/*
 * Shows a promotion offer, with wording chosen by its kind (points, email, or Plus/Premium
 * months), and the feature list of the matching tier, then drives its activation. onCreate runs
 * init, which finds the promo, fills the views and wires the two buttons. The activate button goes
 * through activatePromo, which either opens PromoWebActivity and resumes in onActivityResult, or
 * hands off to PromoHelper.startActivation. The activating and activated flags are shared by these
 * paths: activating blocks a second start, and activated, kept in the saved state, switches the
 * screen to its done state through activationDone. Across configuration changes the PromoHelper
 * and the activating flag move to the new instance through the retained non-configuration
 * instance.
 */
package com.evernote.ui.landing

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evernote.Evernote
import com.evernote.client.SyncService
import com.evernote.client.AccountInfo
import com.evernote.client.EvernoteService
import com.evernote.client.tracker.EventTracker
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.shared.base.app.component.ComponentInjector as ComponentProvider
import logging.Logger
import com.evernote.font.icon.FontFace
import com.evernote.features.FeatureList
import com.evernote.help.PromoWebActivity
import com.evernote.messages.Card
import com.evernote.messages.MessageManager
import billing2.ServiceLevel
import com.evernote.ui.BetterActivity
import com.evernote.ui.tiers.BaseFeatureListItem
import com.evernote.util.MenuUtils
import com.evernote.util.PromoHelper
import com.evernote.util.PromoManager
import account.ThreadUtils
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import java.util.Timer

/**
 * Screen that presents a promotion offer together with the features of its tier,
 * and performs the activation step.
 */
open class PromoEducationActivity : BetterActivity() {

    /**
     * reference to the instance of the promotion helper that's doing the actual activation
     */
    protected var promoHelper: PromoHelper? = null

    /**
     * Captures whether the activity has been destroyed
     */
    protected var destroyed = false

    /**
     * whether the promo has already been activated
     */
    private var activated = false

    /**
     * whether we are in the middle of an activation and waiting for the results
     */
    private var activating = false

    /**
     * a convenience reference to the timer object
     */
    private var timer: Timer? = null

    /**
     * whether or not this activity is for plus tier promos
     */
    private var isPlusTier = false

    /**
     * Reference to the current promo object
     */
    protected var promo: PromoManager.Promo? = null

    /**
     * UI elements on the landing screen
     */
    private lateinit var offerTitle: TextView
    private lateinit var offerDesc: TextView
    private lateinit var benefitsList: LinearLayout
    private lateinit var remindLaterButton: TextView
    private lateinit var activateButton: TextView
    private lateinit var baseLayout: View
    private lateinit var featureSeparator: View
    private lateinit var headerSeparator: View
    private lateinit var allSetView: View


    /**
     * plurals is set in onCreate before init runs, and promoManager is set inside init; both are
     * read only after that.
     */
    private lateinit var plurals: PluralFormatter
    private lateinit var promoManager: PromoManager

    /**
     * Initialize the activity.
     */
    private fun init(savedInstanceState: Bundle?) {
        // This is the previous instance, returned by onRetainCustomNonConfigurationInstance during
        // a configuration change. Reusing its helper and activating flag means an activation in
        // progress is neither lost nor started twice, and attachActivity points the helper at this
        // new instance.
        val lastNCI = lastCustomNonConfigurationInstance as PromoEducationActivity?
        if (lastNCI != null) {
            // INIT promoHelper
            promoHelper = lastNCI.promoHelper
            activating = lastNCI.activating
            promoHelper?.apply {
                attachActivity(this@PromoEducationActivity)
            }
        } else {
            // A fresh start gets a new helper, and activating stays false.
            promoHelper = PromoHelper()
        }

        promoManager = PromoManager.getInstance(applicationContext)

        val intent = intent
        val promoPrefix = intent.getStringExtra("promo_prefix")
        // The lookup uses the "promo_prefix" extra, so promo is null when the extra is missing or
        // matches nothing.
        promo = promoManager.findPromo(promoPrefix)

        // There are two fallbacks: a promo found by the service level in the test extra
        // (defaulting to the PLUS value), or else the account's first promo. If the account has no
        // promos, promos[0] throws; like the throw below, that leaves init and is caught in
        // onCreate.
        if (promo == null && intent.hasExtra("TEST_SERVICE_LEVEL_EXTRA")
                && !Evernote.isPrerelease()) {
            val serviceValue = intent.getIntExtra("TEST_SERVICE_LEVEL_EXTRA", ServiceLevel.PLUS.value)
            val serviceLevel = ServiceLevel.findByValue(serviceValue)
            promo = PromoManager.getInstance(this).findByLevel(serviceLevel)
        } else if (promo == null) {
            val promos = PromoManager.getInstance(this).getPromos(account)
            promo = promos[0]
        }

        // This non-null local shadows the field, so the click lambdas below capture a promo that
        // cannot be null.
        val promo = promo?: run {
            LOG.error("init - mPromo is null; finishing activity", null)
            throw Exception("mPromo is null")
        }

        isPlusTier = promo.isPlus

        offerTitle = findViewById(R.id.offer_title)
        offerDesc = findViewById(R.id.offer_desc)
        activateButton = findViewById(R.id.activate_button)
        remindLaterButton = findViewById(R.id.remind_later_button)
        baseLayout = findViewById(R.id.base_layout)
        featureSeparator = findViewById(R.id.feature_list_action_view_separator)
        headerSeparator = findViewById(R.id.header_feature_list_separator)
        allSetView = findViewById(R.id.all_set)
        benefitsList = findViewById(R.id.list_of_benefits_view)

        // Points offers get their own title, description and button label; every other offer uses
        // the months wording below.
        if (promo.isPoints) {
            offerTitle.text = getString(R.string.offer_education_title_points)
            val points = promo.points.toString()
            // format takes placeholder name and value pairs: N is the point count as text (500
            // points gives "500") and PARTNER is the partner id.
            offerDesc.text = plurals.format(R.string.plural_offer_education_desc_points, "N", points, "PARTNER", promo.partnerId.toString())

            activateButton.text = getString(R.string.get_points)
        } else {
            val plus = promo.isPlus
            offerTitle.setText(if (plus) R.string.offer_education_title_plus else R.string.offer_education_title_premium)
            val desc = getString(if (promo.isEmailOffer) R.string.plural_offer_education_desc_email
                    else R.string.plural_offer_education_desc_premium)

            // N is the months count as text, so 3 months gives "3". SUBSCRIPTION is "0" for Plus
            // and "1" otherwise, passed to the pattern as a selector value.
            offerDesc.text = plurals.format(desc, arrayOf("N", Integer.toString(promo.months),
            "SUBSCRIPTION", if (plus) "0" else "1", "PARTNER", promo.partnerId.toString()))

            // Email offers show the "got it" label, but a tap still goes through activatePromo
            // like any other offer.
            activateButton.text =
                    getString(if (promo.isEmailOffer) R.string.got_it else R.string.activate)
        }

        // Email offers have no remind-later option.
        if (promo.isEmailOffer) {
            remindLaterButton.visibility = View.GONE
        }

        // Remind later dismisses the promo, tracks and marks the dismissal, and closes the screen;
        // the overridden finish also completes the promo card.
        remindLaterButton.setOnClickListener {
            promo.dismiss()
            EventTracker.trackEvent("promotion", "partnership_offer", "not_now", 0)
            PromoHelper.markPromo(promo, "dismissed_promotion", false)
            finish()
        }

        // The acceptance is tracked and marked on every tap, even when activatePromo returns early
        // because an activation is already running.
        activateButton.setOnClickListener {
            EventTracker.trackEvent("promotion", "partnership_offer", "activate", 0)
            PromoHelper.markPromo(promo, "accepted_promotion", false)
            activatePromo()
        }

        destroyed = false
        // Only activated is restored from the Bundle; activating comes from the retained instance
        // instead.
        if (savedInstanceState != null) {
            // restore the save state
            activated = savedInstanceState.getBoolean(KEY_PROMO_ACTIVATED, false)
        }

        // The tier picks two colors: the base color for the background, feature separator, all-set
        // view and button text, and a darker shade for the header separator.
        val baseLayoutBackgroundRes: Int
        val headerSeparatorBackgroundRes: Int
        if (isPlusTier) {
            baseLayoutBackgroundRes = R.color.plus_tier_blue
            headerSeparatorBackgroundRes = R.color.plus_tier_blue_darker
        } else {
            baseLayoutBackgroundRes = R.color.premium_tier_green
            headerSeparatorBackgroundRes = R.color.premium_tier_green_darker
        }

        baseLayout.setBackgroundResource(baseLayoutBackgroundRes)
        featureSeparator.setBackgroundResource(baseLayoutBackgroundRes)
        headerSeparator.setBackgroundResource(headerSeparatorBackgroundRes)
        allSetView.setBackgroundResource(baseLayoutBackgroundRes)
        activateButton.typeface = FontFace.ROBOTO_MEDIUM.getTypeface(this)
        activateButton.setTextColor(resources.getColor(baseLayoutBackgroundRes))

        remindLaterButton.typeface = FontFace.ROBOTO_MEDIUM.getTypeface(this)
        remindLaterButton.setTextColor(resources.getColor(baseLayoutBackgroundRes))

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val features = if (isPlusTier) FeatureList.getPlusFeatures() else FeatureList.getPremiumFeatures()
        // One row is inflated per feature with attachToRoot false, so it can be cast to
        // BaseFeatureListItem, bound to the tier, and then added explicitly.
        for (feature in features) {
            val featureView = inflater.inflate(R.layout.tier_feature_new_list_item, benefitsList, false) as BaseFeatureListItem
            featureView.bindFeature(if(isPlusTier) ServiceLevel.PLUS else ServiceLevel.PREMIUM, feature, null)
            benefitsList.addView(featureView)
        }

        // After recreation with a finished activation, the done state is rebuilt through
        // activationDone, which also records the activation and refreshes again. Otherwise the
        // promo is marked as seen.
        if (activated) {
            this@PromoEducationActivity.activationDone(account.info())
        } else {
            PromoHelper.markPromo(promo, "saw_promotion", true)
        }

    }

    /**
     * Every exit path (remind later, done, init errors, dialog cancel, onStop, onResume check)
     * passes here and marks the promo page card complete.
     */
    override fun finish() {
        MessageManager.getInstance().updateCardState(Card.CardType.PROMO_PAGE, Card.CardState.COMPLETE)
        super.finish()
    }

    /**
     * Called when activation succeeds, including after a restore. It records the activation,
     * refreshes user data off the main thread, refreshes messages, sets the flags, and turns the
     * screen into its done state.
     */
    fun activationDone(accountInfo: AccountInfo) {

        if (PromoHelper.debugLogging) {
            LOG.debug("activationDone - called", null)
        }

        PromoHelper.recordActivation(promo)
        // The session refresh runs on a background thread. Its failures are logged only when debug
        // logging is on, and the UI still moves to the done state.
        ThreadUtils.runOnBackgroundThread(Runnable {
            try {
                SyncService.refreshUserAndPremiumInfo(EvernoteService.getSession(this@PromoEducationActivity, accountInfo))
            } catch (e: Exception) {
                if (PromoHelper.debugLogging) {
                    LOG.error("activationDone - exception thrown calling refreshUserAndPremiumInfo: ", e)
                }
            }
        })

        MessageManager.getInstance().refresh()

        activated = true
        activating = false

        // From here the only action left is the done button.
        remindLaterButton.visibility = View.GONE

        activateButton.setText(R.string.done)
        // The done button gets a fixed width from the dimension resource and fills the parent's
        // height.
        val prams = LinearLayout.LayoutParams(resources.getDimension(R.dimen.promo_done_button_width).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        prams.width = resources.getDimension(R.dimen.promo_done_button_width).toInt()
        activateButton.layoutParams = prams

        // The button now only closes the screen, so activatePromo cannot be reached from it any
        // more.
        activateButton.setOnClickListener { finish() }
        allSetView.visibility = View.VISIBLE
    }

    /**
     * Starts activation unless one is already running. It finishes quickly for an
     * already-activated promo, goes through a web page when the promo has a URL, and otherwise
     * calls the helper directly.
     */
    protected fun activatePromo() {
        if (activating) {
            // an activation is already in progress
            return
        }

        val promo = promo!!
        if (promo.alreadyActivated) {
            // No activation call is made here; after 1000 ms on mParentHandler the done state is
            // shown.
            mParentHandler.postDelayed({ this@PromoEducationActivity.activationDone(account.info()) }, 1000)
        } else {
            // Set before either path starts. It is cleared in activationDone, and by the retry
            // dialog path after a failed attempt.
            activating = true
            // When a URL is present, the web page runs first and its result arrives in
            // onActivityResult with request code RESULT_URL.
            if (!TextUtils.isEmpty(promo.url)) {
                val promoUrlIntent = Intent(this, PromoWebActivity::class.java)
                promoUrlIntent.putExtra("URL", promo.url)
                startActivityForResult(promoUrlIntent, RESULT_URL)
            } else {
                // A null response means no web page step came before this activation.
                promoHelper!!.startActivation(this, promo, null)
            }
        }
    }

    /**
     * This lets other objects check whether onDestroy has run before they touch this activity.
     */
    fun isDestroyedFlag(): Boolean {
        return destroyed
    }

    /**
     * Only an OK result for the web page request continues activation, and only while this
     * activity is still alive and the response extra is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            when(requestCode) {
                RESULT_URL -> {
                    if (!isFinishing && !destroyed && data!!.hasExtra("URL_RESPONSE")) {
                        // The int extra is used as an index into PromoUrlResponse.values(); a
                        // value outside that range throws.
                        val response = PromoManager.PromoUrlResponse.values()[data.getIntExtra("URL_RESPONSE", 2)]
                        promoHelper!!.startActivation(this, promo, response)
                    }
                }
            }
        }
    }

    /**
     * init runs inside try, so any failure (no promo, an empty promo list, a missing view) ends
     * with an error toast and finish instead of a crash.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        plurals = ComponentProvider.getComponent(this, PluralFormatterProvider::class.java).pluralFormatter()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.promo_education_layout)
        try {
            init(savedInstanceState)
        } catch (e: Exception) {
            LOG.error("onCreate - exception thrown in init: ", e)
            ToastUtils.show(R.string.error, 0, 0)
            finish()
        }

    }

    /**
     * Builds the result dialog from the helper's title and message, and the non-cancellable
     * processing dialog.
     */
    override fun onCreateDialog(id: Int): Dialog? {

        when (id) {
            DIALOG_PROMO_ACTIVATE -> {
                val builder = AlertDialog.Builder(this)
                var cancelId = R.string.ok
                builder.setTitle(promoHelper!!.dialogTitle)
                        .setMessage(promoHelper!!.dialogMessage)


                // The message text is compared with the network-unreachable string, and only that
                // case offers a retry.
                if (getString(R.string.network_is_unreachable) == promoHelper!!.dialogMessage) {
                    // Retry clears the message and resets activating, which was set before the
                    // failed attempt, so the guard in activatePromo lets a new start through; it
                    // does nothing once the activity is finishing or destroyed.
                    builder.setPositiveButton(R.string.retry) { _, _ ->
                        promoHelper!!.dialogMessage = null

                        if (!isFinishing && !destroyed) {
                            activating = false
                            activatePromo()
                        }
                    }
                    cancelId = R.string.cancel
                }

                // Cancelling clears the message and calls removeDialog, so the next time this id
                // is shown the dialog is rebuilt with the helper's current title and message; then
                // the screen closes.
                builder.setOnCancelListener {
                    promoHelper!!.dialogMessage = null
                    try {
                        removeDialog(DIALOG_PROMO_ACTIVATE)
                        finish()
                    } catch (e: Exception) {
                        // ignored
                    }
                }

                // cancel() triggers the cancel listener above, so the OK or Cancel button also
                // closes the screen.
                builder.setNegativeButton(cancelId) { dialog, _ ->
                    dialog.cancel()
                    promoHelper!!.dialogMessage = null
                }

                return builder.create()
            }
            // The processing dialog cannot be dismissed by the back key or by an outside touch.
            DIALOG_PROMO_PROCESSING -> {
                return ProgressDialog(this).apply {
                    setMessage(getString(R.string.processing))
                    isIndeterminate = true
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                }
            }
            else -> return super.onCreateDialog(id)
        }
    }

    override fun onDestroy() {
        // destroyed is set before teardown so that the retry path and onActivityResult see it and
        // skip work.
        destroyed = true

        try {
            timer?.let {
                it.cancel()
                timer = null
            }
        } catch (t: Throwable) {
            LOG.error("", t)
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The status bar takes the darker tier color on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (isPlusTier) {
            MenuUtils.setStatusBarColor(this, resources.getColor(R.color.plus_tier_blue_darker))
        } else {
            MenuUtils.setStatusBarColor(this, resources.getColor(R.color.premium_tier_green_darker))
        }

        // Leave the screen if the promotion has already been activated.
        promo?.let {
            // If the promo already counts as activated when the screen resumes, a toast is shown
            // and the screen closes.
            if (PromoHelper.isActivated(it)) {
                if (PromoHelper.debugLogging) {
                    LOG.warn("onResume - user hit sanity check with already activated promo; finishing activity", null)
                }
                ToastUtils.show(R.string.promotion_already_activated)
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_PROMO_ACTIVATED, activated)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // A page view is tracked on every start, including returns from the web page.
        EventTracker.trackPageView("/partnership")
    }

    override fun onStop() {
        super.onStop()
        // Once activated, leaving the screen closes it, so the done state is not shown again on
        // return.
        if (activated) {
            if (PromoHelper.debugLogging) {
                LOG.debug("onStop - mActivated is true so finishing activity", null)
            }
            finish()
        }
    }

    /**
     * The whole activity is retained; init reads only promoHelper and activating from it.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return this
    }

    companion object {

        /**
         * Our logger instance.
         */
        protected val LOG: Logger = Logger(PromoEducationActivity::class.java.simpleName, null)

        /**
         * This is the request code for the PromoWebActivity result handled in onActivityResult.
         */
        private const val RESULT_URL = 1

        /**
         * These ids are handled in onCreateDialog; removeDialog uses the activate id to drop the
         * cached dialog.
         */
        private const val DIALOG_PROMO_ACTIVATE = 827

        private const val DIALOG_PROMO_PROCESSING = 828

        /**
         * This Bundle key carries activated across recreation.
         */
        private const val KEY_PROMO_ACTIVATED = "promo_activated"
    }

}
