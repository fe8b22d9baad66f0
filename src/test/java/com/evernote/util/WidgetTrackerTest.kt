package com.evernote.util

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.process.LogType
import com.evernote.client.tracker.EvernoteTracker
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.log.LogManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The widgets' status broadcast to WidgetTracker sets the widget status that the app's analytics events carry. */
@RunWith(AndroidHost::class)
class WidgetTrackerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun aWidgetInstalledButNotPlacedIsTheStatusTheNextEventCarries() {
        // The tracker set up as the app's first event sets it up, its hits written to the app's log (its debug option).
        EvernoteTracker.prepare()
        EvernoteTracker.getAnalyticsClient().delegate.setLoggingEnabled(true)

        app.sendBroadcast(Intent().setClassName(app, WidgetTracker::class.java.name).putExtra("WIDGET_INSTALLED_NOT_PLACED", true))
        shadowOf(Looper.getMainLooper()).idle()
        WidgetTracker.trackWidgetUsed("widget_4x1")
        EvernoteTracker.flush()

        val log = LogManager.getInstance()!!.createSingle().blockingGet().getValue(LogType.MAIN).readLines()
        val hit = log.last { it.contains("hit widget/used") }
        assertTrue(hit, hit.contains("WidgetStatus=widget_installed_not_placed"))
    }
}
