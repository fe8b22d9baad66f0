/*
 * Drives MainActivity against Servers run from a temporary folder. Each test signs in user 7 with
 * token-7, opens the home screen and changes pages through the tree's Compose buttons, the bottom
 * bar or data-layer commands sent as another device would. It then checks both what the tree shows
 * and what the servers keep. waitFor idles the main looper in 100 ms steps with short real sleeps,
 * so background network work and clock-based delays both move on. Servers may be stopped mid-test
 * to make calls fail, then restarted from the same folder, which still holds their pages.
 */
package com.obnevio.verse.main

import android.app.AlertDialog
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.assertion.ViewAssertions.matches
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.servers.VerseMeta
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The home screen's page tree, which the data layer page keeps at the servers, after a sign-in. */
@RunWith(AndroidHost::class)
class HomePagesTest {
    /**
     * The rule launches no activity. openHome builds MainActivity, and the rule finds that
     * activity's Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Holds the servers' files, so Servers.start on the same root after a stop sees the earlier
     * pages.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    /**
     * Nullable so endProcess skips teardown when no screen is open or a test has already destroyed
     * and cleared it.
     */
    private var screen: ActivityController<MainActivity>? = null

    @Before
    fun signIn() {
        // The space a home screen chose is kept for the process: each test's home screen chooses its own.
        VerseSpaceInfoHolder.setSpace(null)
        servers = Servers.start(folder.root)
        // Maps the account's token to user 7, so the servers accept both the app's calls and those
        // from elsewhere().
        servers.tokens.use { it.users["token-7"] = 7 }
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token-7")
        // The account's service URL and host both point at Servers.SERVICE_HOST.
        account.user.setBootstrapServiceUrl("https://${Servers.SERVICE_HOST}")
        account.user.setBootstrapServiceHost(Servers.SERVICE_HOST)
        accounts.addAndActivate(account)
        val connectivity = shadowOf(AppGlobals.appContext.getSystemService(ConnectivityManager::class.java))
        // Only callbacks registered by now are told a network is available; ones registered later
        // get no such call.
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    @After
    fun endProcess() {
        // The chain does nothing when screen is null.
        screen?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    private fun text(id: Int) = AppGlobals.appContext.getString(id)

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * An empty substring matches every node that has text. The unmerged tree gives each text on
     * its own; the list only fills failure messages.
     */
    private fun texts() = compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { node -> node.config[androidx.compose.ui.semantics.SemanticsProperties.Text].map { it.text } }

    /** Waits in steps of the clock, as the screen's frames and its taps' debounce need. */
    private fun waitFor(what: () -> Boolean) {
        // A 20-second wall-clock deadline; on timeout the message lists what is shown and the
        // latest toast.
        val until = System.currentTimeMillis() + 20_000
        while (!what()) {
            check(System.currentTimeMillis() < until) { "waited in vain; shown: ${texts()}, toast: ${toast()}" }
            // Each round moves the looper's clock 100 ms, so delayed handlers and the tree's tap
            // debounce come due. The sleep lets background threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Null when there is no toast or its view has no tv_toast.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    /** Opens the home screen and waits for its space's tree; gives the space's guid. */
    private fun openHome(): String {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The home screen is ready once a space is chosen and the tree's own-pages heading shows.
        waitFor { VerseSpaceInfoHolder.getSpaceState().value != null && shown(text(R.string.directory_tree_page_me)) }
        // The tree's buttons take a tap only half a second after the last, counted from the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The wait above required a non-null space, so the non-null assertion holds here.
        return VerseSpaceInfoHolder.getSpaceState().value!!.guid
    }

    /** The buttons on the tree's row of [title] (expand, more, add), in the order they show. */
    private fun buttonsOf(title: String): SemanticsNodeInteractionCollection =
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(title)), useUnmergedTree = true)

    /** Opens the menu of [title]'s row and taps [item] in it (a favourite's row above it shows no menu button). */
    private fun menu(title: String, item: Int) {
        // Counts from the end to reach the last matching row's more button. For a row with expand,
        // more and add, index size-2 is more, even when a favourite row above adds its own buttons
        // earlier in the list.
        buttonsOf(title).let { it[it.fetchSemanticsNodes().size - 2] }.performClick()
        waitFor { shown(text(item)) }
        compose.onNodeWithText(text(item)).performClick()
    }

    /** The editor's page, once the editor shows one. */
    private fun editorPage(): String? =
        (screen!!.get().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment)
            .childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name)
            ?.let { (it as SuperNoteFragment).superNoteViewModel.currentNoteItem()?.noteGuid }

    private fun answerDialog(button: Int) {
        // Only a showing android.app.AlertDialog ends the wait; the button is then clicked by id
        // inside the dialog's window.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        onView(withId(button)).inRoot(isDialog()).perform(click())
    }

    /** A command to the data layer's service as another device of the user sends it. */
    private fun elsewhere(command: String, param: String) = OkHttpClient().newCall(Request.Builder()
        .url("https://${Servers.SERVICE_HOST}/verse/datalayer/$command").header("auth", "token-7")
        .post("""{"param":$param}""".toRequestBody("application/json".toMediaType())).build()).execute().close()

    @Test
    fun aNewUserStartsInTheirOwnSpaceWhoseTreeListsItsPages() {
        val space = openHome()
        assertTrue(VerseSpaceInfoHolder.getSpaceState().value!!.isDefault)

        // Pages added straight at the servers after the screen opened must reach the tree with no
        // tap.
        servers.pages.add(space, 7, "Travel")
        servers.pages.add(space, 7, "Recipes")

        waitFor { shown("Travel") && shown("Recipes") }
    }

    @Test
    fun theBottomBarsAddMakesAPageThatShowsInTheTreeAndOpensInTheEditor() {
        val space = openHome()

        onView(withId(R.id.maintab_add)).perform(click())

        // OK as soon as the dialog shows, whether or not the tree shows the page yet.
        answerDialog(android.R.id.button1)
        // single() fails unless the add made exactly one page in the space.
        val page = servers.pages.pages(space).single()
        assertEquals(7L, page.owner)
        waitFor { editorPage() == page.guid }
        waitFor { shown(text(R.string.note_no_title)) }
    }

    @Test
    fun aPageMadeUnderAnotherShowsBelowIt() {
        val space = openHome()
        val travel = servers.pages.add(space, 7, "Travel")
        waitFor { shown("Travel") }

        // Index 2 of expand, more and add is the add button.
        buttonsOf("Travel")[2].performClick()

        waitFor { servers.pages.pages(space).any { it.parent == travel } }
        // The dialog takes the page for one made in a folder of the tree, not in the trash.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        onView(withText(R.string.create_note_in_default_notebook_msg)).inRoot(isDialog()).check(matches(isDisplayed()))
        // Answers the dialog with its second button.
        answerDialog(android.R.id.button2)
        // The tree is read again on the change, and Travel now opens to the page under it.
        waitFor { screen!!.get().directoryTreeViewModel.getTreeItems().any { it is NoteTreeNode && it.note.title == "Travel" && it.hasVisibleChild && !it.expanded } }
        buttonsOf("Travel")[0].performClick()
        waitFor { shown(text(R.string.note_no_title)) }
    }

    @Test
    fun pagesDeletedFromTheMenuOrOnAnotherDeviceLeaveTheTree() {
        val space = openHome()
        val old = servers.pages.add(space, 7, "Old notes")
        val gone = servers.pages.add(space, 7, "Drafts")
        waitFor { shown("Old notes") && shown("Drafts") }

        menu("Old notes", R.string.directory_tree_delete_page)
        waitFor { !shown("Old notes") }
        // Deleting from the menu keeps the page at the servers but marks it disabled.
        assertFalse(servers.pages.page(space, old)!!.enabled)

        // A delete from another device must also drop the row, with no tap here.
        elsewhere("deleteNote", """{"spaceGuid":"$space","guid":"$gone"}""")
        waitFor { !shown("Drafts") }
    }

    @Test
    fun aPageOpenInTheEditorThatIsDeletedOnAnotherDeviceIsSaidToBeGone() {
        val space = openHome()
        val travel = servers.pages.add(space, 7, "Travel")
        waitFor { shown("Travel") }
        compose.onNodeWithText("Travel").performClick()
        waitFor { editorPage() == travel }

        // Disabling the open page elsewhere must switch the editor to its page-deleted text.
        elsewhere("disableNote", """{"spaceGuid":"$space","guid":"$travel"}""")

        waitFor { shown(text(R.string.note_deleted_content)) }
    }

    @Test
    fun aNewPageTheServiceCannotMakeIsReported() {
        val space = openHome()
        servers.pages.add(space, 7, "Travel")
        waitFor { shown("Travel") }
        // With the servers down, the add below must fail and show the failure toast.
        servers.stop()

        buttonsOf("Travel")[2].performClick()

        waitFor { toast() == text(R.string.directory_tree_add_note_fail) }
        servers = Servers.start(folder.root)
        // After the restart, Travel is still the only page, so the failed add left nothing behind.
        assertEquals(1, servers.pages.pages(space).size)
    }

    @Test
    fun aPageMadeHereIsThereAfterARestart() {
        val space = openHome()
        onView(withId(R.id.maintab_add)).perform(click())
        waitFor { servers.pages.pages(space).size == 1 }
        // The screen is destroyed and the servers stopped, so the page must come back from the
        // servers' folder alone.
        screen!!.pause().stop().destroy()
        screen = null
        servers.stop()

        servers = Servers.start(folder.root)
        openHome()
        waitFor { shown(text(R.string.note_no_title)) }
    }

    @Test
    fun aPageFavouritedFromItsMenuShowsUnderFavouritesUntilUnfavourited() {
        val space = openHome()
        servers.pages.add(space, 7, "Travel")
        waitFor { shown("Travel") }

        menu("Travel", R.string.directory_tree_collect_page)

        waitFor { toast() == text(R.string.directory_tree_collect_page_success) }
        // Two Travel nodes show: one under favourites and one in the tree.
        waitFor { shown(text(R.string.directory_tree_page_favorite)) && compose.onAllNodes(hasText("Travel")).fetchSemanticsNodes().size == 2 }
        // The home screen opened again reads its favourites.
        screen!!.pause().stop().destroy()
        openHome()
        waitFor { shown(text(R.string.directory_tree_page_favorite)) && compose.onAllNodes(hasText("Travel")).fetchSemanticsNodes().size == 2 }
        menu("Travel", R.string.directory_tree_cancel_collect_page)
        // Unfavouriting hides the favourites heading and leaves a single Travel row.
        waitFor { !shown(text(R.string.directory_tree_page_favorite)) && compose.onAllNodes(hasText("Travel")).fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun aFavouriteTheServiceCannotKeepIsReported() {
        val space = openHome()
        servers.pages.add(space, 7, "Travel")
        waitFor { shown("Travel") }
        servers.stop()

        menu("Travel", R.string.directory_tree_collect_page)

        waitFor { toast() == text(R.string.directory_tree_collect_page_fail) }
        // Servers are started again before the test ends, as endProcess stops them.
        servers = Servers.start(folder.root)
    }

    @Test
    fun aPageUnderADeletedOneOpenedFromFavouritesBringsItBackFromTheEditorsBanner() {
        val space = openHome()
        val travel = servers.pages.add(space, 7, "Travel")
        // Day 1 sits under Travel. Favouriting it elsewhere keeps it reachable after its parent is
        // disabled.
        val day = servers.pages.add(space, 7, "Day 1", travel)
        elsewhere("favoriteNote", """{"spaceGuid":"$space","noteGuid":"$day"}""")
        waitFor { shown("Travel") && shown("Day 1") }
        elsewhere("disableNote", """{"spaceGuid":"$space","guid":"$travel"}""")
        waitFor { !shown("Travel") }

        compose.onNodeWithText("Day 1").performClick()
        waitFor { editorPage() == day }
        val recovery = screen!!.get().findViewById<TextView>(R.id.recovery)
        // The editor's recovery banner must show for a page whose parent is disabled.
        waitFor { recovery.isShown }
        recovery.performClick()

        // Tapping the banner re-enables Travel at the servers and hides the banner; Travel then
        // returns to the tree.
        waitFor { servers.pages.page(space, travel)!!.enabled && !recovery.isShown }
        waitFor { shown("Travel") }
    }

    /** Shares [guid] of another user's space with the signed-in user, as its owner does from the members screen. */
    private fun sharedWithMe(space: String, guid: String) =
        servers.meta.state.use { it.sharedPages.getOrPut(7L) { ArrayList() }.add(VerseMeta.SharedPage(space, guid)) }

    /** Opens the tree's list of the pages shared with the user: taps the button right of its title. */
    private fun openSharedToMe() = compose.onNodeWithText(text(R.string.directory_tree_page_share_to_me))
        .performTouchInput { click(Offset(width + 18.dp.toPx(), height / 2f)) }

    @Test
    fun aPageUnderOneSharedWithTheUserOpensFromSharedToMe() {
        // Pages of user 8 in space-8, which the signed-in user 7 reaches only through sharing.
        val plans = servers.pages.add("space-8", 8, "Plans")
        val week = servers.pages.add("space-8", 8, "Week 1", plans)
        sharedWithMe("space-8", plans)
        openHome()

        openSharedToMe()
        waitFor { shown("Plans") }
        // Index 0 expands Plans to show its child.
        buttonsOf("Plans")[0].performClick()
        waitFor { shown("Week 1") }
        compose.onNodeWithText("Week 1").performClick()

        waitFor { editorPage() == week }
    }

    @Test
    fun aPageNoLongerSharedIsSaidToBeGoneWhenOpened() {
        sharedWithMe("space-8", servers.pages.add("space-8", 8, "Plans"))
        openHome()
        openSharedToMe()
        waitFor { shown("Plans") }
        // Sharing is withdrawn after the list shows Plans, so the tap below opens a page no longer
        // shared.
        servers.meta.state.use { it.sharedPages.clear() }

        compose.onNodeWithText("Plans").performClick()

        waitFor { shown(text(R.string.shared_note_deleted_content)) && !shown("Plans") }
        // The editor must show no page after such a tap.
        assertEquals(null, editorPage())
    }
}
