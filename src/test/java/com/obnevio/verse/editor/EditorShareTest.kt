/*
 * Shares a page from the editor's more-options menu. The flow goes through the confirmation notice
 * to the Compose share panel. There, the toggle opens the link, copy link puts a short link on the
 * clipboard, and the members entry starts NoteMemberActivity. A second test recreates the activity
 * while the notice shows and expects the notice gone. shareStatus reads the servers' spaces.json
 * straight from their folder, so it sees what the servers stored rather than what the app holds.
 */
package com.obnevio.verse.editor

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.RootMatchers.isPlatformPopup
import androidx.test.espresso.matcher.ViewMatchers.isDescendantOfA
import androidx.test.espresso.matcher.ViewMatchers.withContentDescription
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import billing.UserMobile
import com.google.gson.JsonParser
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.editor.widget.VerseNoteShareNoticeDialog
import com.obnevio.verse.main.member.NoteMemberActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.hamcrest.Matchers.allOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Sharing a page from the editor: the share notice, the share panel's link switch and short link, its members screen; the notice closed when the screen is recreated. */
@RunWith(AndroidHost::class)
class EditorShareTest : HomePageInEditor() {
    /**
     * This is true once at least one Compose node shows the string. fetchSemanticsNodes does not
     * fail when nothing matches, so waits can poll it.
     */
    private fun showing(text: Int) = compose.onAllNodes(hasText(AppGlobals.appContext.getString(text))).fetchSemanticsNodes().isNotEmpty()

    /** The page's share status as the servers keep it (ShareStatusEnum's value). */
    private fun shareStatus(note: String): Int? = JsonParser.parseString(File(serversDir, "spaces.json").readText()).asJsonObject
        .getAsJsonObject("shared")?.get(note)?.asInt

    @Test
    fun aPageSharedOpensItsLinkAndMembers() {
        // A phone is bound, as the phone sign-up leaves it: sharing asks for one.
        AppGlobals.accountManager.account.user.setUserBindedMobile(UserMobile().apply { phoneNumber = "13812345678" })
        val editor = open()
        val note = editor.superNoteViewModel.currentNoteItem()!!

        // The match is limited to descendants of R.id.topbar, so it finds that bar's overflow
        // button.
        onView(allOf(withContentDescription("More options"), isDescendantOfA(withId(R.id.topbar)))).perform(click())
        // The menu is shown in a platform popup window, so the match needs isPlatformPopup as its
        // root.
        onView(withText("Share")).inRoot(isPlatformPopup()).perform(click())
        waitUntil("the share notice") { showing(R.string.alert_dialog_btn_confirm) }
        compose.onNode(hasText(AppGlobals.appContext.getString(R.string.alert_dialog_btn_confirm))).performClick()

        waitUntil("the share panel") { showing(R.string.directory_tree_share_panel) }
        // onNode fails if more than one node matches, so the panel must hold a single toggleable
        // node.
        compose.onNode(isToggleable()).performClick()
        // 1 is the status the servers store once the link is open to anyone.
        waitUntil("the link open to anyone") { shareStatus(note.noteGuid) == 1 }

        val copyLink = hasText(AppGlobals.appContext.getString(R.string.copy_link))
        // The scrolling list is the one that holds the WeChat channel, and copy link is scrolled
        // into view within it before the click.
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText(AppGlobals.appContext.getString(R.string.share_channel_wechat))))
            .performScrollToNode(copyLink)
        compose.onNode(copyLink).performClick()
        val clipboard = AppGlobals.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The wait polls until a link on the service host under /s/ lands on the clipboard.
        waitUntil("the short link copied") { clipboard.primaryClip?.getItemAt(0)?.text?.startsWith("https://${Servers.SERVICE_HOST}/s/") == true }
        // Redirects are not followed, so the 302 itself and its Location header are read, not the
        // page it points to.
        val link = (URL(clipboard.primaryClip!!.getItemAt(0).text.toString()).openConnection() as HttpURLConnection)
            .apply { instanceFollowRedirects = false }
        assertEquals(302, link.responseCode)
        // The redirect target carries the space guid and the note guid.
        assertTrue(link.getHeaderField("Location").contains("/verse/share/${note.spaceGuid}/${note.noteGuid}/"))

        compose.onNode(hasText(AppGlobals.appContext.getString(R.string.directory_tree_share_panel_manager_member))).performClick()
        waitUntil("the members screen") {
            // peekNextStartedActivityForResult reads the intent Robolectric recorded without
            // consuming it; the test checks that intent's class.
            shadowOf(screen!!.get()).peekNextStartedActivityForResult()?.intent?.component?.className == NoteMemberActivity::class.java.name
        }
    }

    @Test
    fun theShareNoticeClosesWhenTheScreenIsRecreated() {
        AppGlobals.accountManager.account.user.setUserBindedMobile(UserMobile().apply { phoneNumber = "13812345678" })
        open()
        onView(allOf(withContentDescription("More options"), isDescendantOfA(withId(R.id.topbar)))).perform(click())
        onView(withText("Share")).inRoot(isPlatformPopup()).perform(click())
        waitUntil("the share notice") { showing(R.string.alert_dialog_btn_confirm) }

        // The activity is recreated while the notice shows.
        screen!!.recreate()

        // The editor is looked up again on each poll, because recreation replaces the home
        // fragment and its children.
        fun editor() = home.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) as SuperNoteFragment?
        waitUntil("the page shown again without the notice") {
            // The wait passes once the new editor has a view and no VerseNoteShareNoticeDialog
            // among its child fragments.
            editor()?.view != null && editor()!!.childFragmentManager.fragments.none { it is VerseNoteShareNoticeDialog }
        }
    }
}
