/*
 * Shared loading indicators built from Compose primitives: a spinning ball with an optional label,
 * a modal dialog that shows loading content, a three-square pulsing logo, and a search variant
 * that pairs the logo with a label. The spinner's rotation comes either from its own infinite
 * transition or from a State the caller supplies, so several spinners can follow one shared angle.
 * The logo draws three squares around a zero-size Canvas, with each square's alpha driven by its
 * own keyframe transition.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette

@Composable
fun VerseLoadingProgress(
    modifier: Modifier = Modifier,
    defaultDurationMillis: Int = 0,
    autoStartAnimatedBySelf: Boolean = true,
    angle: State<Float>? = if (autoStartAnimatedBySelf) {
        // The transition is created inside the default-argument expression, so it exists only when
        // the caller omits angle and autoStartAnimatedBySelf is true. Because delayMillis is part
        // of the repeated tween, every 800 ms turn is preceded by defaultDurationMillis of
        // stillness.
        val infiniteTransition = rememberInfiniteTransition()
        infiniteTransition.animateFloat(
            initialValue = 0F,
            targetValue = 360F,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 800,
                    delayMillis = defaultDurationMillis,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Restart,
            )
        )
    } else {
        // With no self-driven animation and no angle passed in, the rotate call below falls back
        // to 0 degrees, so the ball is drawn still.
        null
    },
    loadingString: String? =
        stringResource(R.string.global_loading)
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reading angle.value here, inside composition, means this composable recomposes on
            // every animation frame.
            Image(
                painter = painterResource(R.drawable.ic_loading_ball_ash),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .rotate(angle?.value ?: 0f)
            )
            // A null or empty label returns early, so neither the spacer nor the text is added and
            // only the ball stays centered.
            if (loadingString.isNullOrEmpty()) {
                return@Row
            }
            // Applying end padding to an empty Spacer gives it a 10 dp width, which acts as the
            // gap between the ball and the text.
            Spacer(modifier = Modifier.padding(end = 10.dp))
            Text(
                text = loadingString,
                color = VerseColorPalette.onBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400
            )
        }
    }
}

@Composable
fun VerseLoadingProgressDialog(
    modifier: Modifier = Modifier,
    showDialog: Boolean = true,
    dialogProperties: DialogProperties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    ),
    onDismissRequest: () -> Unit = NoOpAction
) {
    // The dialog fades in over the default tween duration but fades out in 10 ms. Once showDialog
    // is false and the exit finishes, the Dialog leaves composition and its window closes.
    AnimatedVisibility(
        visible = showDialog,
        enter = fadeIn(
            animationSpec = tween(easing = LinearEasing)
        ),
        exit = fadeOut(animationSpec = tween(durationMillis = 10))
    ) {
        // With the default properties, neither back press nor an outside tap dismisses the dialog,
        // so hiding it depends on the caller setting showDialog to false.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = dialogProperties
        ) {
            LoadingDialogContent(modifier)
        }
    }
}

@Composable
fun VerseLogoLoading(
    modifier: Modifier = Modifier,
    rectColor: Color = MaterialTheme.colors.primary,
    rectSize: Dp = 15.dp
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // This converts dp to pixels by hand. For example, 15 dp at density 2.0 gives 30 px.
        val rectSizePx = LocalDensity.current.density * rectSize.value

        // Alpha for first rect
        val transition = rememberInfiniteTransition()
        val firstRectAlpha by transition.animateFloat(
            initialValue = 0.4f,
            targetValue = 360F,
            animationSpec = infiniteRepeatable(
                animation = keyframes(DotPulseKeyframes),
                repeatMode = RepeatMode.Restart
            )
        )

        // Alpha for second rect
        val infiniteTransitionSecond = rememberInfiniteTransition()
        val secondRectAlpha by infiniteTransitionSecond.animateFloat(
            initialValue = 1.0f,
            targetValue = 360F,
            animationSpec = infiniteRepeatable(
                animation = keyframes(DotDipLateKeyframes),
                repeatMode = RepeatMode.Restart
            )
        )

        // Alpha for third rect
        val infiniteTransitionThird = rememberInfiniteTransition()
        val thirdRectAlpha by infiniteTransitionThird.animateFloat(
            initialValue = 1.0f,
            targetValue = 360F,
            animationSpec = infiniteRepeatable(
                animation = keyframes(DotDipMidKeyframes),
                repeatMode = RepeatMode.Restart
            )
        )

        // Drawing the three rectangles with their animated alphas
        Canvas(modifier = Modifier) {
            drawRect(
                color = rectColor,
                topLeft = Offset(-rectSizePx - rectSizePx / 2f, -rectSizePx),
                size = Size(rectSizePx, rectSizePx),
                alpha = firstRectAlpha
            )
            drawRect(
                color = rectColor,
                topLeft = Offset(-rectSizePx / 2f, 0f),
                size = Size(rectSizePx, rectSizePx),
                alpha = secondRectAlpha
            )
            drawRect(
                color = rectColor,
                topLeft = Offset(rectSizePx / 2f, -rectSizePx),
                size = Size(rectSizePx, rectSizePx),
                alpha = thirdRectAlpha
            )
        }
    }
}

@Composable
fun VerseSearchLoadingProgress(
    modifier: Modifier = Modifier,
    loadingString: String? = stringResource(R.string.search_loading),
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The three 15 dp squares span 45 dp wide and 30 dp tall around the center, so they
            // fit inside this 50 dp box.
            VerseLogoLoading(modifier = Modifier.size(50.dp))
            // As in the spinner, a null or empty label leaves only the logo.
            if (loadingString.isNullOrEmpty()) {
                return@Row
            }
            Spacer(modifier = Modifier.padding(end = 10.dp))
            Text(
                text = loadingString,
                color = VerseColorPalette.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400
            )
        }
    }
}
