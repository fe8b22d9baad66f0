/*
 * A singleton composable lambda that, when invoked, draws a cyan Surface filling all available
 * space and places the invite content lambda from VerseMemberInviteInputDialogSingletons inside
 * it.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Being an object, every caller shares this one lambda instance.
 */
internal object SurfaceContentLambda : @Composable () -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Cyan,
            content = VerseMemberInviteInputDialogSingletons.inviteContentLambda
        )
    }
}
