/*
 * Supplies the AnimatedContent transition for UpgradeState changes: the new content fades in while
 * the old fades out, each with a default tween.
 */
package com.obnevio.verse.main.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.with
import com.obnevio.verse.main.model.UpgradeState

@OptIn(ExperimentalAnimationApi::class)
internal object FadeContentTransform : (AnimatedContentTransitionScope<UpgradeState>) -> ContentTransform {
    /**
     * The scope is ignored, so every state change gets the same cross-fade whatever the initial
     * and target states are.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<UpgradeState>): ContentTransform {
        return fadeIn(animationSpec = tween()) with fadeOut(animationSpec = tween())
    }

}
