package com.obnevio.verse.search

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.obnevio.servers.Search
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.HomeFragment
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import org.hamcrest.Matchers.allOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The search of the home screen: typed words find the pages of the space whose title or text holds them, opening a
 * result opens the page and keeps the words in the user's search history, which the record page lists and its clear
 * action empties. The pages, their text and the history are the servers'.
 */
@RunWith(AndroidHost::class)
class SearchHistoryTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var home: ActivityController<MainActivity>? = null

    /** Reader's space holds the page "Trip plan" about Kyoto; Reader searched for "kotlin", then "coroutines". */
    @Before
    fun signInWithAPageAndAHistory() {
        File(folder.root, "spaces.json").writeText("""{"spaces":{"s1":{"guid":"s1","name":"Home","type":1,"owner":7,
            "isDefault":true,"members":{"7":"role-owner"}}}}""")
        File(folder.root, "pages.json").writeText("""{"trees":{"s1":{"pages":{"p1":{"guid":"p1","title":"Trip plan","owner":7,
            "enabled":true,"auditStatus":1}},"links":[{"guid":"l1","noteGuid":"p1","edge":1,"enabled":true}]}}}""")
        File(folder.root, "documents.json").writeText("""{"notes":{"s1/p1":{"title":"Trip plan","text":"Three days in Kyoto"}}}""")
        File(folder.root, "search.json").writeText("""{"history":{"7":["coroutines","kotlin"]}}""")
        servers = SignedIn.start(folder.root, 7L to "Reader")
    }

    @After
    fun endProcess() {
        // The user leaves the screen: the dialog and its activity go, as Android ends them.
        home?.pause()?.stop()?.destroy()
        runCatching { servers.stop() }
        org.koin.core.context.stopKoin()
    }

    /** Lets the calls (on IO threads) come back to the main thread until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun history(): List<String> = Servers.GSON.fromJson(File(folder.root, "search.json").readText(), Search.State::class.java)
        .history[7L].orEmpty()

    private fun records(): RecyclerView? = ShadowDialog.getLatestDialog()?.findViewById(R.id.rv_record)

    /** The rows as the user scrolls through them (each row is as tall as the list). */
    private fun rows(list: RecyclerView): List<View> = (0 until (list.adapter?.itemCount ?: 0)).map {
        list.scrollToPosition(it)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.layoutManager!!.findViewByPosition(it)!!
    }

    private fun shownQueries(list: RecyclerView): List<String> =
        rows(list).filter { it.findViewById<View?>(R.id.tv_clear) == null }
            .map { it.findViewById<TextView>(R.id.tv_record_title).text.toString() }

    /** Opens the home screen of Reader's space and its search tab, as a user does, and waits for the records. */
    private fun openSearch(): RecyclerView {
        // The home screen animates while it loads: its frames come as the clock moves, not all at once.
        ShadowChoreographer.setPaused(true)
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { VerseSpaceInfoHolder.getSpaceState().value?.guid == "s1" }
        onView(withId(R.id.maintab_3)).perform(click())
        waitFor { (records()?.adapter?.itemCount ?: 0) > 0 }
        return records()!!
    }

    private fun tapClear() = onView(allOf(withId(R.id.tv_clear), isDisplayed())).inRoot(isDialog()).perform(click())

    @Test
    fun theTypedWordsFindThePageAndOpeningItKeepsThemInTheHistory() {
        openSearch()
        onView(withId(R.id.et_search)).inRoot(isDialog()).perform(typeText("Kyoto"))
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_result_title) != null }

        onView(allOf(withId(R.id.tv_result_title), withText("Trip plan"))).inRoot(isDialog()).perform(click())
        waitFor { history().firstOrNull() == "Kyoto" }

        assertEquals(listOf("Kyoto", "coroutines", "kotlin"), history())
        val homeFragment = home!!.get().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        waitFor { homeFragment.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) != null }
    }

    @Test
    fun theRecordPageListsTheSearchHistoryAndClearingEmptiesIt() {
        val list = openSearch()
        assertEquals(listOf("coroutines", "kotlin"), shownQueries(list))
        assertEquals(View.VISIBLE, list.visibility)

        tapClear()
        waitFor { history().isEmpty() && list.adapter?.itemCount == 0 }

        assertEquals(emptyList<String>(), history())
        assertEquals(0, list.adapter?.itemCount)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun whenTheServiceCannotBeReachedTheHistoryStaysShown() {
        val list = openSearch()
        servers.stop()

        tapClear()
        val end = System.currentTimeMillis() + 3_000
        waitFor { System.currentTimeMillis() > end }

        assertEquals(listOf("coroutines", "kotlin"), shownQueries(list))
        assertEquals(View.VISIBLE, list.visibility)
    }
}
