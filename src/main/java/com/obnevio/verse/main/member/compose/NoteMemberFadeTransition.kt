/*
 * Supplies the transition used when the paged member list content changes, which is a plain
 * cross-fade with no slide or size change.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.animation.core.tween
import androidx.paging.compose.LazyPagingItems
import verse.model.VerseMember

@OptIn(ExperimentalAnimationApi::class)
internal object NoteMemberFadeTransition : (AnimatedContentTransitionScope<LazyPagingItems<VerseMember>>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<LazyPagingItems<VerseMember>>): ContentTransform {
        // Both halves use tween with its defaults, so incoming and outgoing content fade over the
        // same duration and easing.
        return fadeIn(tween()) with fadeOut(tween())
    }
}
