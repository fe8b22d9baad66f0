package com.obnevio.verse.test

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The colour the compose test screen's frame shows; a change redraws the frame. */
object APP {
    var color by mutableIntStateOf(0)

    fun updateColor(color: Int) {
        this.color = color
    }
}

/** The compose test screen's frame: the whole content in [APP]'s colour, [initColor] until one is set. */
@Composable
fun FrameContentLayout(initColor: Int) {
    Box(Modifier.fillMaxSize().background(Color(if (APP.color != 0) APP.color else initColor)))
}
