package com.obnevio.verse.space

import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obnevio.login.AppGlobals
import com.obnevio.servers.VerseMeta
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import verse.model.VerseDestination

/**
 * The space members screen: the owner sees the space's members, named as their profiles say, changes a member's role
 * and removes one.
 */
@RunWith(AndroidHost::class)
class SpaceMemberTest : SpacesOnTheHomeScreen() {
    /** Bob's role in Travel as the servers keep it (null: no member). */
    private fun bobsRole(): String? = travel()!!.members[8L]

    /** Reader opens the home screen, then Travel's members, as the member row of its settings does. */
    private fun openTheMembers() {
        signIn("s2" to "Travel")
        openHome()
        val intent = Intent(AppGlobals.appContext, SpaceMemberActivity::class.java)
            .putExtra("bundle_key_space_guid", "s2").putExtra("bundle_key_space_info", travelFor(7L))
            .putExtra("bundle_key_space_view_type", VerseDestination.Overview)
        screen = Robolectric.buildActivity(SpaceMemberActivity::class.java, intent).setup()
        waitFor { shown("Bob") && shown("Reader") }
    }

    /** Opens the menu of Bob's role and taps [item] in it. */
    private fun bobsMenu(item: String) {
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Bob"))).performClick()
        waitFor { shown(item) }
        compose.onNodeWithText(item).performClick()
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
}
