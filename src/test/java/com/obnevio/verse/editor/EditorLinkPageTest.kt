/*
 * Links pages from the editor's modules panel. A search result picked in the dialog becomes a link
 * in the page and a child of the page in the tree. The search stays within the open page's space,
 * and the Evernote entry's results arrive a page at a time. known adds a second space, travel,
 * owned by the user. findInTheLinkDialog takes each test from the keyboard to the modules panel,
 * the dialog and a visible result, and returns the matcher the tests click.
 */
package com.obnevio.verse.editor

import android.view.View
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.scrollTo
import androidx.test.espresso.action.ViewActions.replaceText
import androidx.test.espresso.action.ViewActions.swipeUp
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.model.NoteTreeNode
import java.io.File
import org.hamcrest.Matcher
import org.hamcrest.Matchers.allOf
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A page linked into another from the editor's link-page dialog shows under it; the dialog searches the space of the page.
 * The Evernote link dialog pages through all it finds.
 */
@RunWith(AndroidHost::class)
class EditorLinkPageTest : HomePageInEditor() {
    /** The user's own space Home, which the home screen shows, and Travel, another space of the user's. */
    override fun known(dir: File) {
        File(dir, "spaces.json").writeText("""{"spaces":{"home":{"guid":"home","name":"Home","type":1,"owner":7,"isDefault":true,
            "members":{"7":"role-owner"}},"travel":{"guid":"travel","name":"Travel","type":0,"owner":7,"members":{"7":"role-owner"}}}}""")
    }

    /**
     * The link dialog opened from [editor]'s modules panel by [button] finds, for [words], the page titled [title]: its
     * result, in the dialog.
     */
    private fun findInTheLinkDialog(editor: SuperNoteFragment, title: String, words: String = title, button: Int = R.id.modules_link_page): Matcher<View> {
        // The editor's bar, which holds the modules button, shows only while the keyboard is up.
        keyboard(editor)
        waitUntil("the editor's bar") { editor.editorToolbar?.isShown == true }
        onView(withId(R.id.modules)).perform(click())
        // A height of 0 takes the keyboard down. The page still holds the focus from the first
        // call, which keyboard's check requires.
        keyboard(editor, 0)
        // A width above 0 shows the button has been laid out before it is clicked.
        waitUntil("the modules panel laid out") { (screen!!.get().findViewById<android.view.View>(button)?.width ?: 0) > 0 }
        onView(withId(button)).perform(scrollTo(), click())
        waitUntil("the link dialog") { editor.childFragmentManager.findFragmentByTag("VerseLinkPageDialogFragment")?.isResumed == true }
        val dialog = editor.childFragmentManager.findFragmentByTag("VerseLinkPageDialogFragment")!!.requireView()
        // replaceText sets the whole field at once, where typeText would send it key by key.
        onView(withId(R.id.et_search)).inRoot(isDialog()).perform(replaceText(words))
        // A wait that gives up will report the search field's current text.
        shown = { "field '${dialog.findViewById<android.widget.EditText>(R.id.et_search).text}'" }
        val result = allOf(withId(R.id.tv_result_title), withText(title))
        // findViewsWithText matches any view containing the title, including the search field
        // itself, so each view is filtered by the result matcher and isShown.
        waitUntil("the page found") { ArrayList<View>().also { dialog.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.any { result.matches(it) && it.isShown } }
        return result
    }

    @Test
    fun aPagePickedInTheLinkDialogShowsUnderThePage() {
        val trip = newPage()
        servers.pages.rename(trip.spaceGuid, trip.noteGuid, "Trip plan", null)
        val note = newPage()
        val editor = open(note)

        onView(findInTheLinkDialog(editor, "Trip plan")).inRoot(isDialog()).perform(click())

        // links is absent until a link is made, and == true turns the resulting null into false.
        waitUntil("the link in the page") { page(editor)!!.note.getAsJsonArray("links")?.any { it.asJsonObject.get("guid").asString == trip.noteGuid } == true }
        // getChildren asks the servers which pages sit under the page.
        fun children() = service("/verse/datalayer/getChildren", """{"param":{"spaceGuid":"${note.spaceGuid}","guid":"${note.noteGuid}"}}""")
            .getAsJsonObject("content").getAsJsonArray("childrenNotes").map { it.asJsonObject.get("noteGuid").asString }
        // The list must be exactly the linked page, with nothing else.
        waitUntil("the linked page under the page") { children() == listOf(trip.noteGuid) }
        waitUntil("the page's row opening to it") {
            // hasVisibleChild on the page's row is how the tree marks that the row has a child to
            // open to.
            screen!!.get().directoryTreeViewModel.getTreeItems().any { it is NoteTreeNode && it.note.noteGuid == note.noteGuid && it.hasVisibleChild }
        }
    }

    @Test
    fun theLinkDialogOfAPageInAnotherSpaceFindsThePagesOfThatSpace() {
        // Both pages are in travel, so the dialog opened from a travel page must find "Trip plan"
        // there.
        val trip = newPage("travel")
        servers.pages.rename(trip.spaceGuid, trip.noteGuid, "Trip plan", null)
        val editor = open(newPage("travel"))

        findInTheLinkDialog(editor, "Trip plan")
    }

    @Test
    fun theEvernoteLinkDialogPagesOnToTheLastPageFound() {
        (1..51).forEach { servers.pages.add("travel", 7, "Trip $it") }
        val editor = open(newPage("travel"))

        // The search is for "Trip", but withText in the returned matcher is exact, so only the
        // result titled "Trip 1" satisfies the wait, even though "Trip 10" to "Trip 19" also
        // contain that text.
        findInTheLinkDialog(editor, "Trip 1", "Trip", R.id.modules_evernote)

        // The first page of results holds 50; the 51st comes on the next, as the user scrolls down.
        val dialog = editor.childFragmentManager.findFragmentByTag("VerseLinkPageDialogFragment")!!.requireView()
        // Each poll swipes the result list up once and then looks for "Trip 51" on screen, so the
        // swipes repeat until the next page of results has loaded and scrolled into view.
        waitUntil("the last page found") {
            onView(allOf(withId(R.id.rv_search_result), isDisplayed())).inRoot(isDialog()).perform(swipeUp())
            ArrayList<View>().also { dialog.findViewsWithText(it, "Trip 51", View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown }
        }
    }
}
