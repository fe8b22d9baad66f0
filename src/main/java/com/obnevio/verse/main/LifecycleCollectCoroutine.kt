/*
 * Shows the AI start guide dialog from MainActivity once the favorite list has loaded for a
 * signed-in user and every enabling condition holds.
 */
package com.obnevio.verse.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obnevio.login.AppGlobals
import com.obnevio.utils.SharedPrefsUtils
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.view.AiStartGuideDialog
import com.obnevio.verse.main.model.FavoriteListState
import app.config.ConfigManager
import logging.Logger

internal suspend fun MainActivity.collectAiGuides() {
    // Collection runs only while the activity is resumed and starts again on each resume, so these
    // checks repeat after returning to the screen.
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        directoryTreeViewModel.listState.collect {
            if (it is FavoriteListState.Success && AppGlobals.getAccountStateFlow().value != null) {
                // 如果当前可以让AI显示，尝试展示“AI出现的时候”提示对话框
                val canShowAiGuides =
                    !ConfigManager.getInstance().isUnderChannelReview() &&
                    AiEntryHelper.isAiEnabled() &&
                    ConfigManager.getInstance().getValue<Boolean>(false, "obnevio_ai_assistant_enable") &&
                        !kotlin.runCatching {
                            // The shown flag is kept per user by appending the user id to the key;
                            // if reading it throws, the error is logged and false is used, which
                            // lets the guide show.
                            SharedPrefsUtils.readBoolean(
                                AppGlobals.appContext,
                                "ai_guides_already_shown" + AppGlobals.accountManager.account.userId
                            )
                        }.onFailure { e ->
                            if (Logger.isLoggable(6, null)) {
                                Logger.log(6, "aiGuideAlreadyShow error: ${e.message}", e)
                            }
                        }.getOrDefault(false)
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "aiGuidesCanBeShown:$canShowAiGuides", null)
                }
                // The callback is bound to this activity so confirming the dialog can reach the
                // activity's view models.
                if (canShowAiGuides) {
                    AiStartGuideDialog.show(
                        this@collectAiGuides,
                        lifecycleScope,
                        AiGuideActionCallback(this@collectAiGuides)
                    )
                }
            }
        }
    }
}
