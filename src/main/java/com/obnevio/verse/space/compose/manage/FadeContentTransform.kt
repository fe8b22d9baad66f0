/*
 * Supplies the transition for animated content keyed on MemberListState. The incoming state fades
 * in while the outgoing one fades out at the same time, both with tween's default timing, and the
 * scope is ignored.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import verse.model.MemberListState

internal object FadeContentTransform : (AnimatedContentTransitionScope<MemberListState>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<MemberListState>): ContentTransform {
        return fadeIn(animationSpec = tween()) togetherWith fadeOut(animationSpec = tween())
    }
}
