/*
 * Signs in an account, writes a minimal PDF to the cache directory, and opens MarkupPDFActivity on
 * it with the account put in the intent. After the loading view goes, tapping edit must show the
 * PDFAccessOptionsFragment with an unlock button. The account is set up with nothing beyond name,
 * token and bootstrap URL. Koin is stopped after the test so the next one builds its own.
 */
package com.evernote.ui.markup

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.ui.markup.fragments.PDFAccessOptionsFragment
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The PDF markup screen opens a PDF attachment to read; marking it up stays locked for an unpaid account. */
@RunWith(AndroidHost::class)
class MarkupPDFActivityTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun opensAPdfWhoseMarkupIsLockedForAnUnpaidAccount() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        val context = AppGlobals.appContext
        val pdf = File(context.cacheDir, "attachment.pdf")
        // Only a header and an end marker; the test expects this to be enough for the screen to
        // load without finishing, which the isFinishing check confirms.
        pdf.writeText("%PDF-1.4\n%%EOF\n")

        // Putting the account into the intent makes the screen work for this account rather than
        // relying on the active one alone.
        val intent = accounts.putAccountInIntent(Intent(context, MarkupPDFActivity::class.java), account)
            .setData(Uri.fromFile(pdf))
        val activity = Robolectric.buildActivity(MarkupPDFActivity::class.java, intent).setup().get()
        val loading = activity.findViewById<View>(R.id.loading)
        // A ten-second bound; each round sleeps 50 ms and runs main-looper work.
        val deadline = System.currentTimeMillis() + 10_000
        while (loading.visibility != View.GONE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(View.GONE, loading.visibility)
        assertFalse(activity.isFinishing)

        onView(withId(R.id.edit)).perform(click())
        // Runs the work the click posted to the main looper, such as a pending fragment
        // transaction, so the fragment can be found by its tag below.
        ShadowLooper.idleMainLooper()

        val options = activity.supportFragmentManager.findFragmentByTag("pdfAccessOptions") as PDFAccessOptionsFragment
        val unlock = options.requireView().findViewById<Button>(R.id.unlock)
        assertNotNull(unlock)
        assertEquals(activity.getString(R.string.unlock), unlock.text.toString())
    }
}
