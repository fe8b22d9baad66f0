/*
 * Keeps a single composable lambda in an object, so it is created once and reused; running it
 * draws nothing and only brackets a trace event when tracing is on.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object ComposableSingletonsShareScreenKt {
    public val lambda_1: ComposableLambda = composableLambdaInstance(
        -1846556705,
        false
    ) { composer: Composer, i: Int ->
        if (i and 0xb != 0x2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1846556705, i, -1, "com.obnevio.verse.main.compose.ComposableSingletons\$HomeBottomSheetShareScreenKt.lambda-1.<anonymous> (HomeBottomSheetShareScreen.kt:231)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
                return@composableLambdaInstance
            }
            return@composableLambdaInstance
        }
        // Reached when (i and 0xb) equals 0x2, e.g. i = 0x2, and the composer is skipping, so the
        // whole group is skipped.
        composer.skipToGroupEnd()
    }
}
