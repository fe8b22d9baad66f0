package com.obnevio.verse.editor

import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** A page of the home screen in the editor: what a user does there reaches the editor page and the servers. */
@RunWith(AndroidHost::class)
class PageEditorTest : HomePageInEditor() {
    @Test
    fun theTitleTypedIsKept() {
        val editor = open()
        val note = editor.superNoteViewModel.currentNoteItem()!!

        onView(withId(R.id.note_title)).perform(typeText("Trip"))

        waitUntil("the title kept") { kept(note)?.get("title")?.asString == "Trip" }
        assertEquals("Trip", page(editor)!!.note.get("title").asString)
        waitUntil("the title in the tree") { servers.pages.page(note.spaceGuid, note.noteGuid)?.title == "Trip" }
    }

    @Test
    fun aPageTheServersGiveNoSessionKeyForStaysReadOnly() {
        // A page of a space this user is no member of, opened as a link to it opens it.
        val editor = open(newPage("theirs"), editable = false)

        waitUntil("the edit permission refused") { !editor.superNoteViewModel.hasEditPermission().value }

        assertFalse(editor.titleInput.isEnabled)
        assertFalse(page(editor)!!.editable)
    }
}
