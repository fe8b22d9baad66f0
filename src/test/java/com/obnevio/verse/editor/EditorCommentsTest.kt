/*
 * Covers page comments from start to finish: a thread on selected text with a mention, a reply,
 * resolving the thread, deleting a comment, and the refusals when offline. known writes two users
 * and a shared home space into the servers' files before they start. commentedPage seeds a thread
 * by PUTting a whole document to the note service before the editor opens the page. The tests act
 * on dialogs that the editor's child fragment manager shows, found by tag, and point Espresso at
 * each dialog's own window with dialog(). Results are read back from the EditorPage's JSON, whose
 * threads array holds each thread and its comments.
 */
package com.obnevio.verse.editor

import android.view.View
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.test.espresso.Root
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.scrollTo
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.RootMatchers.withDecorView
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.hamcrest.Matcher
import org.hamcrest.Matchers.allOf
import org.hamcrest.Matchers.sameInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/**
 * Comments on a page: a new thread on the selected text mentioning a member of the space, a reply, resolving it,
 * deleting a comment; offline, neither the members nor a new comment.
 */
@RunWith(AndroidHost::class)
class EditorCommentsTest : HomePageInEditor() {
    /** The user's home space, which Bob joined as an editor. */
    override fun known(dir: File) {
        // User 7 matches the token the base class registers for the signed-in user. User 8 has the
        // nickname Bob that the mention test looks for.
        File(dir, "users.json").writeText("""{"lastId":8,"users":{"13800000007":{"id":7,"username":"13800000007","nickname":"Reader"},
            "13800000008":{"id":8,"username":"13800000008","nickname":"Bob"}}}""")
        // Members are keyed by user id: 7 owns home and 8 has the edit role.
        File(dir, "spaces.json").writeText("""{"spaces":{"home":{"guid":"home","name":"Home","type":1,"owner":7,"isDefault":true,
            "members":{"7":"role-owner","8":"role-edit"}}}}""")
    }

    /**
     * A page with no threads array gives an empty list, which is what the offline test compares
     * against.
     */
    private fun threads(editor: SuperNoteFragment) = page(editor)!!.note.getAsJsonArray("threads")?.map { it.asJsonObject }.orEmpty()

    /**
     * Unlike threads, this throws when a thread has no comments array, so it is only called on
     * threads already known to exist.
     */
    private fun comments(thread: JsonObject) = thread.getAsJsonArray("comments").map { it.asJsonObject }

    /** The window of the dialog [tag] that [manager] shows, once it shows. */
    private fun dialog(manager: FragmentManager, tag: String) = withDecorView(sameInstance(
        (manager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView))

    /**
     * Every step is null-safe, so this returns false rather than failing before the fragment is
     * added or its Dialog exists. Waits poll it.
     */
    private fun shown(manager: FragmentManager, tag: String) = (manager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true

    /** Whether the dialog [tag] of [manager] shows [text]. */
    private fun shows(manager: FragmentManager, tag: String, text: String) = shown(manager, tag) &&
        ArrayList<View>().also { (manager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
            .findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    /** The user selects "tent" in the page's text "Pack the tent" and taps the toolbar's comment button: the comment input. */
    private fun commentOnTent(editor: SuperNoteFragment): Matcher<Root> {
        // The text is typed first so that select has "tent" to find. keyboard() then sends the
        // keyboard's insets, which is what puts the editor toolbar, with its comment button, on
        // screen.
        page(editor)!!.type("Pack the tent")
        page(editor)!!.select("tent")
        keyboard(editor)
        val button = editor.editorToolbar!!.findViewById<View>(R.id.selection_comment)
        waitUntil("the comment button over the keyboard") { button.isShown }
        // scrollTo comes first because the button can sit outside the visible part of its
        // scrolling toolbar.
        onView(withId(R.id.selection_comment)).perform(scrollTo(), click())
        waitUntil("the comment input") { shown(editor.childFragmentManager, "CommentInputDialog") }
        // The returned root matcher pins later Espresso calls to the comment input's window
        // instead of the editor's.
        return dialog(editor.childFragmentManager, "CommentInputDialog")
    }

    /** A page whose text "Pack the tent" has a thread on "tent" by Bob ("Which tent?") with the user's reply ("The green one"). */
    private fun commentedPage(): NoteStackItem {
        val note = newPage()
        fun comment(guid: String, author: Int, text: String) = """{"auditStatus":1,"author":$author,"createTime":1,"guid":"$guid",
            "mentions":[],"status":0,"text":"$text","updateTime":1,"version":1}"""
        // The range 9 to 13 is "tent" in "Pack the tent": P is offset 0, so the t of "tent" is at
        // 9, and the end offset 13 is one past the last t at 12. c1 is by user 8 and c2 by user 7,
        // which gives the delete test one comment by another user and one by the user.
        val document = """{"text":"Pack the tent","threads":[{"auditStatus":1,"commentCount":2,"guid":"t1","quote":"tent",
            "quoteType":"text","resolver":0,"status":0,"quoteStatus":{"quoteInNote":true},"range":{"start":9,"end":13},
            "comments":[${comment("c1", 8, "Which tent?")},${comment("c2", 7, "The green one")}]}]}"""
        // The PUT goes straight to the note service, with the token, before the editor opens the
        // page, so the page loads with the thread already in it. close() releases the response
        // without reading its body.
        OkHttpClient().newCall(Request.Builder().header("auth", "token").put(document.toRequestBody())
            .url("https://${Servers.SERVICE_HOST}/verse/ws/note?space=${note.spaceGuid}&note=${note.noteGuid}").build()).execute().close()
        return note
    }

    /** The user taps the commented text of thread t1: its comments in the sheet. */
    private fun openThread(editor: SuperNoteFragment) {
        page(editor)!!.tapComment("t1")
        // An expanded bottom sheet is the sign that the thread's comments are shown.
        waitUntil("the thread's sheet") { editor.bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED }
    }

    @Test
    fun aCommentOnTheSelectedTextMentionsAMember() {
        val editor = open()
        val input = commentOnTent(editor)

        onView(withId(R.id.comment_input_attention)).inRoot(input).perform(click())
        // The wait checks that Bob's name is among the dialog's views, not just that the dialog
        // shows.
        waitUntil("Bob among the members") { shows(editor.childFragmentManager, "MentionListDialog", "Bob") }
        // The match is scoped to the mention dialog's window, so withText("Bob") cannot match a
        // view in another window.
        onView(withText("Bob")).inRoot(dialog(editor.childFragmentManager, "MentionListDialog")).perform(click())
        onView(withId(R.id.comment_label)).inRoot(input).perform(typeText("Which tent?"))
        onView(withId(R.id.comment_input_send)).inRoot(input).perform(click())

        waitUntil("the thread in the page") { threads(editor).isNotEmpty() }
        // single() fails the test if one send made more than one thread.
        val thread = threads(editor).single()
        assertEquals("tent", thread.get("quote").asString)
        val comment = comments(thread).single()
        assertEquals("Which tent?", comment.get("text").asString)
        // The mention is stored by user id, and 8 is Bob in users.json.
        assertEquals(8, comment.getAsJsonArray("mentions").single().asJsonObject.get("userId").asInt)
    }

    @Test
    fun aReplyThenTheThreadResolved() {
        val editor = open(commentedPage())
        openThread(editor)
        // The sheet's edit bar opens the SingleThreadDialog, where the reply and the resolve below
        // happen.
        onView(withId(R.id.comment_bottom_bar_edit)).perform(click())
        waitUntil("the thread") { shown(editor.childFragmentManager, "SingleThreadDialog") }
        val thread = dialog(editor.childFragmentManager, "SingleThreadDialog")

        onView(withId(R.id.comment_label)).inRoot(thread).perform(typeText("Fine"))
        onView(withId(R.id.comment_input_send)).inRoot(thread).perform(click())
        // Three comments means the seeded c1 and c2 plus the reply, which is appended last.
        waitUntil("the reply in the page") { comments(threads(editor).single()).size == 3 }
        assertEquals("Fine", comments(threads(editor).single()).last().get("text").asString)

        onView(withId(R.id.comment_resolve)).inRoot(thread).perform(click())
        // Status 1 is what this test treats as resolved; the thread stays in the array.
        waitUntil("the thread resolved") { threads(editor).single().get("status").asInt == 1 }
    }

    @Test
    fun aCommentDeleted() {
        val editor = open(commentedPage())
        openThread(editor)
        onView(withId(R.id.comment_bottom_bar_edit)).perform(click())
        waitUntil("the thread") { shown(editor.childFragmentManager, "SingleThreadDialog") }

        // Only the user's own comment has its menu.
        onView(allOf(withId(R.id.comment_more), isDisplayed())).inRoot(dialog(editor.childFragmentManager, "SingleThreadDialog")).perform(click())
        // The comment's menu is a dialog of its own, and ShadowDialog.getLatestDialog gives the
        // last dialog shown, which is that menu.
        onView(withId(R.id.tv_delete_comment)).inRoot(withDecorView(sameInstance(ShadowDialog.getLatestDialog().window!!.decorView)))
            .perform(click())
        // The confirm button is a Compose node, found by the label the app's resources give it.
        waitUntil("the confirmation") { compose.onAllNodes(hasText(text(R.string.alert_dialog_btn_confirm))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(text(R.string.alert_dialog_btn_confirm))).performClick()

        // The deleted reply, c2 (the user's own), stays in the array last, with status 2.
        waitUntil("the reply deleted") { comments(threads(editor).single()).last().get("status").asInt == 2 }
        // The other user's c1 keeps status 0.
        assertEquals(0, comments(threads(editor).single()).first().get("status").asInt)
    }

    @Test
    fun offlineNoMembersAndNoComment() {
        val editor = open()
        val input = commentOnTent(editor)
        // The network goes only after the comment input shows, so the input is on screen while the
        // calls behind it fail.
        online(false)

        onView(withId(R.id.comment_input_attention)).inRoot(input).perform(click())
        // There is no wait here: the toast must already be there right after the click, and no
        // mention dialog may have been added.
        assertEquals(text(R.string.mention_error_prompt), lastToast())
        assertNull(editor.childFragmentManager.findFragmentByTag("MentionListDialog"))
        onView(withId(R.id.comment_label)).inRoot(input).perform(typeText("Which tent?"))
        onView(withId(R.id.comment_input_send)).inRoot(input).perform(click())
        assertEquals(text(R.string.verse_network_error), lastToast())
        // Half a second on the app's clock lets a late write show before the test checks that no
        // thread was made.
        idle(500)
        assertEquals(emptyList<JsonObject>(), threads(editor))
    }
}
