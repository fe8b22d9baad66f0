package com.obnevio.verse.tag

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.clearText
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.RootMatchers.isPlatformPopup
import androidx.test.espresso.matcher.ViewMatchers.hasSibling
import androidx.test.espresso.matcher.ViewMatchers.isAssignableFrom
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withParentIndex
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withSubstring
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.servers.Tags
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The tag tree of the home screen's Tags tab: the tags put on the space's pages, as the servers keep them. */
@RunWith(AndroidHost::class)
class TagTreeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var home: ActivityController<MainActivity>? = null

    /** Reader's space has the page Trip plan, tagged 旅行 and 日本 (below 旅行), and the tag Work on no page. */
    @Before
    fun signInWithTags() {
        File(folder.root, "spaces.json").writeText("""{"spaces":{"s1":{"guid":"s1","name":"Home","type":1,"isDefault":true,
            "owner":7,"members":{"7":"role-owner"}}}}""")
        File(folder.root, "pages.json").writeText("""{"trees":{"s1":{"pages":{"p1":{"guid":"p1","title":"Trip plan","owner":7,
            "enabled":true,"auditStatus":1}},"links":[{"guid":"l1","noteGuid":"p1","edge":1,"enabled":true}]}}}""")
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

    /** Waits with the clock moving a frame at a time, so that the screens lay out and draw as they change. */
    private fun waitFor(what: () -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); what() }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(R.id.tv_toast)?.text?.toString()

    private fun tags() = Servers.GSON.fromJson(File(folder.root, "tags.json").readText(), Tags.State::class.java).tags

    /** Whether a dialog shown shows [text]. */
    private fun shownInDialog(text: String) = ShadowDialog.getShownDialogs().filter { it.isShowing }.any { dialog ->
        ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown }
    }

    /** Opens the home screen and taps Tags in its bottom bar, as a user does, and waits for the space's tags. */
    private fun openTags() {
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { VerseSpaceInfoHolder.getSpaceState().value?.guid == "s1" }
        onView(withId(R.id.maintab_2)).perform(click())
        waitFor { shownInDialog("旅行") && shownInDialog("Work") && NetworkMonitor.isConnected }
    }

    /** Taps [operation] in the menu of the tag [name]'s row (the row shows the tag's emoji, then its name). */
    private fun operate(name: String, operation: Int) {
        onView(allOf(withId(R.id.tag_item_more), hasSibling(withSubstring(name)))).inRoot(isDialog()).perform(click())
        onView(withId(operation)).inRoot(isPlatformPopup()).perform(click())
    }

    /** The rename dialog's name field (below its emoji field). */
    private fun nameField() = allOf(isAssignableFrom(EditText::class.java), withParentIndex(1))

    @Test
    fun aTagRenamedInTheTreeIsRenamedAtTheServers() {
        openTags()

        operate("Work", R.id.btn_rename)
        onView(nameField()).inRoot(isDialog()).perform(clearText(), typeText("Jobs"))
        onView(withText(R.string.tag_dialog_ok)).inRoot(isDialog()).perform(click())

        waitFor { tags()[3]?.name == "Jobs" }
    }

    @Test
    fun aTagDeletedInTheTreeGoesWithTheTagsBelowIt() {
        openTags()

        operate("旅行", R.id.btn_delete_node)
        onView(withText(R.string.tag_dialog_ok)).inRoot(isDialog()).perform(click())

        waitFor { tags().keys == setOf(3) }
    }

    @Test
    fun aNameASiblingHasIsRefusedAndTheTagKeepsItsOwn() {
        openTags()

        operate("Work", R.id.btn_rename)
        onView(nameField()).inRoot(isDialog()).perform(clearText(), typeText("旅行"))
        onView(withText(R.string.tag_dialog_ok)).inRoot(isDialog()).perform(click())

        waitFor { toast() != null }
        assertEquals(AppGlobals.appContext.getString(R.string.tag_name_fail_tips), toast())
        assertEquals("Work", tags()[3]?.name)
    }

    /** Tapping a tag lists the pages carrying it (the tag service's search); a page tapped opens in the editor. */
    @Test
    fun aTagTappedListsItsPagesAndAPageTappedOpens() {
        openTags()

        onView(allOf(withSubstring("旅行"), isDisplayed())).inRoot(isDialog()).perform(click())
        waitFor { shownInDialog("Trip plan") }
        onView(allOf(withText("Trip plan"), isDisplayed())).inRoot(isDialog()).perform(click())

        val home = home!!.get().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!
        waitFor { (home.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) as SuperNoteFragment?)
            ?.superNoteViewModel?.currentNoteItem()?.noteGuid == "p1" }
    }
}
