package com.obnevio.verse.space

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.servers.VerseMeta
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import verse.model.SpaceType
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** The home screen's spaces: creating one from the space list (its type, then its name). */
@RunWith(AndroidHost::class)
class SpaceListTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var home: ActivityController<MainActivity>? = null

    @After
    fun endProcess() {
        home?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    /** Reader has their default space Home and the shared spaces [shared] (guid to name). */
    private fun signIn(vararg shared: Pair<String, String>) {
        val spaces = listOf("s1" to "Home").plus(shared).joinToString(",") { (guid, name) ->
            """"$guid":{"guid":"$guid","name":"$name","type":${if (guid == "s1") 1 else 0},"isDefault":${guid == "s1"},
                "owner":7,"members":{"7":"role-owner"}}"""
        }
        File(folder.root, "spaces.json").writeText("""{"spaces":{$spaces}}""")
        servers = SignedIn.start(folder.root, 7L to "Reader")
    }

    private fun text(id: Int) = AppGlobals.appContext.getString(id)

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Waits with the clock moving a frame at a time, so that the animating home screen lays out and draws as it changes. */
    private fun waitFor(what: () -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); what() }

    private fun currentSpace() = VerseSpaceInfoHolder.getSpaceState().value

    private fun kept(): VerseMeta.State = Servers.GSON.fromJson(File(folder.root, "spaces.json").readText(), VerseMeta.State::class.java)

    /** Opens the home screen in Reader's default space, then its list of spaces, as a tap on the space's name does. */
    private fun openTheSpaceList() {
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { currentSpace()?.guid == "s1" && shown("Home") }
        compose.onNodeWithText("Home").performClick()
        waitFor { shown(text(R.string.space_create_bottom_create_space)) }
    }

    /** Creates a space of [type] (its title in the sheet) named [name], as the create sheets ask. */
    private fun create(type: Int, name: String) {
        compose.onNodeWithText(text(R.string.space_create_bottom_create_space)).performClick()
        waitFor { shown(text(type)) }
        compose.onNodeWithText(text(type)).performClick()
        compose.onNodeWithText(text(R.string.space_create_bottom_next_step)).performClick()
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // With no name the create button stays off.
        compose.onAllNodes(hasText(text(R.string.space_create_bottom_create_space))).onLast().performClick()
        compose.onNode(hasSetTextAction()).performTextInput(name)
        compose.onAllNodes(hasText(text(R.string.space_create_bottom_create_space))).onLast().performClick()
    }

    @Test
    fun aSharedSpaceIsCreatedByItsTypeThenItsNameAndOpened() {
        signIn()
        openTheSpaceList()

        create(R.string.space_create_bottom_sheet_team, "Books")

        waitFor { currentSpace()?.name == "Books" }
        val books = kept().spaces.values.single { it.name == "Books" }
        // The team option is the app's space type code 1.
        assertEquals(listOf(SpaceType.PrivateSpaceType.code, 7L), listOf(books.type, books.owner))
        assertEquals(2, kept().spaces.size)
    }
}
