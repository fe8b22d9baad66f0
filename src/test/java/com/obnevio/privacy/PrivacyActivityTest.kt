/*
 * Opens the privacy activity with privacy_service_type 1 and checks three things in order: the
 * toolbar title, the body text, and that the toolbar's navigation button finishes the screen. The
 * body is not yet filled when setup returns. The test therefore polls, using real sleeps plus
 * main-looper idles, until text appears or ten seconds pass. It then compares that text with the
 * raw privacy HTML rendered the same way.
 */
package com.obnevio.privacy

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.isAssignableFrom
import androidx.test.espresso.matcher.ViewMatchers.isDescendantOfA
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.hamcrest.Matchers.allOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The terms screen that the privacy dialog's links open: it shows the chosen text under its name and closes from its toolbar. */
@RunWith(AndroidHost::class)
class PrivacyActivityTest {
    /** The app starts Koin with the process; it ends with it. */
    @After
    fun end() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun showsThePrivacyTextUnderItsNameAndClosesFromTheToolbar() {
        val intent = Intent(AppGlobals.getContext(), PrivacyActivity::class.java).putExtra("privacy_service_type", 1)
        val screen = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup()
        try {
            val activity = screen.get()
            val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
            assertEquals("隐私条款", toolbar.title)
            val content = activity.findViewById<TextView>(R.id.privacy_content)
            val deadline = System.currentTimeMillis() + 10_000
            // Sleeping gives background work time to post its result, and idling then runs it on
            // the main thread. On timeout the loop simply ends, and the equality assert reports
            // the empty text.
            while (content.text.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val html = activity.resources.openRawResource(R.raw.privacy).reader().use { it.readText() }
            // FROM_HTML_MODE_LEGACY followed by toString drops the spans, so only the plain
            // characters have to match.
            assertEquals(android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY).toString(),
                content.text.toString())

            // The navigation button is the toolbar's only image button.
            onView(allOf(isAssignableFrom(android.widget.ImageButton::class.java), isDescendantOfA(withId(R.id.toolbar)))).perform(click())
            assertTrue(activity.isFinishing)
        } finally {
            // The finally block tears the activity down even when an assert fails, before Koin is
            // stopped.
            screen.pause().stop().destroy()
        }
    }
}
