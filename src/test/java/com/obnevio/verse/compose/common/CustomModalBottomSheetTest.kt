/*
 * Hosts the app's bottom sheet, already expanded, in a plain activity and checks that some node
 * carries the close-sheet content description. The activity is built through Robolectric and its
 * Compose content is set directly, so the empty compose rule finds that content. The controller is
 * kept in a field so teardown can destroy the activity before Koin is stopped.
 */
package com.obnevio.verse.compose.common

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The app's bottom sheet, open over a screen: the scrim behind it is named as closing the sheet. */
@RunWith(AndroidHost::class)
class CustomModalBottomSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Null until the test builds the activity, so teardown skips the lifecycle calls when the test
     * fails earlier.
     */
    private var screen: ActivityController<ComponentActivity>? = null

    @After
    fun endProcess() {
        screen?.pause()?.stop()?.destroy()
        org.koin.core.context.stopKoin()
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Test
    fun theScrimOfAnOpenSheetIsReadAsCloseSheet() {
        screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = screen!!.get()
        activity.setContent {
            CustomModalBottomSheetLayout(
                sheetContent = { Text("Spaces") },
                sheetState = rememberCustomModalBottomSheetState(ModalBottomSheetValue.Expanded)
            ) { Text("Home") }
        }
        // The description is read from Compose UI's own string resource, so the check follows
        // whatever text the current locale gives.
        val closeSheet = activity.getString(androidx.compose.ui.R.string.close_sheet)

        compose.onNode(hasContentDescription(closeSheet)).assertExists()
    }
}
