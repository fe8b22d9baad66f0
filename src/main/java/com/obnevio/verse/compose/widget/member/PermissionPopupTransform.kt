/*
 * Animated-content transform for switching roles: the new role's content fades and scales in while
 * the old content fades out.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.with
import androidx.compose.animation.core.tween
import com.obnevio.microservice.verse.meta.VerseRole

@OptIn(ExperimentalAnimationApi::class)
private object PermissionPopupTransform : (AnimatedContentTransitionScope<VerseRole>) -> ContentTransform {

    override fun invoke(scope: AnimatedContentTransitionScope<VerseRole>): ContentTransform {
        // Entering content starts at 92% of full size and grows while fading in, both on the
        // default 300 ms tween. Exiting content fades over only 90 ms, so the old role disappears
        // well before the new one finishes arriving.
        return fadeIn(
            animationSpec = tween()
        ) + scaleIn(
            animationSpec = tween(),
            initialScale = 0.92f
        ) with fadeOut(
            animationSpec = tween(90)
        )
    }
}
