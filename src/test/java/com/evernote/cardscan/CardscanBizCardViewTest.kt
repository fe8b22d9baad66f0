/*
 * Builds a card note as ENML with the card scan manager and loads it into the business-card view.
 * It then edits a row and parses the view's ENML back, and moves the view's state through a Bundle
 * into a new view. Two further tests save through the note fragment, then poll for the content
 * file or for an error toast. A last test loads plain text that is not a card into the view.
 */
package com.evernote.cardscan

import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evernote.cardscan.ContactNoteDataField.ContactNoteDataFieldSourceType.BUSINESS_CARD
import com.evernote.cardscan.ContactNoteDataField.ContactNoteDataFieldType
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The business-card note's view: a card note's fields shown as rows, edits kept in the note's content. */
@RunWith(AndroidHost::class)
class CardscanBizCardViewTest {
    @After
    fun endProcess() {
        // Stops the global Koin context so no context is carried into the next test.
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        // Signs in account 7 with a username, auth token and bootstrap URL, then activates it; the
        // tests read it back through AppGlobals.defaultAccount().
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    /**
     * Every field built here is marked as coming from a business card.
     */
    private fun field(type: ContactNoteDataFieldType, label: String?, value: String) =
        ContactNoteDataField(type, BUSINESS_CARD, label, value)

    /**
     * Finds the row whose EditText currently holds value; first throws if no row matches, which
     * fails the test.
     */
    private fun rowText(view: CardscanBizCardView, value: String): EditText {
        val rows = view.findViewById<LinearLayout>(R.id.cardscan_viewer_layout)
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<EditText>(R.id.cardscan_viewer_text) }
            .first { it.text.toString() == value }
    }

    @Test
    fun cardNoteIsShownForEditingAndEditsAreSavedAndRestored() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = CardscanManagerHelper.create(context, AppGlobals.defaultAccount())
        // Three fields and one card image hash, "0a1b", whose survival through the edit is checked
        // below.
        val card = ContactNoteData(listOf(field(ContactNoteDataFieldType.NAME, "Name", "Ada Lovelace"),
            field(ContactNoteDataFieldType.EMAIL, "Work: email", "ada@example.com"),
            field(ContactNoteDataFieldType.NOTE, null, "met at the fair")), listOf("0a1b"), null, null)

        val view = CardscanBizCardView(context)
        // Edit mode is set before the content is loaded.
        view.setViewingMode(false)
        view.setRichText(manager.convertToEnml(card), null, null)

        // The NOTE field is not shown as a row; its value goes to the separate notes box.
        assertEquals("met at the fair", view.findViewById<EditText>(R.id.cardscan_viewer_notes_special).text.toString())
        rowText(view, "ada@example.com").setText("ada@lovelace.org")

        // The ENML is read after the edit, so parsing it shows the edited value under the label
        // the field started with.
        val saved = manager.parseContactNoteData(view.enml)
        val email = saved.fields.single { it.type == ContactNoteDataFieldType.EMAIL }
        assertEquals("Work: email" to "ada@lovelace.org", email.label to email.value)
        assertEquals(listOf("0a1b"), saved.cardImageResourceHashes)

        // The saved state alone rebuilds a new view; each row is found by its value, which proves
        // the name and the edited email both came back.
        val state = Bundle()
        view.saveState(state)
        val restored = CardscanBizCardView(context)
        restored.restoreState(state, null)
        assertEquals("Ada Lovelace", rowText(restored, "Ada Lovelace").text.toString())
        assertEquals("ada@lovelace.org", rowText(restored, "ada@lovelace.org").text.toString())
    }

    @Test
    fun savedCardNoteIsWrittenToTheNoteContent() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val account = AppGlobals.defaultAccount()
        val card = ContactNoteData(listOf(field(ContactNoteDataFieldType.NAME, "Name", "Ada Lovelace")), emptyList(), null, null)
        val fragment = CardscanNoteFragment()
        fragment.noteGuid = "card-note-1"
        fragment.cardscanView = CardscanBizCardView(context).apply {
            setViewingMode(false)
            setRichText(CardscanManagerHelper.create(context, account).convertToEnml(card), null, null)
        }
        val enml = fragment.cardscanView.enml

        // The content file is polled for afterwards, so the write is not assumed done when
        // handleSave returns.
        fragment.handleSave()

        val content = File(account.fileStore().getNotePath("card-note-1", false, false), "content.enml")
        // Polls every 50 ms for up to 10 s until the file exists and holds exactly the view's
        // ENML.
        val deadline = System.currentTimeMillis() + 10_000
        while (!(content.exists() && content.readText() == enml) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Reads only if the file exists, so a missing file fails as a null mismatch instead of an
        // exception.
        assertEquals(enml, if (content.exists()) content.readText() else null)
    }

    @Test
    fun aCardNoteWhoseContentCannotBeWrittenTellsTheUser() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val account = AppGlobals.defaultAccount()
        val card = ContactNoteData(listOf(field(ContactNoteDataFieldType.NAME, "Name", "Ada Lovelace")), emptyList(), null, null)
        val fragment = CardscanNoteFragment()
        fragment.noteGuid = "card-note-2"
        fragment.cardscanView = CardscanBizCardView(context).apply {
            setViewingMode(false)
            setRichText(CardscanManagerHelper.create(context, account).convertToEnml(card), null, null)
        }
        // A file stands where the note's folder goes, so its content file cannot be written.
        File(account.fileStore().getNotePath("card-note-2", false, false)).apply { parentFile!!.mkdirs(); writeText("") }

        fragment.handleSave()

        val deadline = System.currentTimeMillis() + 10_000
        // The main looper is idled on each pass so a toast posted to it can be shown; this gives
        // up after 10 s.
        while (lastToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(context.getString(R.string.unexpected_problem_saving), lastToast())
    }

    /**
     * Text of tv_toast in the latest toast's custom view, or null when there is no toast or no
     * such view.
     */
    private fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    @Test
    fun noteWhoseContentIsNotACardIsShownEmptyWithItsAttachments() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val view = CardscanBizCardView(context)
        view.setViewingMode(true)
        // Viewing mode with plain text and an empty attachment map.
        view.setRichText("met at the fair", emptyMap(), null)

        // Nothing was parsed as a card, so there are no rows and the view's ENML is null.
        assertEquals(0, view.findViewById<LinearLayout>(R.id.cardscan_viewer_layout).childCount)
        assertEquals(null, view.enml)
    }
}
