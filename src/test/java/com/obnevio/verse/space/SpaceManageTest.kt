package com.obnevio.verse.space

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.Test
import org.junit.runner.RunWith

/** The owner deletes the space the home screen shows, from its settings; the home screen goes back to the default one. */
@RunWith(AndroidHost::class)
class SpaceManageTest : SpacesOnTheHomeScreen() {
    @Test
    fun theOwnerDeletesTheShownSpaceAndTheHomeScreenGoesBackToTheDefaultOne() {
        signIn("s2" to "Travel")
        // The home screen showed Travel last.
        AppGlobals.accountManager.account.user.setVerseSpaceLastGuid("s2")
        openTravelsSettings(shows = "Travel", list = true)

        compose.onAllNodes(hasText(text(R.string.space_manage_delete_space))).onFirst().performClick()
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(text(R.string.space_manage_delete_space))
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()
        waitFor { travel() == null && settings!!.get().isFinishing }
        // Back on the home screen, which says the space is gone.
        home!!.pause().resume()
        waitFor { shown(text(R.string.space_has_been_removed_title)) }
        compose.onNodeWithText(text(R.string.alert_dialog_btn_single)).performClick()

        waitFor { currentSpace()?.isDefault == true && shown("Home") }
    }
}
