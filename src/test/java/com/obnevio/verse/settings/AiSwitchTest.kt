/*
 * Checks the AI switch on the account page against local servers. The setup starts them with user
 * 7, asks the config manager to fetch the application config again, and waits up to 20 s for the
 * AI to be enabled. The test then builds the account page, toggles its single switch twice, and
 * waits each time for the account services file to hold the new value. Afterwards the page, if one
 * was built, is torn down, then the servers and Koin are stopped.
 */
package com.obnevio.verse.settings

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import app.config.ConfigManager
import com.obnevio.servers.AccountServices
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.SignedIn
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.settings.view.activity.AccountActivity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The account page's AI personalisation switch, shown where the remote config turns the AI on, kept at the servers. */
@RunWith(AndroidHost::class)
class AiSwitchTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var screen: ActivityController<AccountActivity>? = null

    @Before
    fun signIn() {
        servers = SignedIn.start(folder.root, 7L to "Reader")
        // The app fetches its remote config as it starts; here the servers start after the app, so it fetches again.
        ConfigManager.getInstance().requestConfig("application")
        compose.waitUntil(20_000) { AiEntryHelper.isAiEnabled() }
    }

    @After
    fun endProcess() {
        screen?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    /**
     * Reads the file in the folder root, where these servers were started; a missing file decodes
     * from {}, and the value for user 7 is null until the switch is first set.
     */
    private fun switchedOn() = Servers.GSON.fromJson(File(folder.root, "account-services.json").takeIf { it.exists() }?.readText() ?: "{}",
        AccountServices.State::class.java).aiSwitch[7L]

    @Test
    fun theSwitchTurnedOnThenOffIsKeptAtTheServers() {
        screen = Robolectric.buildActivity(AccountActivity::class.java).setup()
        compose.waitUntil(20_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }

        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(20_000) { switchedOn() == "true" }
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(20_000) { switchedOn() == "false" }
    }
}
