package com.obnevio.verse.space

import android.content.Intent
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.obnevio.login.AppGlobals
import com.obnevio.servers.VerseMeta
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
import com.obnevio.verse.main.member.NoteMemberActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import verse.model.VerseDestination
import java.io.File

/**
 * The space members screen: the owner sees the space's members, named as their profiles say, page after page, changes a
 * member's role and removes one. A page's members screen lists them page after page too.
 */
@RunWith(AndroidHost::class)
class SpaceMemberTest : SpacesOnTheHomeScreen() {
    /** Bob's role in Travel as the servers keep it (null: no member). */
    private fun bobsRole(): String? = travel()!!.members[8L]

    /** Reader opens the home screen, then Travel's members, as the member row of its settings does. */
    private fun openTheMembers() {
        signIn("s2" to "Travel")
        openTravelsMembers("Bob")
    }

    /** Reader, signed in, owns Travel, whose other members are the viewers [others] (id to name); Reader opens its members. */
    private fun openTheMembersWith(vararg others: Pair<Long, String>) {
        travelWith(*others)
        openTravelsMembers(others.first().second)
    }

    /** Reader, signed in, owns Travel, whose other members are the viewers [others] (id to name). */
    private fun travelWith(vararg others: Pair<Long, String>) {
        val members = others.joinToString(",") { (id, _) -> """"$id":"role-view"""" }
        File(folder.root, "spaces.json").writeText("""{"spaces":{
            "s1":{"guid":"s1","name":"Home","type":1,"isDefault":true,"owner":7,"members":{"7":"role-owner"}},
            "s2":{"guid":"s2","name":"Travel","type":0,"isDefault":false,"owner":7,"members":{"7":"role-owner",$members}}}}""")
        servers = SignedIn.start(folder.root, 7L to "Reader", *others)
    }

    /** Scrolls the members list to each of [others] in turn, waiting for the page that holds them to load. */
    private fun scrollThrough(others: Array<Pair<Long, String>>) {
        val list = compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("Member", substring = true)))
        others.forEach { (_, name) -> waitFor { runCatching { list.performScrollToNode(hasText(name)) }.isSuccess } }
    }

    /** Opens the home screen, then Travel's members, as the member row of its settings does, and waits for [shows]. */
    private fun openTravelsMembers(shows: String) {
        openHome()
        val intent = Intent(AppGlobals.appContext, SpaceMemberActivity::class.java)
            .putExtra("bundle_key_space_guid", "s2").putExtra("bundle_key_space_info", travelFor(7L))
            .putExtra("bundle_key_space_view_type", VerseDestination.Overview)
        screen = Robolectric.buildActivity(SpaceMemberActivity::class.java, intent).setup()
        waitFor { shown(shows) && shown("Reader") }
    }

    /** Opens the menu of Bob's role and taps [item] in it. */
    private fun bobsMenu(item: String) {
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Bob"))).performClick()
        waitFor { shown(item) }
        compose.onNodeWithText(item).performClick()
    }

    /** Removes [name] as their role's menu and the dialog's confirm do, and waits for their row to go. */
    private fun remove(name: String) {
        compose.onNode(hasClickAction() and hasAnySibling(hasText(name))).performClick()
        waitFor { shown("移除成员") }
        compose.onNodeWithText("移除成员").performClick()
        waitFor { shown(text(R.string.space_member_remove_confirm_title)) }
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()
        waitFor { !shown(name) }
    }

    @Test
    fun theOwnerSeesTheSpacesMembers() {
        openTheMembers()

        assertEquals("role-view", bobsRole())
    }

    @Test
    fun theOwnerLetsBobEdit() {
        openTheMembers()

        bobsMenu(VerseMeta.ROLES[1].name)

        waitFor { bobsRole() == "role-edit" }
    }

    @Test
    fun theOwnerRemovesBob() {
        openTheMembers()

        bobsMenu("移除成员")
        waitFor { shown(text(R.string.space_member_remove_confirm_title)) }
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()

        waitFor { bobsRole() == null && !shown("Bob") }
    }

    @Test
    fun aRemovedMemberStaysGoneWhenAnotherIsRemoved() {
        openTheMembersWith(1L to "Ann", 8L to "Bob")

        remove("Ann")
        remove("Bob")

        waitFor { travel()!!.members.keys == setOf(7L) }
        assertFalse("Ann shows again", shown("Ann"))
        assertFalse("Bob shows again", shown("Bob"))
    }

    @Test
    fun aFullPageOfMembersEndsTheListWithoutAnError() {
        val others = (101L..119L).map { it to "Member $it" }.toTypedArray()
        openTheMembersWith(*others)

        val list = compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("Member", substring = true)))
        others.forEach { (_, name) -> list.performScrollToNode(hasText(name)) }
        list.performScrollToIndex(others.size)
        // The list asks for the next page, which is empty, as its end comes near; give the answer time to arrive.
        val answered = System.currentTimeMillis() + 2_000
        waitFor { System.currentTimeMillis() >= answered }

        assertTrue("the last member is not shown", shown("Member 119"))
        assertFalse("the list ends in a retry row", shown(text(R.string.list_head_foot_failed_loaded)))
    }

    @Test
    fun membersBeyondTwoFullPagesAreAllListed() {
        val others = (101L..145L).map { it to "Member $it" }.toTypedArray()
        openTheMembersWith(*others)

        scrollThrough(others)

        assertFalse("the list ends in a retry row", shown(text(R.string.list_head_foot_failed_loaded)))
    }

    @Test
    fun aPagesMembersBeyondTwoFullPagesAreAllListed() {
        val others = (101L..145L).map { it to "Member $it" }.toTypedArray()
        travelWith(*others)
        openHome()
        val intent = Intent(AppGlobals.appContext, NoteMemberActivity::class.java)
            .putExtra("bundle_key_space_guid", "s2").putExtra("bundle_key_note_guid", "n1")
            .putExtra("bundle_key_note_view_type", VerseDestination.Overview)
        screen = Robolectric.buildActivity(NoteMemberActivity::class.java, intent).setup()
        waitFor { shown(others.first().second) }

        scrollThrough(others)

        assertFalse("the list ends in a retry row", shown(text(R.string.list_head_foot_failed_loaded)))
    }
}
