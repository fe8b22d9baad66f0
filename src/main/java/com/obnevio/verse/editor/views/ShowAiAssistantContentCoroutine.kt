/*
 * Fills and shows the editor toolbar's AI assistant menu, then switches the toolbar to its AI
 * group. Items come from the constructor or else from toolbar.onAiEntranceClick. The menu is sized
 * and set up either in the callback that runs once the soft keyboard hides, or at once. The group
 * switch then follows either immediately or 200 ms later.
 */
package com.obnevio.verse.editor.views

import android.view.View
import com.obnevio.verse.R
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ShowAiAssistantContentCoroutine(
    private val uiModels: List<AiAssistantUiModel>?,
    private val toolbar: EditorToolbar,
    private val doNotCloseKeyboard: Boolean,
    private val shouldDelayShowGroup: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The reference lets the fallback result replace the given list, and the keyboard callback
        // below reads that final value.
        val tempUiModels = AtomicReference<List<AiAssistantUiModel>?>(uiModels)
        // Without given items, ask the entrance handler; nothing is shown if it has none either.
        if (tempUiModels.get().isNullOrEmpty()) {
            tempUiModels.set(toolbar.onAiEntranceClick(toolbar.aiAssistantMenu))
            if (tempUiModels.get().isNullOrEmpty()) {
                return
            }
        }
        toolbar.prepareAiAssistantContent()
        // The keyboard is hidden first only when no panel is open and the caller allows closing
        // it; otherwise panels are swapped straight away.
        if (!toolbar.isAnyPanelVisible() && !doNotCloseKeyboard) {
            toolbar.hideSoftKeyboardThen {
                toolbar.hideAllPanels()
                // An already visible menu is neither resized nor set up again, though the group
                // switch below still runs.
                if (toolbar.aiAssistantMenu.visibility != View.VISIBLE) {
                    // Uses the keyboard height, or 618 when it is 0; for example, a keyboardHeight
                    // of 840 gives 840.
                    toolbar.aiAssistantMenu.layoutParams.height =
                        if (toolbar.keyboardHeight == 0) 618 else toolbar.keyboardHeight
                    // The layout params were changed in place, so a new layout pass is needed for
                    // the height to take effect.
                    toolbar.aiAssistantMenu.requestLayout()
                    toolbar.aiAssistantMenu.visibility = View.VISIBLE
                    toolbar.aiAssistantMenu.setup(tempUiModels.get().orEmpty())
                }
            }
        } else {
            toolbar.hideAllPanels()
            if (toolbar.aiAssistantMenu.visibility != View.VISIBLE) {
                toolbar.aiAssistantMenu.layoutParams.height =
                    if (toolbar.keyboardHeight == 0) 618 else toolbar.keyboardHeight
                toolbar.aiAssistantMenu.requestLayout()
                toolbar.aiAssistantMenu.visibility = View.VISIBLE
                toolbar.aiAssistantMenu.setup(tempUiModels.get().orEmpty())
            }
        }
        if (shouldDelayShowGroup) {
            // This launches on toolbar.scope, so this call returns before the switch, which runs
            // 200 ms later on the main thread; this path leaves the keyboard button image
            // unchanged.
            toolbar.scope.launch(Dispatchers.Main) {
                delay(200L)
                toolbar.switchGroup(toolbar.aiGroup)
            }
        } else {
            toolbar.keyboardButton.setImageResource(R.drawable.ic_keyboard)
            toolbar.switchGroup(toolbar.aiGroup)
        }
    }
}
