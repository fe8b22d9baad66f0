package com.obnevio.verse.space

import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A member of a space who is not its owner, in its settings: they may not manage it, and leave it. */
@RunWith(AndroidHost::class)
class SpaceMembershipTest : SpacesOnTheHomeScreen() {
    @Test
    fun aMemberLeavesTheSpaceAndMayNotRenameIt() {
        signIn("s2" to "Travel", user = 8L)
        openTravelsSettings(user = 8L)
        // A member sees neither the members, nor the invite switch, nor the deletion.
        assertEquals(listOf(false, false, false), listOf(shown(text(R.string.space_manage_member)),
            compose.onAllNodes(isToggleable() and hasParent(hasText(text(R.string.space_manage_member_invite_title))))
                .fetchSemanticsNodes().isNotEmpty(), shown(text(R.string.space_manage_delete_space))))

        compose.onNodeWithText(text(R.string.space_manage_name)).performClick()
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(" mine")
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()
        waitFor { toast() == text(R.string.space_manage_change_space_name_failed) }
        assertEquals("Travel", travel()?.name)

        confirm(R.string.space_manage_exit_space)
        waitFor { travel()?.members?.containsKey(8L) == false && settings!!.get().isFinishing }
    }

}
