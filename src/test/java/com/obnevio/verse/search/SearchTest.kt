/*
 * Writes spaces, pages and search-history files for user 7 and starts the test servers over them.
 * Each test then opens MainActivity and taps the Search tab, whose screen sits in a dialog, so
 * text is looked for in the views of every showing dialog. The tests clear the history until the
 * servers' file empties, find "Trip plan" and wait for the editor to load it, and search for words
 * no page holds until the Compose empty notice appears. The last test stops the servers before
 * clearing. Teardown closes the home screen, the servers unless a test stopped them, and Koin.
 */
package com.obnevio.verse.search

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.replaceText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import androidx.compose.ui.test.onAllNodesWithText
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.HomeFragment
import com.obnevio.servers.Search
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor
import com.obnevio.verse.SignedIn
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import org.hamcrest.Matchers.allOf
import org.junit.After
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
import java.io.File
import java.time.Duration

/** The home screen's Search tab: its record page lists the user's search history, which the servers keep, and clears it. */
@RunWith(AndroidHost::class)
class SearchTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var home: ActivityController<MainActivity>? = null
    private var serversUp = true

    /** Reader's space holds the page "Trip plan"; Reader searched for "kotlin", then "coroutines". */
    @Before
    fun signInWithAPageAndAHistory() {
        // One default space, s1, owned by user 7.
        File(folder.root, "spaces.json").writeText("""{"spaces":{"s1":{"guid":"s1","name":"Home","type":1,"owner":7,
            "isDefault":true,"members":{"7":"role-owner"}}}}""")
        // Page p1, "Trip plan", sits in s1's tree with link l1 pointing to it; the search for
        // "trip" finds it.
        File(folder.root, "pages.json").writeText("""{"trees":{"s1":{"pages":{"p1":{"guid":"p1","title":"Trip plan","owner":7,
            "enabled":true,"auditStatus":1}},"links":[{"guid":"l1","noteGuid":"p1","edge":1,"enabled":true}]}}}""")
        // History is kept per user id with the newest search first: "coroutines" was searched
        // last, so it comes before "kotlin".
        File(folder.root, "search.json").writeText("""{"history":{"7":["coroutines","kotlin"]}}""")
        servers = SignedIn.start(folder.root, 7L to "Reader")
    }

    @After
    fun endProcess() {
        // home stays null if a test failed before building it, hence the safe calls.
        home?.pause()?.stop()?.destroy()
        // A test that already stopped the servers sets serversUp to false, so they are not stopped
        // twice.
        if (serversUp) servers.stop()
        org.koin.core.context.stopKoin()
    }

    /** Waits with the clock moving a frame at a time, so that the screens lay out and draw as they change. */
    private fun waitFor(what: () -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); what() }

    /**
     * A missing entry for user 7 reads as an empty list, the same as a cleared history.
     */
    private fun history(): List<String> = Servers.GSON.fromJson(File(folder.root, "search.json").readText(), Search.State::class.java)
        .history[7L].orEmpty()

    /** Whether a dialog shown shows [text] in its views. */
    private fun shownInDialog(text: String) = ShadowDialog.getShownDialogs().filter { it.isShowing }.any { dialog ->
        ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown }
    }

    /** Opens the home screen and taps Search in its bottom bar, as a user does, and waits for the history. */
    private fun openSearch() {
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The Search tab is tapped only once s1 is the current space.
        waitFor { VerseSpaceInfoHolder.getSpaceState().value?.guid == "s1" }
        onView(withId(R.id.maintab_3)).perform(click())
        // Also waiting for NetworkMonitor.isConnected means the next steps start while the app
        // sees a connection.
        waitFor { shownInDialog("kotlin") && shownInDialog("coroutines") && NetworkMonitor.isConnected }
    }

    /**
     * isDisplayed picks the visible clear button if more than one view has that id; the search
     * runs in the dialog's root.
     */
    private fun tapClear() = onView(allOf(withId(R.id.tv_clear), isDisplayed())).inRoot(isDialog()).perform(click())

    @Test
    fun theRecordPageListsTheSearchHistoryAndClearingEmptiesIt() {
        openSearch()

        tapClear()

        // Both the servers' file and the screen must lose the history.
        waitFor { history().isEmpty() && !shownInDialog("kotlin") }
    }

    /** The user enters [words] in the search field, as a keyboard does, which searches once the typing stops. */
    private fun enter(words: String) = onView(withId(R.id.et_search)).inRoot(isDialog()).perform(replaceText(words))

    @Test
    fun wordsEnteredFindThePagesHoldingThemAndAResultOpensInTheEditor() {
        openSearch()

        enter("trip")
        waitFor { shownInDialog("Trip plan") }
        onView(allOf(withText("Trip plan"), isDisplayed())).inRoot(isDialog()).perform(click())

        // HomeFragment is tagged with its class name, and the editor is one of its child
        // fragments.
        val home = home!!.get().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!
        // The wait ends once the editor's view model holds note p1; a missing fragment or model
        // reads as null, so the wait goes on.
        waitFor { (home.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) as SuperNoteFragment?)
            ?.superNoteViewModel?.currentNoteItem()?.noteGuid == "p1" }
    }

    @Test
    fun wordsNoPageHoldsShowTheEmptyNotice() {
        openSearch()

        enter("Kyoto")

        // The empty notice is Compose text, so it is looked for in the Compose tree rather than
        // with Espresso.
        val notice = home!!.get().getString(R.string.verse_search_result_empty_notice)
        waitFor { compose.onAllNodesWithText(notice).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun whenTheServiceCannotBeReachedTheHistoryStaysShown() {
        openSearch()
        // The servers are stopped only after the history is shown, so only the clear request
        // fails.
        servers.stop()
        serversUp = false

        tapClear()
        // waitFor serves as a 3-second pause that keeps the looper moving, since nothing signals
        // that the failed clear has finished.
        val end = System.currentTimeMillis() + 3_000
        waitFor { System.currentTimeMillis() > end }

        // The history stays on screen when clearing cannot reach the servers.
        assertTrue(shownInDialog("kotlin") && shownInDialog("coroutines"))
    }
}
