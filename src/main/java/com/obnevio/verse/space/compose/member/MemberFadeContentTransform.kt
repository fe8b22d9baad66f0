/*
 * Builds the animation used when content keyed on a paged member list changes. The new content
 * fades in while the old content fades out at the same time, and both use tween's default duration
 * and easing. The scope argument is never read, so every change gets the same crossfade.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.paging.compose.LazyPagingItems
import verse.model.VerseMember

@OptIn(ExperimentalAnimationApi::class)
internal object MemberFadeContentTransform :
    (AnimatedContentTransitionScope<LazyPagingItems<VerseMember>>) -> ContentTransform {
    override fun invoke(
        transform: AnimatedContentTransitionScope<LazyPagingItems<VerseMember>>
    ): ContentTransform =
        fadeIn(animationSpec = tween()) togetherWith
            fadeOut(animationSpec = tween())
}
