package com.obnevio.verse.space

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.obnevio.login.AppGlobals
import com.obnevio.membership.paywall.VersePaywallDialogActivity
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
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The home screen's spaces: the list of the user's spaces, switching to another, creating one (its type, then its name). */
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

    private fun waitFor(what: () -> Boolean) = compose.waitUntil(20_000) { what() }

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
    fun theListHoldsTheUsersSpacesAndATapSwitchesToOne() {
        signIn("s2" to "Travel")
        openTheSpaceList()
        waitFor { shown("Travel") }

        compose.onNodeWithText("Travel").performClick()

        waitFor { currentSpace()?.guid == "s2" }
    }

    @Test
    fun aSharedSpaceIsCreatedByItsTypeThenItsNameAndOpened() {
        signIn()
        openTheSpaceList()

        create(R.string.space_create_bottom_sheet_team, "Books")

        waitFor { currentSpace()?.name == "Books" }
        val books = kept().spaces.values.single { it.name == "Books" }
        assertEquals(listOf(VerseMeta.SHARED, 7L), listOf(books.type, books.owner))
        assertEquals(2, kept().spaces.size)
    }

    @Test
    fun aBasicMemberWithThreeSharedSpacesIsOfferedTheUpgradeInstead() {
        signIn("s2" to "Travel", "s3" to "Work", "s4" to "Family")
        openTheSpaceList()

        create(R.string.space_create_bottom_sheet_team, "Books")

        waitFor { shadowOf(home!!.get()).nextStartedActivity?.component?.className == VersePaywallDialogActivity::class.java.name }
        assertEquals(4, kept().spaces.size)
    }
}
