package com.obnevio.verse.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.widget.TextView
import app.login.BootstrapManager
import com.evernote.client.BootstrapHelper
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.QueuedWorkScheduler
import com.obnevio.verse.R
import com.obnevio.servers.Servers
import com.obnevio.verse.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The dev/test link verse://openWithBoots7rap?serviceUrl=<base64>: it restarts the app and, on the sign-in page, switches the server. */
@RunWith(AndroidHost::class)
@Config(shadows = [QueuedWorkScheduler::class])
class ServerDeepLinkTest {
    @get:Rule
    val state = TemporaryFolder()
    private lateinit var servers: Servers

    @Before
    fun startServers() {
        QueuedWorkScheduler.reset()
        servers = Servers.start(state.root)
    }

    @After
    fun endProcess() {
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    private val server = "https://" + Servers.SERVICE_HOST

    /** Opens verse://openWithBoots7rap with the server as the link carries it; the broker finishes in onCreate, so Android never shows it. */
    private fun openLink() {
        val link = Uri.parse("verse://openWithBoots7rap?serviceUrl=" + Base64.encodeToString(server.toByteArray(), Base64.NO_WRAP))
        val broker = Robolectric.buildActivity(URIBrokerActivity::class.java, Intent(Intent.ACTION_VIEW, link)).create()
        assertTrue(broker.get().isFinishing)
        broker.destroy()
    }

    @Test
    fun theServerLinkRestartsTheAppAndTheSignInPageThenUsesTheLinkedServer() {
        openLink()
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        // Nobody is signed in, so the restarted app shows the sign-in page; the link is applied there.
        Robolectric.buildActivity(LandingActivityV7::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        QueuedWorkScheduler.finishWork()

        assertEquals(server, BootstrapHelper.loadBootstrapServers().serviceUrl)
        // the service fetched the linked server's profile: its service host is where the account will be served
        assertEquals(Servers.SERVICE_HOST, BootstrapManager.getInstance().serviceHost)
    }

    @Test
    fun whenTheSignInPageIsNotUpTheServerStaysAndTheUserIsAskedToOpenIt() {
        openLink()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertNull(BootstrapHelper.loadBootstrapServers().serviceUrl)
        assertEquals("你在登录界面吗？", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString())
    }
}
