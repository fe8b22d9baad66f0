/*
 * Defines the AnimatedContent transition that runs when the displayed role changes.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.with
import com.obnevio.microservice.verse.meta.RoleEnum

/**
 * The new role fades in while scaling up from 92% over a default tween. The old role fades out in
 * 90ms, so it disappears well before the entry finishes.
 */
@OptIn(ExperimentalAnimationApi::class)
private val MemberRoleTransitionSpec: AnimatedContentTransitionScope<RoleEnum>.() -> ContentTransform = {
    (fadeIn(animationSpec = tween()) +
            scaleIn(initialScale = 0.92f, animationSpec = tween())
            ).with(fadeOut(animationSpec = tween(durationMillis = 90)))
}
