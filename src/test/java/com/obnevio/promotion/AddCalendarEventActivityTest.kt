package com.obnevio.promotion

import android.os.Looper
import com.evernote.config.AppPreferenceStore
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The calendar offer closes when the home top bar's settings carry no dialog for it. */
@RunWith(AndroidHost::class)
class AddCalendarEventActivityTest {
    @After
    fun end() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun aTopBarWithoutADialogClosesTheScreen() {
        // A top bar that only sets its icon link, saved as a fetched settings file is.
        val folder = File(AppGlobals.accountManager.storage.basePath + "config_file/").apply { mkdirs() }
        File(folder, "homepage_topbar.json").writeText("""{"homepage_topbar": "{\"url\": \"https://app.notes.example/offer\"}"}""")
        AppPreferenceStore.getInstance().load()
        val deadline = System.currentTimeMillis() + 10_000
        while (AppPreferenceStore.getInstance().getString("homepage_topbar", "").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }

        val screen = Robolectric.buildActivity(AddCalendarEventActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().isFinishing)
    }
}
