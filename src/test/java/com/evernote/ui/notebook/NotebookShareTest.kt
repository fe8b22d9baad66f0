/*
 * Exercises the notebook sharing screens through Robolectric with a signed-in account and no
 * notebook rows in the database. One test types into the BubbleField of NotebookShareActivity and
 * reads back the bubbles it builds. The other starts NotebookPublishedActivity without extras and
 * checks the state it saves when sent to the background.
 */
package com.evernote.ui.notebook

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.evernote.ui.bubblefield.BubbleField
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sharing a notebook: the recipients typed into the address field, each checked before it is queued. */
@RunWith(AndroidHost::class)
class NotebookShareTest {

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
    fun typedAddressesAreQueuedOnceAndAWrongOneIsRefused() {
        val intent = Intent(AppGlobals.appContext, NotebookShareActivity::class.java)
            .putExtra("EXTRA_NOTEBOOK_GUID", "b1").putExtra("EXTRA_NOTEBOOK_NAME", "Recipes")
        val activity = Robolectric.buildActivity(NotebookShareActivity::class.java, intent).setup().get()
        @Suppress("UNCHECKED_CAST")
        val field = activity.findViewById<BubbleField<String>>(R.id.bubble_field)
        // Setting the text and then idling lets the field act on what was typed, and finish any
        // posted work, before the next step.
        fun type(text: String) {
            field.editText.setText(text)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Bubbles are the field's TextView children other than its edit text. The identity check
        // keeps the input box out of the list, and the order follows child order.
        fun bubbles() = (0 until field.childCount).map { field.getChildAt(it) }
            .filterIsInstance<TextView>().filter { it !== field.editText }.map { it.text.toString() }

        // A comma, a space and a semicolon each end an address. The second entry differs from the
        // first only in case and adds no bubble, so duplicates are matched regardless of case.
        type("ann@example.org,")
        type("ANN@example.org ")
        type("bob@example.org;")
        assertEquals(listOf("ann@example.org", "bob@example.org"), bubbles())

        // An invalid address adds no bubble, and the toast names the rejected text.
        type("not-an-address,")
        assertEquals(listOf("ann@example.org", "bob@example.org"), bubbles())
        // The toast uses a custom view, so its text is read from the tv_toast TextView.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString()
        assertTrue(toast.contains("not-an-address"))
    }

    @Test
    fun publishScreenOpenedWithoutANotebookSavesItsStateWhenSentToTheBackground() {
        // Neither the notebook guid nor the name is passed.
        val intent = Intent(AppGlobals.appContext, NotebookPublishedActivity::class.java)
        val controller = Robolectric.buildActivity(NotebookPublishedActivity::class.java, intent).setup()
        val state = Bundle()
        controller.pause().stop().saveInstanceState(state)
        // The default of true makes the check fail if the key is absent, so the key must be
        // written and must be false.
        assertFalse(state.getBoolean("LOADED_SI", true))
    }
}
