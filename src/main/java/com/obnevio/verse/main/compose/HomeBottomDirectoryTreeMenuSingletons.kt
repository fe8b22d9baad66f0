package com.obnevio.verse.main.compose

import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambda instance used by the home bottom directory tree menu.
internal object HomeBottomDirectoryTreeMenuSingletons {
    @kotlin.jvm.JvmField
    internal val homeBottomMenuLambda = composableLambdaInstance(-158620887, false, HomeBottomDirectoryTreeMenuLambda)
}
