/*
 * Before each test, signs in account 7 and stores one promotion with prefix PARTNER under the
 * PROMOTIONS preference, then opens PromoEducationActivity with promo_prefix PARTNER-1234. One
 * test checks the offer's texts and benefit rows, taps Not now, and finds no promos left for the
 * account. Another taps Activate on a promotion without a url and retries from the network dialog.
 * The third adds a url and drives the started PromoWebActivity by hand. It leaves the page with
 * Back and hands the page's result back to the offer screen, which must show the unknown-error
 * dialog. Each test closes the screens it built.
 */
package com.obnevio.verse.promo

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.RootMatchers.isDialog
import com.evernote.PreferenceUtil
import com.evernote.features.FeatureList
import com.evernote.help.PromoWebActivity
import com.evernote.ui.landing.PromoEducationActivity
import com.evernote.util.PromoManager
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A partner's promotion: its screen shows the offer and the tier's features; "Not now" stops offering it. */
@RunWith(AndroidHost::class)
class PromoEducationTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signInWithAnOffer() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        // commit writes the preference at once, before the activity reads it; this promotion has
        // no url.
        PreferenceUtil.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("PROMOTIONS",
            """[{"name":"Partner","prefix":"PARTNER","partner_id":3,"level":2,"months":6}]""").commit()
    }

    /**
     * The extra begins with the stored prefix PARTNER.
     */
    private fun open() = Robolectric.buildActivity(PromoEducationActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PromoEducationActivity::class.java).putExtra("promo_prefix", "PARTNER-1234")).setup()

    @Test
    fun showsTheOfferAndNotNowDismissesIt() {
        val screen = open()
        val activity = screen.get()

        assertEquals(activity.getString(R.string.offer_education_title_plus), activity.findViewById<TextView>(R.id.offer_title).text)
        assertEquals(activity.getString(R.string.activate), activity.findViewById<TextView>(R.id.activate_button).text)
        // Each Plus feature adds one child to the benefits list, so the counts must match.
        assertEquals(FeatureList.getPlusFeatures().size, activity.findViewById<LinearLayout>(R.id.list_of_benefits_view).childCount)

        onView(withId(R.id.remind_later_button)).perform(click())
        assertTrue(activity.isFinishing)
        // Not now leaves the account with no promos at all.
        assertTrue(PromoManager.getInstance(activity).getPromos(AppGlobals.accountManager.getAccount()).isEmpty())
        screen.pause().stop().destroy()
    }

    /** With no page to activate on, the activation goes to the partner promotion service, which can't be reached here: the user can retry. */
    @Test
    fun anUnreachableActivationCanBeRetried() {
        val screen = open()
        val activity = screen.get()
        onView(withId(R.id.activate_button)).perform(click())
        // Idling the main looper lets the activation's outcome reach the dialog before the dialog
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // getLatestDialog is the last dialog shown; the cast fails if that is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.network_is_unreachable), shadowOf(dialog).message)

        // button1 is the dialog's positive button, found in the dialog's root rather than the
        // activity's.
        onView(withId(android.R.id.button1)).inRoot(isDialog()).perform(click())
        shadowOf(Looper.getMainLooper()).idle()
        // The same dialog is still showing after the retry has run.
        assertTrue(dialog.isShowing)
        screen.pause().stop().destroy()
    }

    /** An offer activated on its web page: leaving the page with Back and confirming reports an unknown error on the offer's screen. */
    @Test
    fun leavingTheOfferPageWithBackShowsAnUnknownError() {
        // The same promotion with a url makes Activate start the web page instead.
        PreferenceUtil.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("PROMOTIONS",
            """[{"name":"Partner","prefix":"PARTNER","partner_id":3,"level":2,"months":6,"url":"http://localhost:1/Landing.action"}]""").commit()
        val screen = open()
        val activity = screen.get()
        onView(withId(R.id.activate_button)).perform(click())
        // The page is started for a result; its intent is kept both to build the page and to
        // return the result.
        val started = shadowOf(activity).nextStartedActivityForResult
        // The offer screen is paused, as it would be while the page is on top.
        screen.pause()
        val page = Robolectric.buildActivity(PromoWebActivity::class.java, started.intent).setup()
        // A Back key-down is sent straight to the page, which then asks for confirmation in a
        // dialog.
        page.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        onView(withId(android.R.id.button1)).inRoot(isDialog()).perform(click())
        // Confirming finishes the page.
        assertTrue(page.get().isFinishing)

        page.pause()
        screen.resume()
        // The two activities are built separately, so the page's result code and intent are passed
        // to the offer screen by hand.
        shadowOf(activity).receiveResult(started.intent, shadowOf(page.get()).resultCode, shadowOf(page.get()).resultIntent)
        // Idling lets the offer screen handle the result and show its dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.promo_error_unknown), shadowOf(dialog).message)
        // The page is stopped and destroyed only after its result has been read.
        page.stop().destroy()
        screen.pause().stop().destroy()
    }
}
