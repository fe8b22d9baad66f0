/*
 * Presses the editor's back button and checks what remains afterwards. It checks the page's text
 * on the servers and in a Base64-encoded JSON file on the phone, the tree fading back in with a
 * working add button, and, offline, which pages still open from the tree. Each test makes pages
 * through the base class's service call, opens them with open, and edits through Espresso and the
 * page's EditorPage. It then polls with waitUntil, which moves the main looper one 16 ms frame per
 * check. Every test waits for the editor to have closed before it reads the saved file or the
 * tree.
 */
package com.obnevio.verse.editor

import android.util.Base64
import android.view.View
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.google.gson.JsonParser
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.editor.attachment.AttachmentFiles
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Back in the editor: the page is saved on the phone and at the servers, the tree shows again, and the page opens as it was left. */
@RunWith(AndroidHost::class)
class EditorBackTest : HomePageInEditor() {
    @Test
    fun backSavesThePageAndItOpensAgainAsItWasLeft() {
        val note = newPage()
        var editor = open(note)
        onView(withId(R.id.note_title)).perform(typeText("Trip"))
        page(editor)!!.type("Day one")
        // kept returns null while the servers answer with an error, and the ?. chains turn that
        // into false. The wait therefore keeps polling until the note exists with both fields,
        // instead of throwing.
        waitUntil("the text kept") { kept(note)?.get("text")?.asString == "Day one" && kept(note)?.get("title")?.asString == "Trip" }

        onView(withId(R.id.toolbar_back)).perform(click())

        // The file is named by the note's and the space's guids. File.length is 0 for a file that
        // does not exist yet, so the wait below tests length > 0 before anything reads it.
        val saved = File(AttachmentFiles.getNoteYdocPath(note.noteGuid, note.spaceGuid))
        waitUntil("the editor closed") { editor.superNoteViewModel.currentNoteItem() == null && saved.length() > 0 }
        // The saved file is Base64 text; once decoded it is a JSON document whose text field holds
        // the page's text.
        val document = JsonParser.parseString(String(Base64.decode(saved.readText(), Base64.DEFAULT))).asJsonObject
        assertEquals("Day one", document.get("text").asString)

        // open waits only for the page's setup and for the page to be editable, so the title field
        // is polled on its own below.
        editor = open(note)

        waitUntil("the title as it was left") { editor.titleInput.text.toString() == "Trip" }
        assertEquals("Day one", page(editor)!!.note.get("text").asString)
    }

    @Test
    fun theBottomBarShowsAgainWithTheTreeAndItsNewPageMakesAPage() {
        val note = newPage()
        open(note)
        onView(withId(R.id.note_title)).perform(typeText("Packing list"))
        onView(withId(R.id.toolbar_back)).perform(click())
        // Frame by frame, with no window insets sent again, until the tree has faded back in.
        val tree = home.requireView().findViewById<View>(R.id.fragment_tree)
        // The loop runs at most 500 times. While the tree's alpha is under 1, each turn moves the
        // looper one 16 ms frame and sleeps 20 ms of real time; once the tree is opaque, the
        // remaining turns do nothing.
        repeat(500) { if (tree.alpha < 1f) { idle(16); Thread.sleep(20) } }

        onView(withId(R.id.maintab_add)).perform(click())
        // The count is two: the page newPage made, plus the one the add button makes.
        waitUntil("a page made") { servers.pages.pages(note.spaceGuid).size == 2 }
    }

    @Test
    fun offlineOnlyAPageLeftByBackOpensFromTheTree() {
        val left = newPage()
        val editor = open(left)
        onView(withId(R.id.note_title)).perform(typeText("Trip"))
        waitUntil("the title kept") { kept(left)?.get("title")?.asString == "Trip" }
        onView(withId(R.id.toolbar_back)).perform(click())
        // The editor must have closed by back before the network goes, so that "Trip" counts as a
        // page left by back.
        waitUntil("the editor closed") { editor.superNoteViewModel.currentNoteItem() == null }
        // Another device of the user's names a page this phone never opened.
        val other = newPage()
        // The rename is made directly on servers.pages, not through the app, so the app only hears
        // of "Diary" through its tree.
        servers.pages.rename(other.spaceGuid, other.noteGuid, "Diary", null)
        waitUntil("both pages in the tree") {
            // fetchSemanticsNodes returns an empty list rather than failing when no node matches,
            // which lets the wait poll for both titles.
            compose.onAllNodes(androidx.compose.ui.test.hasText("Diary")).fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(androidx.compose.ui.test.hasText("Trip")).fetchSemanticsNodes().isNotEmpty()
        }
        // online(false) makes the network callbacks report the network lost until NetworkMonitor
        // says it is disconnected.
        online(false)

        compose.onNodeWithText("Diary").performClick()
        waitUntil("the network error") { lastToast() == text(R.string.verse_network_error) }
        // The failed open leaves the editor's view model with no current note.
        assertEquals(null, editor.superNoteViewModel.currentNoteItem())

        compose.onNodeWithText("Trip").performClick()
        // The wait polls the view model of the first editor fragment and expects it to carry the
        // left page's guid after the tap in the tree.
        waitUntil("the page left by back open") { editor.superNoteViewModel.currentNoteItem()?.noteGuid == left.noteGuid }
    }
}
