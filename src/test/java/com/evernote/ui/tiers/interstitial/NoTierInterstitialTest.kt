/*
 * Opens NoTierInterstitialActivity through InterstitialActivity.createIntent for a signed-in
 * account, then checks the offer layout, the cancel button and plan selection. open keeps the
 * ActivityController in screen so the @After can take the activity to destroy before Koin stops.
 * Plan selection is fed straight into the view model, and the test then reads the view model's
 * state and the next started activity.
 */
package com.evernote.ui.tiers.interstitial

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.messages.InterstitialAction
import com.evernote.messages.InterstitialActivity
import com.evernote.ui.WebActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The no-tier upgrade offer: it lists what Premium adds; a chosen plan goes to the store, which sells nothing here; cancel closes it. */
@RunWith(AndroidHost::class)
class NoTierInterstitialTest {
    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    /**
     * Set by open and read in endProcess. It stays null when a test never opens the screen, and
     * the safe calls then skip teardown.
     */
    private var screen: ActivityController<NoTierInterstitialActivity>? = null

    @After
    fun endProcess() {
        // Destroys the activity before Koin is stopped.
        screen?.pause()?.stop()?.destroy()
        org.koin.core.context.stopKoin()
    }

    private fun open(): NoTierInterstitialActivity {
        // offer_1 and test are the values the activity receives in the intent. The fourth argument
        // is null.
        val intent = InterstitialActivity.createIntent(ApplicationProvider.getApplicationContext(),
            NoTierInterstitialActivity::class.java, "offer_1", null, "test")
        screen = Robolectric.buildActivity(NoTierInterstitialActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return screen!!.get()
    }

    @Test
    fun theOfferListsThePremiumFeaturesAndCancelClosesIt() {
        val activity = open()

        // Three children in the description container, one for each listed feature.
        assertEquals(3, activity.findViewById<LinearLayout>(R.id.description_container).childCount)
        // Close is INVISIBLE, which keeps its space, while the monthly button is GONE and takes
        // none.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.close).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.monthly_continue_button).visibility)
        // Espresso clicks cancel on the current activity, and the finish it triggers is checked
        // after idling.
        onView(withId(R.id.cancel)).perform(click())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aChosenPlanGoesToTheStoreAndTheAccountStaysUnpaid() {
        val activity = open()

        // PlanSelected(true) goes straight to the view model, the same way a plan button would
        // send it.
        activity.viewModel.accept(InterstitialAction.PlanSelected(true))
        shadowOf(Looper.getMainLooper()).idle()

        // blockingFirst returns the state the view model currently holds, and its sku must be
        // premium_1mon.
        assertEquals("premium_1mon", activity.viewModel.observeState().blockingFirst().sku)
        // Choosing a plan does not raise the account's level.
        assertFalse(AppGlobals.accountManager.getAccount().info().isPremiumOrAbove())
        // The offer stays open while the web page is started over it.
        assertFalse(activity.isFinishing)
        // the plan goes to the web billing page of the account's service, which sells nothing here
        assertEquals(WebActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
