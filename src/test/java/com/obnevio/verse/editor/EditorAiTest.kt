package com.obnevio.verse.editor

import android.view.View
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.RootMatchers.withDecorView
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.editor.fragment.ai.AiAssistantFragment
import java.io.File
import java.time.LocalDate
import org.hamcrest.Matchers.sameInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** The AI assistant of a page: the requests left today, a request and its answer put into the page, the day's limit. */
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
}
