/*
 * Provides two full-width 44dp buttons that share one press-tracking helper. Each button collects
 * press events from its interaction source into a Boolean state, then picks a fill color in
 * priority order: disabled, then pressed, then the theme primary. The plain button animates its
 * fill and draws a shadow and clip. The retry button sets its fill directly through a rounded
 * background.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.extentions.drawColoredShadow

@Composable
fun VerseCommonButton(
    modifier: Modifier = Modifier,
    buttonName: String = "",
    disabled: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onButtonClicked: (() -> Unit)? = null
) {

    // Turns true on a Press interaction and false on Release or Cancel; because clickable uses the
    // same source, taps on this Box drive it.
    val isPressed by interactionSource.customCollectIsPressedAsState()

    // Disabled wins over pressed, so a disabled button never shows the pressed color.
    val buttonColor = if(disabled) {
        VerseColorPalette.disabled
    } else {
        if (isPressed) VerseColorPalette.pressed else MaterialTheme.colors.primary
    }

    // A damping ratio above 1 is overdamped, so the fill eases to the new color without
    // overshooting.
    val backgroundColor by animateColorAsState(buttonColor,spring(dampingRatio = 2f, stiffness = 400f))

    // Indication is null, so there is no ripple and the fill color change is the only press
    // feedback; when disabled, clicks are ignored and the shadow is hidden.
    Box(modifier = modifier
        .fillMaxWidth()
        .height(44.dp)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = !disabled
        ) { onButtonClicked?.invoke() }
        .drawColoredShadow(
            color = VerseColorPalette.shadow,
            alpha = 0.15f,
            offsetY = 3.dp,
            blurRadius = 5.dp,
            offsetX = 0.dp,
            borderRadius = 10.dp,
            spread = 0.dp,
            hideShadow = disabled
        )
        .then(thumbShadowModifier())
        .clip(MaterialTheme.shapes.small)
        .drawBehind {
            // While pressed, the pressed color is drawn at once, skipping the animation; only the
            // return to the resting color after release is animated.
            drawRect(if(isPressed)VerseColorPalette.pressed else backgroundColor)
        }, contentAlignment = Alignment.Center){
        Text(text = buttonName,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            color = Color.White)
    }
}


@Composable
fun VerseCommonRetryButton(
    modifier: Modifier = Modifier,
    buttonName: String = "",
    disabled: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onButtonClicked: (() -> Unit)? = null
) {

    val isPressed by interactionSource.customCollectIsPressedAsState()

    Box(modifier = modifier
        .fillMaxWidth()
        .height(44.dp)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = !disabled
        ) { onButtonClicked?.invoke() }
        .background(
            color = when {
                // Same priority as the plain button, but the color switches instantly with no
                // animation.
                disabled -> {
                    VerseColorPalette.disabled
                }
                isPressed -> {
                    VerseColorPalette.pressed
                }
                else -> {
                    MaterialTheme.colors.primary
                }
            },
            shape = MaterialTheme.shapes.large
        ), contentAlignment = Alignment.Center){
        Text(text = buttonName,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            color = Color.White)
    }
}

// Tracks whether this source is currently pressed, also remembering when the last press started.
@Composable
fun MutableInteractionSource.customCollectIsPressedAsState(): MutableState<Boolean> {
    val isPressed = remember { mutableStateOf(false) }
    val pressStartTime = remember { mutableStateOf(0L) }
    // Keyed on the source, so passing a different source cancels the old collection and starts a
    // new one; the collection runs until this leaves composition.
    LaunchedEffect(this) {
        interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    pressStartTime.value = System.currentTimeMillis()
                    isPressed.value = true
                }
                is PressInteraction.Release, is PressInteraction.Cancel -> {
                    // Cancel also clears the flag, so a press dragged off the button does not
                    // leave it stuck pressed.
                    isPressed.value = false
                }
            }
        }
    }
    return isPressed
}
