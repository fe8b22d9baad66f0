/*
 * Shows one themed switch for whether the AI disclaimer is agreed. A remembered local state drives
 * the switch and starts from the flag that AiEntryHelper stores. The view model's status flow is
 * collected only while the activity is at least resumed. Each new emission overwrites the local
 * state. A tap writes the stored flag first and then asks the view model to sync the new value.
 */
package com.obnevio.verse.settings.view.activity

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obnevio.verse.compose.common.VerseCommonSwitchButton
import com.obnevio.verse.compose.theme.VerseComposeTheme
import com.obnevio.verse.main.ai.AiEntryHelper
import kotlinx.coroutines.Dispatchers

class AccountSettingsContent(private val activity: AccountActivity) {

    @Composable
    fun Content() {
        VerseComposeTheme {
            // fetch state from activity
            val aiSwitchUiState =
                activity.viewModel.aiSwitchStatus.collectAsStateWithLifecycle(
                    minActiveState = Lifecycle.State.RESUMED,
                    context = Dispatchers.IO,
                )

            val isChecked = remember { mutableStateOf(AiEntryHelper.isDisclaimerAgreed()) }

            LaunchedEffect(aiSwitchUiState.value) {
                // A null emission leaves the switch on the locally stored flag rather than turning
                // it off.
                isChecked.value = aiSwitchUiState.value ?: AiEntryHelper.isDisclaimerAgreed()
            }

            BoxWithConstraints(modifier = Modifier.padding(end = 13.dp), contentAlignment = Alignment.Center) {
                VerseCommonSwitchButton(checked = isChecked.value) {
                    isChecked.value = it

                    AiEntryHelper.setDisclaimerAgreed(isChecked.value)
                    // The view model receives the value as the text "true" or "false", not as a
                    // Boolean.
                    activity.viewModel.syncAiSwitchStatus(if (isChecked.value) "true" else "false")
                }
            }
        }
    }
}
