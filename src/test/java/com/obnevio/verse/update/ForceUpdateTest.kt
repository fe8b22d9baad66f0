/*
 * Each test writes a releases list into config.json in a temporary folder and starts SignedIn's
 * servers on that folder with 7L to "Reader". It then runs
 * ApkFileVerifier.startForceUpdateApkCheck and reports which activity the application starts. A
 * versionCode 2 entry opens ForceUpdateActivity, also when it is listed after a versionCode 0
 * entry, while a lone versionCode 0 entry opens nothing.
 */
package com.obnevio.verse.update

import android.os.Looper
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.SignedIn
import com.obnevio.verse.update.view.ForceUpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The forced-update check the data layer asks for: the update feed's newest release against the app's version. */
@RunWith(AndroidHost::class)
class ForceUpdateTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers

    @After
    fun endProcess() {
        ApkFileVerifier.finishUpdate()
        servers.stop()
        // Koin's global context is stopped so that the next test can start a fresh one.
        org.koin.core.context.stopKoin()
    }

    /** Runs the check, as the data layer's force-update event does, and gives the screen it opened (null: none). */
    private fun check(releases: String): String? {
        File(folder.root, "config.json").writeText("""{"releases":[$releases]}""")
        servers = SignedIn.start(folder.root, 7L to "Reader")
        val started = shadowOf(AppGlobals.application)
        ApkFileVerifier.startForceUpdateApkCheck()
        // The deadline is wall-clock time, while idleFor advances the looper's own clock, so up to
        // ten real seconds of 100 ms steps can pass.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The first activity start ends the wait; a release that opens nothing runs until the
            // deadline and gives null.
            started.nextStartedActivity?.let { return it.component?.className }
        }
        return null
    }

    @Test
    fun aNewerReleaseOpensTheUpdateScreen() {
        assertEquals(ForceUpdateActivity::class.java.name, check("""{"version":"2.0","versionCode":2,
            "url":"https://${Servers.SERVICE_HOST}/files/public/verse-2.apk","sha256":""}"""))
    }

    @Test
    fun aNewerReleaseAfterAnOlderOneOpensTheUpdateScreen() {
        assertEquals(ForceUpdateActivity::class.java.name, check(
            """{"version":"0.9","versionCode":0,"url":"https://${Servers.SERVICE_HOST}/files/public/verse-0.apk"},""" +
            """{"version":"2.0","versionCode":2,"url":"https://${Servers.SERVICE_HOST}/files/public/verse-2.apk","sha256":""}"""))
    }

    @Test
    fun anOlderReleaseOpensNothing() {
        assertEquals(null, check("""{"version":"0.9","versionCode":0,"url":"https://${Servers.SERVICE_HOST}/files/public/verse-0.apk"}"""))
    }
}
