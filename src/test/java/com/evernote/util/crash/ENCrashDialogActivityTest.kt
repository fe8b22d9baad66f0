package com.evernote.util.crash

import android.view.View
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/** The crash dialog ends the crash report as not sent once, when it is closed, and not when it is turned. */
@RunWith(AndroidHost::class)
class ENCrashDialogActivityTest {
    @After
    fun end() {
        org.koin.core.context.stopKoin()
    }

    private fun reportsEndedUnsent() = ShadowLog.getLogsForTag("ErrorReporter").count { it.msg == "crash report closed unsent" }

    @Test
    fun turningTheDialogKeepsTheReportOpenUntilClose() {
        val screen = Robolectric.buildActivity(ENCrashDialogActivity::class.java).setup()
        screen.recreate()
        assertEquals(0, reportsEndedUnsent())

        screen.get().findViewById<View>(R.id.close).performClick()
        screen.pause().stop().destroy()
        assertEquals(1, reportsEndedUnsent())
    }
}
