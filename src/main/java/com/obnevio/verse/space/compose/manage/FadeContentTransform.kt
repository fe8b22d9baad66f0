package com.obnevio.verse.space.compose.manage

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.animation.core.tween
import verse.model.MemberListState

/**
 * Cross-fade between member list states; the scope is not used, so every state change gets the
 * same default tween fade.
 */
internal object FadeContentTransform : (AnimatedContentScope<MemberListState>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentScope<MemberListState>): ContentTransform {
        return fadeIn(animationSpec = tween()) with fadeOut(animationSpec = tween())
    }
}
