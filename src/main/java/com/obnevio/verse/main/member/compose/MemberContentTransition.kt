/*
 * Supplies the transform for animated content whose state is a RoleEnum. The scope argument is
 * never read, so every role change gets the same enter and exit pair, whichever role is coming in
 * or going out.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.with
import com.obnevio.microservice.verse.meta.RoleEnum

// Fades and slightly scales in the new role label while the old one fades out quickly.
@OptIn(ExperimentalAnimationApi::class)
internal object MemberContentTransition :
    Function1<AnimatedContentTransitionScope<RoleEnum>, ContentTransform> {
    override fun invoke(
        animatedContentScope: AnimatedContentTransitionScope<RoleEnum>
    ): ContentTransform {
        // Both fade-in and scale-in use the default tween of 300 ms and are summed into one enter
        // transition. `with` pairs that with a 90 ms fade-out, so the old text is gone while the
        // new one is still under a third visible.
        return (fadeIn(
            animationSpec = tween(),
            initialAlpha = 0f
        ) + scaleIn(
            animationSpec = tween(),
            initialScale = 0.92f
        ) with fadeOut(
            animationSpec = tween(90)
        ))
    }
}
