/*
 * Creates a new empty Compose Path on every call; nothing is cached or reused.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.graphics.Path

internal object PathFactory : () -> Path {
    override fun invoke(): Path {
        return Path()
    }
}
