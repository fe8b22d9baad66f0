package com.obnevio.verse.tag

import android.os.Looper
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.clearText
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.RootMatchers.isPlatformPopup
import androidx.test.espresso.matcher.ViewMatchers.hasSibling
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.servers.Tags
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The tag tree of the home screen's tag tab: the space's tags as the servers keep them, renamed and deleted there. */
@RunWith(AndroidHost::class)
class TagTreeTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var home: ActivityController<MainActivity>? = null

    /** Reader's space has the tags 旅行 (with 日本 below it) and Work. */
    @Before
    fun signInWithTags() {
        File(folder.root, "spaces.json").writeText("""{"spaces":{"s1":{"guid":"s1","name":"Home","type":1,"isDefault":true,
            "owner":7,"members":{"7":"role-owner"}}}}""")
        File(folder.root, "tags.json").writeText("""{"lastId":3,"tags":{"1":{"id":1,"space":"s1","name":"旅行","items":["p1"]},
            "2":{"id":2,"space":"s1","name":"日本","parent":1,"items":["p1"]},"3":{"id":3,"space":"s1","name":"Work","items":[]}}}""")
        servers = SignedIn.start(folder.root, 7L to "Reader")
    }

    @After
    fun endProcess() {
        home?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    private fun tags() = Servers.GSON.fromJson(File(folder.root, "tags.json").readText(), Tags.State::class.java).tags

    private fun shownTag(name: String) = ShadowDialog.getLatestDialog()?.window?.decorView?.let { root ->
        val found = ArrayList<android.view.View>()
        root.findViewsWithText(found, name, android.view.View.FIND_VIEWS_WITH_TEXT)
        found.isNotEmpty()
    } == true

    /** Opens the home screen and its tag tab, as a user does, and waits for the space's tags. */
    private fun openTags() {
        // The home screen animates while it loads: its frames come as the clock moves, not all at once.
        ShadowChoreographer.setPaused(true)
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { VerseSpaceInfoHolder.getSpaceState().value?.guid == "s1" }
        onView(withId(R.id.maintab_2)).perform(click())
        waitFor { shownTag("旅行") && shownTag("Work") }
    }

    /** The operations of the tag [name]'s row, as its more button shows them. */
    private fun operate(name: String, operation: Int) {
        onView(allOf(withId(R.id.tag_item_more), hasSibling(withText(name)))).inRoot(isDialog()).perform(click())
        onView(withId(operation)).inRoot(isPlatformPopup()).perform(click())
    }

    @Test
    fun aTagRenamedInTheTreeIsRenamedAtTheServers() {
        openTags()

        operate("Work", R.id.btn_rename)
        onView(withText("Work")).inRoot(isDialog()).perform(clearText(), typeText("Jobs"))
        onView(withText(R.string.tag_dialog_ok)).inRoot(isDialog()).perform(click())

        waitFor { tags()[3]?.name == "Jobs" }
        assertEquals("Jobs", tags()[3]?.name)
    }

    @Test
    fun aTagDeletedInTheTreeGoesWithTheTagsBelowIt() {
        openTags()

        operate("旅行", R.id.btn_delete_node)
        onView(withText(R.string.tag_dialog_ok)).inRoot(isDialog()).perform(click())

        waitFor { tags().keys == setOf(3) }
        assertEquals(setOf(3), tags().keys)
    }

    @Test
    fun aNameASiblingHasIsRefusedAndTheTagKeepsItsOwn() {
        openTags()

        operate("Work", R.id.btn_rename)
        onView(withText("Work")).inRoot(isDialog()).perform(clearText(), typeText("旅行"))
        onView(withText(R.string.tag_dialog_ok)).inRoot(isDialog()).perform(click())

        waitFor { toast() != null }
        assertEquals(AppGlobals.appContext.getString(R.string.tag_name_fail_tips), toast())
        assertEquals("Work", tags()[3]?.name)
    }
}
