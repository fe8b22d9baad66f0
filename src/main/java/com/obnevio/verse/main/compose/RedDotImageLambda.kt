/*
 * Draws the red dot indicator as AnimatedVisibility content.
 */
package com.obnevio.verse.main.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obnevio.verse.R

/**
 * The image is fixed at 10dp, and its null content description keeps accessibility services from
 * announcing it.
 */
internal val RedDotImageLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Image(
        painterResource(R.mipmap.icon_red_dot),
        contentDescription = null,
        modifier = Modifier
            .size(10.dp)
    )
}
