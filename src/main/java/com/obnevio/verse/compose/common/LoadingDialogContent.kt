/*
 * Draws the loading dialog's body as an object that can be passed wherever a composable lambda is
 * expected. A white card with 4 dp rounded corners holds a centered row with a spinning 16 dp icon
 * and the loading text. The spin comes from an infinite transition whose angle is read to redraw
 * the icon.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette

/**
 * Content of the loading progress dialog: a rotating ball icon followed by the loading text.
 */
internal class LoadingDialogContent(private val modifier: Modifier) : @Composable () -> Unit {
    /**
     * Marking the override composable lets an instance be invoked as composable content, like a
     * lambda.
     */
    @Composable
    override fun invoke() {
        // Padding comes before the width and background, so the white card spans the parent's
        // width less 50 dp on each side and is 80 dp tall.
        Box(
            modifier = modifier
                .padding(start = 50.dp, end = 50.dp)
                .fillMaxWidth()
                .height(80.dp)
                .background(Color.White, RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Fills the card's width and centers the row inside it.
            Box(
                modifier = modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val transition = rememberInfiniteTransition()
                    // The angle rises linearly from 0 to 360 over 800 ms, so it is 180 at 400 ms;
                    // Restart jumps back to 0, which looks the same as 360, so the spin stays
                    // smooth.
                    val rotation = transition.animateFloat(
                        initialValue = 0.0f,
                        targetValue = 360.0f,
                        animationSpec = infiniteRepeatable(
                            tween(durationMillis = 800, easing = LinearEasing),
                            RepeatMode.Restart
                        )
                    )
                    // Rotation is applied after sizing, so the icon turns about the center of its
                    // 16 dp box.
                    Image(
                        painter = painterResource(R.drawable.ic_loading_ball_ash),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .rotate(rotation.value)
                    )
                    // The end padding gives the spacer a 10 dp width, separating the icon from the
                    // text.
                    Spacer(modifier = Modifier.padding(end = 10.dp))
                    Text(
                        text = stringResource(R.string.global_loading),
                        color = VerseColorPalette.textColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }
        }
    }
}
