/*
 * Checks the cover picker. Picking the first recommended picture sets the banner in the view
 * model, swaps the add-cover container for the cover container, and makes the servers store the
 * picture's guid. The picker, found by tag in the activity's fragment manager rather than the
 * editor's, must also survive the activity being recreated. waitUntil advances the looper frame by
 * frame, so the picker's list and the banner have time to load.
 */
package com.obnevio.verse.editor

import android.view.View
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.hamcrest.Matchers.allOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The page's cover: the recommended pictures the servers list, and the one picked shown as the page's banner. */
@RunWith(AndroidHost::class)
class EditorCoverTest : HomePageInEditor() {
    @Test
    fun thePicturePickedIsTheBanner() {
        val editor = open()
        val note = editor.superNoteViewModel.currentNoteItem()!!

        onView(withId(R.id.tv_add_cover)).perform(click())
        waitUntil("the recommended pictures") {
            // Finding the fragment is not enough; the wait needs an image item inside its view
            // before anything is clicked.
            editor.requireActivity().supportFragmentManager.findFragmentByTag("ChoosePictureFragment")?.view
                ?.findViewById<View>(R.id.item_iv_image) != null
        }
        // The first group is the pure colours, the first of them grey.
        onView(first(allOf(withId(R.id.item_iv_image), isDisplayed()))).inRoot(isDialog()).perform(click())

        // The view model holds the picture's full URL on the service host, while the servers keep
        // only its resourceGuid.
        val url = "https://${Servers.SERVICE_HOST}/verse/pictures/pure-grey"
        waitUntil("the banner shown") { editor.superNoteViewModel.coverThumbnail().value?.banner?.url == url }
        assertEquals(View.VISIBLE, editor.coverShowContainer!!.visibility)
        assertEquals(View.GONE, editor.coverAddContainer!!.visibility)
        assertEquals("pure-grey", servers.pages.page(note.spaceGuid, note.noteGuid)!!.banner!!.get("resourceGuid").asString)
    }

    @Test
    fun thePickerStaysOpenWhenTheScreenIsRecreated() {
        val editor = open()
        onView(withId(R.id.tv_add_cover)).perform(click())
        waitUntil("the picker") { editor.requireActivity().supportFragmentManager.findFragmentByTag("ChoosePictureFragment") != null }

        // recreate destroys and rebuilds the activity, and screen!!.get() then returns the new
        // instance. The wait below therefore reads screen, not editor, whose activity is gone.
        screen!!.recreate()

        waitUntil("the picker shown again") {
            screen!!.get().supportFragmentManager.findFragmentByTag("ChoosePictureFragment")?.view != null
        }
    }
}
