/*
 * Connects the multi-shot camera's base service to the app's account, settings, analytics and pin
 * lock. On bind it picks the account named in the intent, or the default account if there is none,
 * injects the test component, runs the base bind and then subscribes to the smart tag cache for
 * that account. The overrides answer the camera's queries from preferences, settings, account info
 * and feature flags, and forward tracking and pin-lock events. Several lookups catch any failure,
 * report or log it, and return a fallback value, so the camera gets false, an empty Bundle or
 * nothing instead of an exception. The gtmTests field is set only by the injection in onBind, so
 * hideLinkedIn throws if it runs before a bind.
 */
package com.evernote.util

import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.evernote.AppSettings
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.analytics.EventAnalytics
import com.evernote.android.multishotcamera.MagicCameraAppService
import com.evernote.android.multishotcamera.ResultType
import com.evernote.cardscan.CardscanManagerHelper
import com.evernote.client.Account
import com.evernote.client.gtm.tests.GtmTests
import com.evernote.client.gtm.tests.GtmTestsComponent
import com.evernote.client.gtm.tests.LinkedInTest
import com.evernote.client.tracker.EventTracker2
import com.obnevio.login.AppGlobals
import billing2.ServiceLevel
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.SmartNotebookSettingsActivity
import com.evernote.ui.pinlock.PinLockHandler
import com.evernote.ui.pinlock.PinLockHelper

class MultiShotCameraService : MagicCameraAppService() {

    companion object {
        @JvmField
        protected val log = Logger2(MultiShotCameraService::class.java.simpleName, null)

    }

    /**
     * The same handler gets both pinLockOnStart and pinLockOnStop, and both calls pass true.
     */
    private val pinLockHandler = PinLockHandler()

    /**for GTM */
    lateinit var gtmTests: GtmTests

    /** account */
    private var account: Account = AppGlobals.accountManager().getDefaultAccount()

    override fun onBind(intent: Intent?): IBinder? {
        val accountManager = AppGlobals.accountManager()
        // Each bind replaces the account that every later query uses.
        account = accountManager.getAccountFromIntent(intent) ?: accountManager.getDefaultAccount()
        EventAnalytics.onServiceBound()
        // This must run before hideLinkedIn is called, because the lateinit gtmTests is only set
        // here.
        ComponentInjector.get(this, GtmTestsComponent::class.java).inject(this)
        val iBinder = super.onBind(intent)
        // Subscribes for the account just chosen, after the base class has made the binder.
        SmartNotebookSettingsActivity.SmartTagCache.observe(account).subscribe()
        return iBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        EventAnalytics.onServiceUnbound()
        return super.onUnbind(intent)
    }

    override fun trackPageView(path: String?) {
        try {
            // A tracker failure is logged and not rethrown, so an analytics error cannot reach the
            // camera.
            EventTracker2.trackPageView(path)
        } catch (e: Exception) {
            log.error("TrackerService:", e)
        }

    }

    override fun trackEvent(category: String?, action: String?, label: String?, value: Long) {
        try {
            EventTracker2.trackEvent(category, action, label, value)
        } catch (e: Exception) {
            log.error("TrackerService:", e)
        }

    }

    override fun trackDataWarehouseEvent(targetId: String?, targetType: String?, action: String?) {
        try {
            // The value argument is always 0 for data warehouse events.
            EventTracker2.trackDataWarehouseEvent(targetId, targetType, action, 0L)
        } catch (e: Exception) {
            log.error("TrackerService:", e)
        }

    }

    override fun isSaveToGalleryEnabled(): Boolean {
        // Returns false when the preference has never been set.
        return PreferenceUtil.prefs(Evernote.getAppContext()).getBoolean("SAVE_TO_PHOTO_GALLERY", false)
    }

    override fun getPreferredResultType(): ResultType {
        // The setting is stored as a string, and a missing value becomes id -1 before it reaches
        // fromId.
        return ResultType.fromId(AppSettings.resultTypeSetting.get()?.toInt() ?: -1)
    }

    override fun setPreferredResultType(resultType: ResultType) {
        AppSettings.resultTypeSetting.set("${resultType.ordinal}")
    }

    override fun isAutoCaptureEnabled(): Boolean = true

    override fun isLinkedInSignedIn(): Boolean {
        return try {
            // A new helper is created for every check. Any Throwable is treated as signed out.
            CardscanManagerHelper.create(this, account).isSignedIn
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            log.error("Couldn't check if user was signed in to LinkedIn", e)
            false
        }

    }

    override fun isLinkedInTrialActive(): Boolean {
        return try {
            CardscanManagerHelper.create(this, account).isTrialActive
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            log.error("Couldn't check if user isLinkedInTrialActive", e)
            false
        }

    }

    override fun getMaxNoteSize(): Long {
        val maxSize = account.info().maxNoteSizeLimit()
        // A limit of 0 falls back to 25 × 1024 × 1024 = 26,214,400 bytes.
        return if (maxSize == 0L) {
            25 * 1024 * 1024L
        } else {
            maxSize
        }
    }

    override fun pinLockOnStart(s: String?) {
        pinLockHandler.onStart(this, s, true)
    }

    override fun pinLockOnStop(s: String?) {
        pinLockHandler.onStop(s, true)
        // The camera-process grace bonus is added only after the handler has stopped.
        PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.CAMERA_PROCESS)
    }

    override fun getSmartTagNames(): Bundle {
        return try {
            // A null cache entry and a failure both produce an empty Bundle.
            SmartNotebookSettingsActivity.SmartTagCache.getBlocking(account)?.toBundle() ?: Bundle()
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            log.error("Couldn't load smart tag names", e)
            Bundle()
        }

    }

    override fun getServiceLevel(): ServiceLevel {
        return account.info().serviceLevel
    }

    override fun showIncentive(): Boolean = false

    override fun hideLinkedIn(): Boolean {
        // True only for the B_NO_LINKED_IN variant. Any other variant shows the option.
        return gtmTests.linkedInTest() == LinkedInTest.B_NO_LINKED_IN
    }

    override fun isPdfCreationAllowed(): Boolean {
        // The feature flag is checked against the bound account.
        return AppGlobals.features().isEnabled(Features.Feature.CAMERA_PDF_CREATION, account)
    }
}
