/*
 * Writes a spaces file with Reader's default space Home and the shared space Travel, whose invite
 * code c2 is open. It then starts the test servers over that folder with users 7 (Reader) and 8
 * (Bob), and Bob calls the invite path over HTTP before any screen exists. The test checks the
 * servers' saved state for a tip for user 7 and opens MainActivity. It then opens the notices
 * sheet, taps the joined notice, and waits for the saved notice to turn READ and the tip to go.
 * After each test, the home screen, the servers and Koin are shut down in that order.
 */
package com.obnevio.verse.message

import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.servers.VerseMeta
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The home screen's notices: Bob joining Reader's space by its invite link is told to Reader, who reads it. */
@RunWith(AndroidHost::class)
class NoticesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var home: ActivityController<MainActivity>? = null

    /** Reader's shared space Travel has its invite link open; Bob opens it. */
    @Before
    fun bobJoinsReadersSpace() {
        // s2 has inviteOpen and the inviteCode c2 that the request below uses; both spaces list
        // only user 7, so Bob is not yet a member.
        File(folder.root, "spaces.json").writeText("""{"spaces":{"s1":{"guid":"s1","name":"Home","type":1,"isDefault":true,
            "owner":7,"members":{"7":"role-owner"}},"s2":{"guid":"s2","name":"Travel","type":0,"owner":7,"inviteOpen":true,
            "inviteCode":"c2","members":{"7":"role-owner"}}}}""")
        // SignedIn.start pairs user ids with names: 7 is Reader and 8 is Bob.
        servers = SignedIn.start(folder.root, 7L to "Reader", 8L to "Bob")
        // The URL is SERVICE_HOST followed by INVITE_PATH, the code c2 and role-view. Bob's token
        // goes in the auth header, and the call must answer 200.
        OkHttpClient().newCall(Request.Builder().url("https://${Servers.SERVICE_HOST}${VerseMeta.INVITE_PATH}c2/role-view")
            .header("auth", SignedIn.token(8)).build()).execute().use { assertEquals(200, it.code) }
    }

    @After
    fun endProcess() {
        // home stays null if the test failed before building it, hence the safe calls.
        home?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    /**
     * Strings come from the app context, so placeholders such as Bob and Travel are filled the way
     * the app fills them.
     */
    private fun text(id: Int, vararg args: Any) = AppGlobals.appContext.getString(id, *args)

    /**
     * Fetching the nodes of onAllNodes returns an empty list rather than failing when none match,
     * so this can be polled.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Waits with the clock moving a frame at a time, so that the animating home screen lays out and draws as it changes. */
    private fun waitFor(what: () -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); what() }

    /**
     * The file is read anew on each call, so it reflects the servers' latest write.
     */
    private fun kept() = Servers.GSON.fromJson(File(folder.root, "spaces.json").readText(), VerseMeta.State::class.java)

    @Test
    fun readerSeesThatBobJoinedAndReadsIt() {
        // The tip for user 7 already exists before the home screen opens, so Bob's join alone made
        // it.
        assertEquals(true, 7L in kept().tips)
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The notices button is only looked for once a space state has loaded.
        waitFor { VerseSpaceInfoHolder.getSpaceState().value != null }

        // The notices button is matched by its content description, which is the sheet's title
        // string.
        val notices = hasContentDescription(text(R.string.message_list_bottom_sheet_title))
        waitFor { compose.onAllNodes(notices).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(notices).performClick()
        // The expected line is built from the same format string, filled with Bob and Travel.
        val joined = text(R.string.message_item_space_member_add_content, "Bob", "Travel")
        waitFor { shown(joined) }
        compose.onNodeWithText(joined).performClick()

        // single fails unless user 7 has exactly one notice; the wait ends once that notice is
        // READ.
        waitFor { kept().notices.single { it.user == 7L }.status == VerseMeta.READ }
        // Reading the notice also removes Reader's tip from the saved state.
        assertEquals(false, 7L in kept().tips)
    }
}
