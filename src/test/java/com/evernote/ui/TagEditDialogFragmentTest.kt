/*
 * Opens the tag editor for note n1 with one existing tag and a linked-notebook guid, waits for the
 * fragment's adapter to appear, then types a new tag and submits it with the keyboard's Next
 * action. The Before step signs in an account for TagEditActivity, and the After step stops Koin
 * so the next test starts with a fresh container. The new tag must be appended after the existing
 * one, and the input must be emptied.
 */
package com.evernote.ui

import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Tagging a note of a notebook joined from another account. */
@RunWith(AndroidHost::class)
class TagEditDialogFragmentTest {

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @Test
    fun aNewTagIsAddedWhereTheNotebookAllowsIt() {
        val intent = Intent(AppGlobals.appContext, TagEditActivity::class.java)
            .putExtra("GUID", "n1").putExtra("TAG_LIST", arrayListOf("old"))
            .putExtra("LINKED_NOTEBOOK_GUID", "ln1").putExtra("UPDATE_TAGS", true)
        val activity = Robolectric.buildActivity(TagEditActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("TAG_DIALOG_FRAGMENT") as TagEditDialogFragment
        // the notebook's tags load in the background
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The adapter stays null until the background load reaches the main thread; 200 rounds
            // 20 ms apart bound the wait to about four seconds plus idle time.
            if (fragment.adapter != null) break
            Thread.sleep(20)
        }
        assertNotNull(fragment.adapter)

        val input = fragment.bubbleField.editText
        input.setText("fresh")
        // Next is the action that commits the typed text as a tag here; the idle afterwards runs
        // the work it posted before the checks.
        input.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("old", "fresh"), fragment.currentTags)
        assertEquals("", input.text.toString())
    }
}
