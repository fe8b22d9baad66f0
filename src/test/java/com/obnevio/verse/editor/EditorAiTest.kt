package com.obnevio.verse.editor

import android.view.View
import android.widget.TextView
import app.config.ConfigManager
import billing.UserMobile
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.RootMatchers.withDecorView
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.editor.attachment.AttachmentFiles
import com.obnevio.verse.editor.fragment.ai.AiAssistantFragment
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.chat.PdfAiChatActivity
import java.io.File
import java.time.LocalDate
import org.hamcrest.Matchers.sameInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The AI assistant of a page: the requests left today, a request and its answer put into the page, the day's limit; a
 * question on an attached PDF, asked in the chat its menu opens.
 */
@RunWith(AndroidHost::class)
class EditorAiTest : HomePageInEditor() {
    /** The AI requests the user made today, as the servers count them. */
    private fun usedToday(count: Int) =
        File(serversDir, "ai.json").writeText("""{"counts":{"7/${LocalDate.now()}":$count},"chats":{}}""")

    private fun usedToday(): Int = File(serversDir, "ai.json").readText()
        .substringAfter("\"7/${LocalDate.now()}\":").takeWhile { it.isDigit() }.toInt()

    /** The page's AI writing button tapped: the assistant's sheet. */
    private fun openAssistant(editor: SuperNoteFragment): AiAssistantFragment {
        page(editor)!!.tapAiWrite()
        waitUntil("the AI sheet") {
            (editor.requireActivity().supportFragmentManager.findFragmentByTag("AiAssistantFragment") as? AiAssistantFragment)?.binding != null
        }
        return editor.requireActivity().supportFragmentManager.findFragmentByTag("AiAssistantFragment") as AiAssistantFragment
    }

    @Test
    fun theAnswerToARequestGoesIntoThePage() {
        usedToday(18)
        val editor = open()
        val sheet = openAssistant(editor)
        waitUntil("the requests left") { sheet.binding!!.freeLimit.visibility == View.VISIBLE }
        assertEquals(editor.getString(R.string.ai_rest_limit_count_tip, 2), sheet.binding!!.freeLimit.text.toString())

        onView(withId(R.id.ai_input_view)).inRoot(isDialog()).perform(typeText("a packing list"))
        onView(withId(R.id.ai_request_btn)).inRoot(isDialog()).perform(click())
        waitUntil("the answer") { sheet.view?.findViewById<View>(R.id.ai_insert_content)?.isShown == true }
        onView(withId(R.id.ai_insert_content)).inRoot(isDialog()).perform(click())

        waitUntil("the answer in the page") { page(editor)!!.note.get("text")?.asString == "ask-ai-anything: a packing list" }
        assertEquals(19, usedToday())
    }

    @Test
    fun noRequestPastTheDaysLimit() {
        usedToday(20)
        val editor = open()
        val sheet = openAssistant(editor)
        waitUntil("the limit's notice") { sheet.childFragmentManager.findFragmentByTag("AILimitCountPaywallDialog") != null }
        assertEquals(editor.getString(R.string.ai_rest_limit_count_tip, 0), sheet.binding!!.freeLimit.text.toString())

        // Under the notice, the sheet takes no request.
        val underNotice = withDecorView(sameInstance(sheet.dialog!!.window!!.decorView))
        onView(withId(R.id.ai_input_view)).inRoot(underNotice).perform(typeText("a packing list"))
        onView(withId(R.id.ai_request_btn)).inRoot(underNotice).perform(click())

        waitUntil("the sheet settled") { true }
        assertFalse(sheet.view!!.findViewById<View>(R.id.ai_generating_bar).isShown)
        assertEquals(20, usedToday())
    }

    /** The dialog shown last. */
    private fun inDialog() = withDecorView(sameInstance(ShadowDialog.getLatestDialog()!!.window!!.decorView))

    /** The chat's rows as they show. */
    private fun rows(chat: PdfAiChatActivity): List<String> =
        (0 until chat.binding.pdfAiList.childCount).map { (chat.binding.pdfAiList.getChildAt(it) as TextView).text.toString() }

    @Test
    fun aQuestionOnAnAttachedPdfIsAnsweredFromIt() {
        // The app fetches its remote config (the AI entries read it) as it starts; here the servers start after the app.
        ConfigManager.getInstance().requestConfig("application")
        waitUntil("the AI turned on") { AiEntryHelper.isAiEnabled() }
        AppGlobals.accountManager.account.user.setUserBindedMobile(UserMobile().apply { phoneNumber = "13812345678" })
        val page = newPage()
        val hash = attachedElsewhere(page, "trip.pdf", PDF.toByteArray(Charsets.ISO_8859_1), "application/pdf")
        val editor = open(page)
        waitUntil("the file downloaded") { File(AttachmentFiles.getNoteDirectory(page.noteGuid, page.spaceGuid, false), hash).isFile }

        // The attachment's menu, its AI item, the AI terms agreed: the chat.
        page(editor)!!.tapAttachment(hash)
        shown = { "last dialog ${ShadowDialog.getLatestDialog()}" }
        waitUntil("the attachment's menu") { ShadowDialog.getLatestDialog()?.isShowing == true }
        onView(withText(R.string.txt_ai_parse)).inRoot(inDialog()).perform(click())
        waitUntil("the AI terms") { ShadowDialog.getLatestDialog() is dialog.PopupDialog }
        onView(withText(R.string.txt_agree_use)).inRoot(inDialog()).perform(click())
        val main = shadowOf(screen!!.get())
        waitUntil("the chat started") { main.peekNextStartedActivity()?.component?.className == PdfAiChatActivity::class.java.name }
        val chat = Robolectric.buildActivity(PdfAiChatActivity::class.java, main.nextStartedActivity).setup().get()
        shown = { rows(chat).toString() }
        waitUntil("the file's summary") { rows(chat).any { it.startsWith("trip.pdf: The lake is cold in May.") } }
        waitUntil("the question field open") { chat.binding.questionInput.isEnabled }

        val inChat = withDecorView(sameInstance(chat.window.decorView))
        onView(withId(R.id.et_question_input)).inRoot(inChat).perform(typeText("Where do we camp?"))
        onView(withId(R.id.iv_send_question)).inRoot(inChat).perform(click())

        waitUntil("the answer streamed") { rows(chat).lastOrNull()?.trim() == "We camp by the north shore." }
        assertEquals("Where do we camp?", rows(chat)[rows(chat).size - 2])
    }

    @Test
    fun theChatOnAnAttachedPdfTurnedKeepsOneSummaryWithoutParsingAgain() {
        ConfigManager.getInstance().requestConfig("application")
        waitUntil("the AI turned on") { AiEntryHelper.isAiEnabled() }
        AppGlobals.accountManager.account.user.setUserBindedMobile(UserMobile().apply { phoneNumber = "13812345678" })
        val page = newPage()
        val hash = attachedElsewhere(page, "trip.pdf", PDF.toByteArray(Charsets.ISO_8859_1), "application/pdf")
        val editor = open(page)
        waitUntil("the file downloaded") { File(AttachmentFiles.getNoteDirectory(page.noteGuid, page.spaceGuid, false), hash).isFile }

        // The menu takes one tap in 800 ms by the clock, which starts anew with each test while the menu keeps the time of
        // the last tap it took: the attachment is tapped until its menu opens.
        shown = { "last dialog ${ShadowDialog.getLatestDialog()}" }
        waitUntil("the attachment's menu") {
            ShadowDialog.getLatestDialog()?.isShowing == true || run { page(editor)!!.tapAttachment(hash); false }
        }
        onView(withText(R.string.txt_ai_parse)).inRoot(inDialog()).perform(click())
        val main = shadowOf(screen!!.get())
        val started = { main.peekNextStartedActivity()?.component?.className == PdfAiChatActivity::class.java.name }
        // The AI terms show unless agreed already (the app's preferences stay loaded from the test before).
        waitUntil("the AI terms or the chat") { ShadowDialog.getLatestDialog() is dialog.PopupDialog || started() }
        if (!started()) onView(withText(R.string.txt_agree_use)).inRoot(inDialog()).perform(click())
        waitUntil("the chat started") { started() }
        val controller = Robolectric.buildActivity(PdfAiChatActivity::class.java, main.nextStartedActivity).setup()
        shown = { rows(controller.get()).toString() }
        waitUntil("the file's summary") { rows(controller.get()).any { it.startsWith("trip.pdf: The lake is cold in May.") } }
        waitUntil("the question field open") { controller.get().binding.questionInput.isEnabled }
        val before = rows(controller.get())
        assertEquals(1, usedToday())

        // The phone turned: the chat made anew from what it saved.
        controller.recreate()
        val chat = controller.get()
        waitUntil("the chat shown again") { rows(chat).isNotEmpty() }
        waitUntil("the question field open") { chat.binding.questionInput.isEnabled }

        assertEquals(before, rows(chat))
        assertEquals(1, usedToday())
    }

    companion object {
        /** A one-page PDF whose page says two sentences. */
        private const val PDF = "%PDF-1.4\n1 0 obj <</Length 75>> stream\n" +
            "BT /F1 12 Tf 72 712 Td (The lake is cold in May. We camp by the north shore.) Tj ET\nendstream endobj\n%%EOF\n"
    }
}
