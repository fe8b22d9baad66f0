/*
 * Drives the tag sheet from the editor's tag row. A typed tag goes onto the page and comes off
 * when it is tapped in the sheet, a 31-character name is refused with a toast, and offline no tag
 * is added. row reads the row's TextViews, which include the add-tag chip. openSheet taps that
 * chip and returns the resumed EditTagDialogFragment. typeTag types into the sheet's field and
 * presses the IME action to submit.
 */
package com.obnevio.verse.editor

import android.widget.TextView
import androidx.core.view.children
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.pressImeActionButton
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.isDescendantOfA
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.tag.view.dialog.EditTagDialogFragment
import org.hamcrest.Matchers.allOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The tags of a page in the editor: the tag sheet puts them on the page through the tag service. */
@RunWith(AndroidHost::class)
class EditorTagsTest : HomePageInEditor() {
    /** The names the editor's tag row shows. */
    private fun row(editor: SuperNoteFragment) = editor.textTagFlex?.children?.map { (it as TextView).text.toString() }?.toList().orEmpty()

    /** The tag sheet, opened as a user taps the row's add-tag chip. */
    private fun openSheet(editor: SuperNoteFragment): EditTagDialogFragment {
        val add = text(R.string.tag_dialog_add_title)
        waitUntil("the add-tag chip") { add in row(editor) }
        onView(allOf(withText(add), isDescendantOfA(withId(R.id.text_tag_flex)))).perform(click())
        // The wait is for isResumed, not just for the fragment being added, before anything is
        // typed into the sheet.
        waitUntil("the tag sheet") { editor.childFragmentManager.findFragmentByTag("EditTagDialogFragment")?.isResumed == true }
        return editor.childFragmentManager.findFragmentByTag("EditTagDialogFragment") as EditTagDialogFragment
    }

    /**
     * pressImeActionButton submits the name as the keyboard's action key would.
     */
    private fun typeTag(name: String) =
        onView(withId(R.id.et_text_tag)).inRoot(isDialog()).perform(typeText(name), pressImeActionButton())

    @Test
    fun aTagTypedInTheSheetIsPutOnThePageAndTakenOff() {
        val editor = open()
        openSheet(editor)

        typeTag("Trip")

        // The row's labels put "# " before the tag's name.
        waitUntil("the tag in the editor's row") { "# Trip" in row(editor) }
        // The page stores each tag as a string ending in ":" and the name; the part before the
        // colon is not checked.
        assertTrue(page(editor)!!.note.getAsJsonArray("tags").any { it.asString.endsWith(":Trip") })

        // the user reads the sheet for a second: its list follows the cleared input after a debounce of real time
        val read = System.currentTimeMillis() + 1000
        waitUntil("a second") { System.currentTimeMillis() > read }
        // The chip tapped is the one inside the sheet's nested_scroll, not the editor's row, which
        // shows the same text.
        onView(allOf(withText("# Trip"), isDescendantOfA(withId(R.id.nested_scroll)))).inRoot(isDialog()).perform(click())

        // A wait that gives up will report the row, the page's tags and the last toast.
        shown = { "row ${row(editor)}, page tags ${page(editor)!!.note.get("tags")}, toast ${lastToast()}" }
        waitUntil("the tag off the page") { "# Trip" !in row(editor) && page(editor)!!.note.getAsJsonArray("tags").size() == 0 }
    }

    @Test
    fun aNameLongerThanThirtyIsRefused() {
        val editor = open()
        openSheet(editor)

        // 31 characters is one over the thirty the test's name allows.
        typeTag("a".repeat(31))

        waitUntil("the refusal") { lastToast() == text(R.string.tag_label_name_length_invalid_tip) }
        // A second on the app's clock gives a late add time to show.
        idle(1000)
        // Only the add-tag chip is left in the row.
        assertEquals(listOf(text(R.string.tag_dialog_add_title)), row(editor))
    }

    @Test
    fun withoutTheNetworkNoTagIsAdded() {
        val editor = open()
        openSheet(editor)
        // The network goes only after the sheet is open.
        online(false)

        typeTag("Trip")

        waitUntil("the network error") { lastToast() == text(R.string.verse_network_error) }
        idle(1000)
        // tags may be absent. Elvis binds tighter than ==, so this reads (size ?: 0) == 0, and a
        // missing array counts as 0.
        assertTrue(page(editor)!!.note.getAsJsonArray("tags")?.size() ?: 0 == 0)
    }
}
