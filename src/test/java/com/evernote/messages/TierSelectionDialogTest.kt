/*
 * Drives the message manager's pending-dialog path for the tier selection card against an
 * eligibility answer kept in preferences. Setup signs in a basic account, then stores the answer
 * with a save time and a freshness window of 3600000 ms. Each test runs inside a throwaway
 * activity from onMainScreen. The first test expects one request to start the carousel activity
 * and a second request to be refused. The other test writes a promotion list into preferences and
 * expects no dialog and no started activity.
 */
package com.evernote.messages

import android.app.Activity
import com.evernote.PreferenceUtil
import com.evernote.client.Account
import com.evernote.messages.promo.TSDProducer
import com.evernote.service.tier.TsdEligibilityResult
import com.evernote.service.tier.TsdTiming
import com.evernote.ui.NewTierCarouselActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tier selection dialog the service's stored answer asks for, put up through the message manager. */
@RunWith(AndroidHost::class)
class TierSelectionDialogTest {
    /**
     * Fetched once per test instance, so both showPendingDialog calls in the first test go through
     * this same manager.
     */
    private val messages = MessageManager.getInstance()
    private val trigger = DialogProducer.DialogTrigger.MAIN_ACTIVITY
    private lateinit var account: Account

    @After
    fun endProcess() {
        // Stops the global Koin context after each test, so the next test begins without the
        // previous one's definitions.
        org.koin.core.context.stopKoin()
    }

    /** A signed-in basic user whose stored answer says: show it immediately, valid for an hour. */
    @Before
    fun signInWithAStoredAnswer() {
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        account.user.setServiceLevel(billing2.ServiceLevel.BASIC)
        accounts.addAndActivate(account)
        val answer = TsdEligibilityResult()
        answer.setShouldShowTsd(true)
        answer.setTsdTiming(mutableSetOf(TsdTiming.IMMEDIATELY))
        TSDProducer.TsdPreferences.saveEligibilityResult(answer, 1)
        // The save time is the current time, so the one-hour window written on the next line has
        // not run out when the tests ask for the dialog moments later.
        PreferenceUtil.putLong("TSDProducer", System.currentTimeMillis())
        PreferenceUtil.putLong("TSDProducer_freshness", 3600000L)
    }

    private fun onMainScreen(check: (Activity) -> Unit) {
        // setup() runs the activity through create, start and resume; the finally block destroys
        // it even when an assertion inside check fails.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        try {
            check(screen.get())
        } finally {
            screen.destroy()
        }
    }

    @Test
    fun theStoredAnswerOpensTheTierCarouselOnce() = onMainScreen { activity ->
        assertTrue(messages.showPendingDialog(activity, account, Card.CardType.TIER_SELECTION_DIALOG, trigger))

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(NewTierCarouselActivity::class.java.name, opened.component!!.className)
        // The offer code must begin with tier_ followed by the trigger's name, which is
        // MAIN_ACTIVITY here.
        assertTrue(opened.getStringExtra("extra_commerce_offer_code")!!.startsWith("tier_MAIN_ACTIVITY_"))
        // After the first request has shown the card, a second request for the same card with the
        // same trigger is refused.
        assertFalse(messages.showPendingDialog(activity, account, Card.CardType.TIER_SELECTION_DIALOG, trigger))
    }

    @Test
    fun anUnusedPromotionHoldsTheDialogBack() = onMainScreen { activity ->
        PreferenceUtil.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("PROMOTIONS",
            """[{"name":"Partner","prefix":"PARTNER","partner_id":3,"level":2,"months":6}]""").commit()

        // With one promotion stored under PROMOTIONS, the manager declines and starts nothing,
        // which the next line checks.
        assertFalse(messages.showPendingDialog(activity, account, Card.CardType.TIER_SELECTION_DIALOG, trigger))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
