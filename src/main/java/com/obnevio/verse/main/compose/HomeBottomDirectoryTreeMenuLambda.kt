/*
 * Composable that emits no UI at all.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.Composable

internal val HomeBottomDirectoryTreeMenuLambda: @Composable () -> Unit = {
}
