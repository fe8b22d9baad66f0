/*
 * Holds one shared composable lambda, built once as an object-level value, whose body emits no UI;
 * it only opens and closes a trace event when tracing is active.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object ComposableSingletonsCreateSpaceScreenKt {
    public val lambda_1: ComposableLambda = composableLambdaInstance(
        -939368948,
        false
    ) { composer: Composer, i: Int ->
        if (i and 0xb != 0x2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-939368948, i, -1, "com.obnevio.verse.main.compose.ComposableSingletons\$HomeBottomSheetCreateSpaceScreenKt.lambda-1.<anonymous> (HomeBottomSheetCreateSpaceScreen.kt:158)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
                return@composableLambdaInstance
            }
            return@composableLambdaInstance
        }
        composer.skipToGroupEnd()
    }
}
