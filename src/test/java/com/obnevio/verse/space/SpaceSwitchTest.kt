/*
 * Gives Home and Travel a page each at the servers, opens the list of spaces over Home, and taps
 * Travel.
 */
package com.obnevio.verse.space

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obnevio.verse.AndroidHost
import org.junit.Test
import org.junit.runner.RunWith

/** The home screen's list of spaces: another space chosen there opens with its tree. */
@RunWith(AndroidHost::class)
class SpaceSwitchTest : SpacesOnTheHomeScreen() {
    @Test
    fun anotherSpaceChosenInTheListShowsItsTree() {
        signIn("s2" to "Travel")
        servers.pages.add("s1", 7, "Groceries")
        servers.pages.add("s2", 7, "Paris")
        openTheSpaceList()
        waitFor { shown("Groceries") && shown("Travel") }

        compose.onNodeWithText("Travel").performClick()

        // Paris showing is not enough: Home's page Groceries must also be gone, and the current
        // space must be s2.
        waitFor { currentSpace()?.guid == "s2" && shown("Paris") && !shown("Groceries") }
    }
}
